/*
 * Checks the blocked users screen against blocks set up both on the test server and in the local
 * Realm store. blocked() writes both halves of a block, names() reads the usernames the list
 * shows, and unblock() taps a row and confirms the dialog it opens. One test unblocks two users in
 * turn until the empty view replaces the list; the other starts with no blocks at all.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.users.BlockedUsersActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The blocked users list and unblocking from it. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest extends TestSupport {

    /** What the chat screen's block action leaves: the server's block and the local block row. */
    static void blocked(Account me, Account other) throws Exception {
        http("GET", "blockUser/" + other.id, me.token);
        // The blocked user is fetched back from the server and parsed with Gson, so the block row
        // can link to a stored copy of it.
        UsersModel user = new Gson().fromJson(http("GET", "Users/get/" + other.id, me.token), UsersModel.class);
        Realm realm = SocApplication.getRealm();
        // copyToRealmOrUpdate on the user returns the managed object the block must point at, and
        // nextBlockId() supplies the block's id.
        realm.executeTransaction(r -> {
            UsersBlockModel block = new UsersBlockModel();
            block.setId(RealmBackupRestore.nextBlockId());
            block.setBlockedUserId(other.id);
            block.setUsersModel(r.copyToRealmOrUpdate(user));
            r.copyToRealmOrUpdate(block);
        });
        // The Realm instance opened above is closed once the transaction is done.
        realm.close();
    }

    static List<String> names(BlockedUsersActivity screen) {
        List<String> names = new ArrayList<>();
        // Every view with the username id in the window, in view-tree order.
        for (View name : all(screen.getWindow().getDecorView(), "username")) {
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    @Test
    public void blockedUsersAreListedAndATapUnblocksOne() throws Exception {
        Account bob = account("bob");
        Account carol = account("carol");
        Account alice = signedIn("alice");
        blocked(alice, bob);
        blocked(alice, carol);

        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        assertTrue(settleUntil(5000, () -> names(screen).size() == 2));
        // bob was blocked first and is expected first in the list.
        assertEquals(bob.name, names(screen).get(0));

        unblock(screen, bob.name);
        assertTrue(settleUntil(5000, () -> {
            Realm realm = SocApplication.getRealm();
            // The local block row is found through its linked user's _id; a count of none means
            // the unblock reached Realm.
            long left = realm.where(UsersBlockModel.class).equalTo("usersModel._id", bob.id).count();
            realm.close();
            return left == 0;
        }));
        assertTrue(settleUntil(5000, () -> names(screen).size() == 1));
        assertEquals(carol.name, names(screen).get(0));

        // the last one unblocked leaves the empty view
        unblock(screen, carol.name);
        assertTrue(settleUntil(5000, () -> view(screen, "emptyContacts") != null));
        assertTrue(view(screen, "ContactsList") == null);
    }

    private static void unblock(BlockedUsersActivity screen, String name) throws InterruptedException {
        // Tapping the row with this name opens a confirmation dialog, and its positive button
        // carries out the unblock.
        tapRow(screen.getWindow().getDecorView(), "username", name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withNobodyBlockedTheEmptyViewShows() throws Exception {
        signedIn("alice");
        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        // A fixed 300 ms settle, since there is no change to wait for when the list starts empty.
        settle(300);
        assertTrue(view(screen, "emptyContacts") != null && view(screen, "ContactsList") == null);
        assertEquals(screen.getString(R.string.BlockContacts), text(screen, "titleToolbar"));
        // closeCV must finish the screen.
        click(screen, "closeCV");
        assertTrue(screen.isFinishing());
    }
}
