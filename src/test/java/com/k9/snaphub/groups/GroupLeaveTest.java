/*
 * Tests leaving a group from its profile and then deleting it, and that leaving changes only that
 * group's rows in Realm. Leaving goes through the exit button and a confirm AlertDialog. The
 * server then marks the member as left, the profile shows a delete control, and the remaining
 * members get a marker message. Deleting removes the group from Realm, closes the profile and
 * drops it from the user's server list. Each test opens Realm through SocApplication and closes it
 * at the end.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A member leaves a group from its profile, the others are told, then the group is deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest extends GroupScreens {

    @Test
    public void memberLeavesThenDeletesGroup() throws Exception {
        Account owner = account("own");
        Account me = signedIn("gl"), tom = account("tom");
        int id = group(owner, "Club", me, tom);
        MainActivity main = openGroupProfile("Club");
        click(main, "participant_container_exit");
        // The confirm dialog names the group being left.
        assertTrue(dialogShows("Club"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete control appears on the profile only once the leave has gone through.
        assertTrue(settleUntil(6000, () -> view(main, "participant_container_delete") != null));
        assertTrue(http("GET", "GetGroupMembers/" + id, owner.token).contains("\"left\":true"));
        // The count is that of the members listed, who no longer include the user.
        assertTrue(settleUntil(6000, () -> GroupMembersTest.rows(main).equals(owner.name + "|" + tom.name + "|")
                && "2".equals(text(main, "members_counter"))));
        // The left marker reaches the members still in the group.
        Realm realm = SocApplication.getRealm();
        assertTrue(settleUntil(6000, () -> realm.where(MessagesModel.class).equalTo("groupID", id)
                .equalTo("message", "0x0ikhla0x0").equalTo("status", 1).count() == 1));
        // The last push recorded for tom carries the marker message.
        List<Map<String, String>> toTom = pushes(tom, "fire_base_new_group_message_server");
        assertEquals("0x0ikhla0x0", toTom.get(toTom.size() - 1).get("messageBody"));
        // A member who left cannot write to the group any more.
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, new Intent(main, MessagesActivity.class)
                .putExtra("groupID", id).putExtra("isGroup", true)).setup().get();
        // A member who left sees the left layout in place of the send layout.
        assertTrue(settleUntil(3000, () -> view(chat, "group_left_send_message_layout") != null));
        assertNull(view(chat, "group_send_message_layout"));
        // The chat is closed before going back to the main screen.
        chat.finish();

        click(main, "participant_container_delete");
        assertTrue(dialogShows("Club"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settleUntil(6000, () -> realm.where(GroupsModel.class).equalTo("_id", id).count() == 0));
        // The profile fragment is gone once the group is deleted.
        assertTrue(settleUntil(3000, () -> profile(main) == null));
        // The server's group list for me no longer has the group.
        assertFalse(http("GET", "Groups/all", me.token).contains("\"name\":\"Club\""));
        realm.close();
    }

    @Test
    public void leavingKeepsTheMessagesOfOtherChats() throws Exception {
        Account owner = account("lk");
        Account me = signedIn("lm");
        int id = group(owner, "Book", me);
        MainActivity main = openGroupProfile("Book");
        Realm realm = SocApplication.getRealm();
        // A long chat with someone else, its message ids running past the number of stored messages.
        realm.executeTransaction(r -> {
            // Ids 100 to 199 give 100 messages, all with the text "kept" in conversation 7.
            for (int i = 100; i < 200; i++) {
                MessagesModel m = new MessagesModel();
                m.setId(i);
                m.setConversationID(7);
                m.setMessage("kept");
                r.copyToRealmOrUpdate(m);
            }
        });
        click(main, "participant_container_exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settleUntil(6000, () -> realm.where(MessagesModel.class).equalTo("groupID", id)
                .equalTo("message", "0x0ikhla0x0").count() == 1));
        // All 100 messages of the other chat are still stored after leaving.
        assertEquals(100, realm.where(MessagesModel.class).equalTo("message", "kept").count());
        realm.close();
    }

    @Test
    public void leavingOneGroupKeepsTheUserInTheOthers() throws Exception {
        Account owner = account("lo");
        Account me = signedIn("lg");
        // The Chess group's id is kept to check that its membership row is untouched.
        int chess = group(owner, "Chess", me);
        group(owner, "Book", me);
        MainActivity main = openGroupProfile("Book");
        // Waits until Book's members have loaded before reading the stored rows.
        assertTrue(settleUntil(6000, () -> GroupMembersTest.rows(main).contains(owner.name)));
        Realm realm = SocApplication.getRealm();
        // Fetching one group's members keeps the other group's.
        assertEquals(1, realm.where(MembersGroupModel.class).equalTo("groupID", chess).equalTo("usersModel._id", me.id).count());
        click(main, "participant_container_exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one of me's membership rows is marked left after leaving Book.
        assertTrue(settleUntil(6000, () -> realm.where(MembersGroupModel.class).equalTo("usersModel._id", me.id)
                .equalTo("left", true).count() == 1));
        // me's Chess row is not marked left.
        assertFalse(realm.where(MembersGroupModel.class).equalTo("groupID", chess).equalTo("usersModel._id", me.id).findFirst().isLeft());
        realm.close();
    }
}
