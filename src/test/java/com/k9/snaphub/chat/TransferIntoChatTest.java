/*
 * Robolectric tests of TransferMessageContactsActivity handing content to MessagesActivity. The
 * forward helper opens the picker with an intent, narrows the contact list by search to one row,
 * taps it, and builds the chat from the intent the tap started; the chat then sends what the
 * picker's intent carried. The first test shares one Realm instance across its waits. It counts
 * messages at status 1 to know each transfer has gone out before starting the next, which keeps
 * the pushes taken at the end in forwarding order.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.messages.TransferMessageContactsActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Forwarding copied messages and sharing from another app into a chat. */
@RunWith(RobolectricTestRunner.class)
public class TransferIntoChatTest extends TestSupport {

    /** Opens the contact picker with the intent, taps the row of the contact, opens the chat it starts. */
    private static ActivityController<MessagesActivity> forward(Intent intent, Account to) throws Exception {
        // setup drives the picker through its lifecycle. The list must fill within four seconds
        // before the search can narrow it.
        TransferMessageContactsActivity picker = Robolectric.buildActivity(TransferMessageContactsActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.ContactsList);
        assertTrue(settleUntil(4000, () -> list.getChildCount() > 0));
        // The contact is found with the search in the screen's one bar.
        ((android.support.v7.widget.SearchView) ((android.support.v7.widget.Toolbar) picker.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search).getActionView()).setQuery(to.name, false);
        settle(200);
        // The query must leave exactly one row, the target contact, so clicking index 0 picks it.
        assertEquals(1, list.getChildCount());
        assertEquals(to.name, ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        list.getChildAt(0).performClick();
        // Robolectric records the activity the row click starts instead of launching it, so the
        // chat is built here from that intent and gets the picker's extras.
        Intent chat = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(MessagesActivity.class, chat).setup();
    }

    @Test
    public void copiedMessagesAndSharedTextAndFileReachTheChosenContact() throws Exception {
        Account me = account("quin"), rex = account("rex");
        signIn(me);
        Realm realm = SocApplication.getRealm();

        ArrayList<String> copied = new ArrayList<>();
        copied.add("first line");
        copied.add("second line");
        // The copied lines travel under the extra "messageCopied", and both must reach status 1
        // before the test goes on.
        ActivityController<MessagesActivity> chat = forward(new Intent(RuntimeEnvironment.getApplication(), TransferMessageContactsActivity.class)
                .putStringArrayListExtra("messageCopied", copied), rex);
        assertTrue(settleUntil(4000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 2));
        // Turning the screen makes the chat again from the same intent; the lines go out once.
        chat.recreate();
        settle(1000);
        // The total stays at 2 after recreate, so the lines were not sent a second time.
        assertEquals(2, realm.where(MessagesModel.class).count());

        // Another app shares a text, then a file.
        forward(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
                .setClass(RuntimeEnvironment.getApplication(), TransferMessageContactsActivity.class), rex);
        assertTrue(settleUntil(4000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 3));
        // A 250-byte file is written to the app cache and shared as a file Uri, which gives a
        // known size to check on the server.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(new byte[250]);
        }
        forward(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
                .setClass(RuntimeEnvironment.getApplication(), TransferMessageContactsActivity.class), rex);
        assertTrue(settleUntil(6000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 4));
        realm.close();

        // The four pushes queued for rex's token are taken at once. Indexes 2 and 3 are the text
        // and the file because each forward waited for the previous send.
        List<Map<String, String>> pushes = TestBackend.SERVER.takePushes(rex.pushToken);
        assertEquals(4, pushes.size());
        // The two copied lines go out at once, so they may reach the server in either order.
        assertEquals(new HashSet<>(copied), new HashSet<>(Arrays.asList(
                pushes.get(0).get("messageBody"), pushes.get(1).get("messageBody"))));
        assertEquals("look at this", pushes.get(2).get("messageBody"));
        // The document the server stored, fetched by the name given in the push, must be 250 long,
        // the size that was written.
        assertEquals(250, http("GET", "document/messageDocument/" + pushes.get(3).get("document"), null).length());
    }

    @Test
    public void aShareThatCannotBeReadStillListsTheContacts() throws Exception {
        Account me = account("uma");
        // vic exists only so that uma has a contact to list.
        account("vic");
        signIn(me);
        // The share points at a content Uri the test never provides, so it cannot be read. The
        // picker must still fill its list.
        TransferMessageContactsActivity picker = Robolectric.buildActivity(TransferMessageContactsActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/404"))
                        .setClass(RuntimeEnvironment.getApplication(), TransferMessageContactsActivity.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.ContactsList);
        assertTrue(settleUntil(4000, () -> list.getChildCount() > 0));
    }
}
