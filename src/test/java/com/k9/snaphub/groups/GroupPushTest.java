/*
 * Checks how group messages posted on the server by other accounts reach this device through
 * deliver. They are stored in Realm and shown in the groups tab and the group chat. Each test
 * builds accounts and groups through the server and posts bodies with say. It opens MainActivity
 * either before the pushes, so they reach a live screen, or after the messages were sent, so the
 * list is built at start. The two special bodies sent with say act as the group's markers and
 * appear as event text instead of their body.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Group messages from the other members' devices, with the created and left markers, through the push service. */
@RunWith(RobolectricTestRunner.class)
public class GroupPushTest extends GroupScreens {

    @Test
    public void memberGetsGroupMessagesAndMarkers() throws Exception {
        Account owner = account("own"), tom = account("tom");
        Account me = signedIn("gm");
        grantStorage();
        // The main screen opens before any push, so the delivered pushes update a live activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int id = group(owner, "Choir", me, tom);
        say(owner, id, "0x0ibna0x0");
        say(tom, id, "hello all");
        http("GET", "ExitGroup/" + id, tom.token);
        say(tom, id, "0x0ikhla0x0");
        // Three say calls store three messages for the group below, so one of the four delivered
        // pushes is not stored as a group message.
        assertEquals(4, deliver(me).size());
        Realm realm = SocApplication.getRealm();
        assertTrue(settleUntil(3000, () -> realm.where(MessagesModel.class).equalTo("groupID", id).count() == 3));
        // The group row itself is saved from the pushes, carrying the name it was created with.
        assertEquals("Choir", realm.where(GroupsModel.class).equalTo("_id", id).findFirst().getName());
        // The groups list reads the last marker; the chat shows each marker as its event.
        click(main, "message_counter");
        click(main, "groups_tab");
        assertTrue(shows(main, tom.name + " left this group"));
        tapRow(main.getWindow().getDecorView(), "conversationName", "Choir");
        MessagesActivity chat = next(main, MessagesActivity.class);
        RecyclerView list = chat.findViewById(R.id.list);
        // The chat holds three rows: the two markers and the plain message between them.
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 3));
        row(list, 0);
        assertTrue(shows(chat, owner.name + " created this group"));
        assertTrue(shows(chat, "hello all"));
        assertTrue(shows(chat, tom.name + " left this group"));
        // The Realm instance taken above is closed here by the test that opened it.
        realm.close();
    }

    @Test
    public void addedMemberListsGroupBesideOneFromPush() throws Exception {
        Account owner = account("own");
        Account me = signedIn("gd");
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first group and its marker arrive and are listed before Band exists, so Band must be
        // added next to an existing row.
        say(owner, group(owner, "Choir", me), "0x0ibna0x0");
        deliver(me);
        click(main, "message_counter");
        click(main, "groups_tab");
        int id = group(owner, "Band");
        // Band is created with no members, and this device's account joins only through
        // addMembersToGroup, so its push alone must make Band appear.
        http("POST", "Groups/addMembersToGroup", owner.token, "groupID", "" + id, "ids", "" + me.id);
        deliver(me);
        assertTrue(shows(main, "Band"));
    }

    @Test
    public void listedGroupNamesItsCreator() throws Exception {
        Account owner = account("own");
        Account me = signedIn("gn");
        grantStorage();
        say(owner, group(owner, "Poets", me), "0x0ibna0x0");
        // The activity starts after the marker was sent and without any deliver call, so the list
        // is built at start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "message_counter");
        click(main, "groups_tab");
        assertTrue(shows(main, owner.name + " created this group"));
    }

    @Test
    public void listedGroupSaysYouLeftOnlyToWhoLeft() throws Exception {
        Account owner = account("own"), tom = account("tom");
        Account me = signedIn("gy");
        grantStorage();
        // Choir also has tom, while Band holds only the owner and this device's account.
        int choir = group(owner, "Choir", me, tom), band = group(owner, "Band", me);
        http("GET", "ExitGroup/" + choir, tom.token);
        say(tom, choir, "0x0ikhla0x0");
        http("GET", "ExitGroup/" + band, me.token);
        say(me, band, "0x0ikhla0x0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "message_counter");
        click(main, "groups_tab");
        // A marker from another member reads "A member left this group" in the list, without the
        // name the chat shows.
        assertTrue(shows(main, "A member left this group"));
        // The same marker sent by this device's own account reads "You left this group".
        assertTrue(shows(main, "You left this group"));
    }

    static void say(Account from, int groupId, String text) throws IOException {
        // The text goes into the JSON unescaped, so it must contain no quote or backslash.
        request("POST", "Groups/saveMessage", from.token, "application/json",
                "{\"groupID\":" + groupId + ",\"messageBody\":\"" + text + "\"}");
    }
}
