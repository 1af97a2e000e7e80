/*
 * Robolectric tests of the receiving side of chat and social pushes. A sender's action goes to the
 * test backend, and the pushes queued for the recipient are handed to the recipient's device with
 * deliver. The checks then read the resulting Realm rows, the notifications recorded by the shadow
 * NotificationManager, and the status pushes queued back for the sender. Each test signs in the
 * recipient first, so delivered pushes are handled as that user. The Realm instance from
 * SocApplication is closed after each block of reads.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.services.BootService;
import com.k9.snaphub.services.MainService;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A message sent by one user reaches the other through the push outbox; the statuses go back. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest extends TestSupport {

    /**
     * Reads every notification Robolectric's shadow has recorded for the application's
     * NotificationManager, so a test can count and inspect what the device showed after a push.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageIsStoredNotifiedAndDeliveredStatusGoesBack() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        signIn(bob);
        runStartedService(BootService.class);
        runStartedService(MainService.class);

        // The send result is only checked for containing "true". Message id 7 is the value the
        // status push must later echo back as messageId.
        assertTrue(sendFrom(ann, bob, 7, "hello bob").contains("true"));
        // Exactly one push is expected to be queued for bob and handed to his device.
        assertEquals(1, deliver(bob).size());

        Realm realm = SocApplication.getRealm();
        MessagesModel message = realm.where(MessagesModel.class).equalTo("message", "hello bob").findFirst();
        assertNotNull(message);
        assertEquals(ann.id, message.getSenderID());
        assertEquals(bob.id, message.getRecipientID());
        // On bob's side the conversation is found by the other party, so RecipientID holds ann's
        // id and its username is ann's name. The unread counter is stored as a string and reads
        // "1" after one message.
        ConversationsModel conversation = realm.where(ConversationsModel.class).equalTo("RecipientID", ann.id).findFirst();
        assertEquals(ann.name, conversation.getRecipientUsername());
        assertEquals("1", conversation.getUnreadMessageCounter());
        assertEquals(message.getConversationID(), conversation.getId());
        realm.close();

        // One notification is expected: titled with the sender's name, carrying the message text,
        // and with a number of 1 for the single message.
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals(ann.name, shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello bob", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shown.get(0).number);

        // Receiving the message makes bob's device queue a status push to ann: status "2" for
        // message 7, with bob as senderId because the status travels from him.
        List<Map<String, String>> statuses = pushes(ann, "update_single_message_status");
        assertEquals(1, statuses.size());
        assertEquals("2", statuses.get(0).get("status"));
        assertEquals("7", statuses.get(0).get("messageId"));
        assertEquals(String.valueOf(bob.id), statuses.get(0).get("senderId"));
    }

    @Test
    public void secondMessageJoinsTheConversationAndSeenGoesBackWhileTheChatIsInFront() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        signIn(bob);
        sendFrom(ann, bob, 1, "one");
        deliver(bob);
        // Robolectric's ActivityManager shadow is given one running task whose top activity is
        // MessagesActivity, so the second message arrives while the chat screen is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(),
                "com.k9.snaphub.activities.messages.MessagesActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
        sendFrom(ann, bob, 2, "two");
        deliver(bob);

        Realm realm = SocApplication.getRealm();
        // Both messages share one conversation. Its unread counter reaches "2" and its last
        // message is the second text.
        assertEquals(1, realm.where(ConversationsModel.class).count());
        ConversationsModel conversation = realm.where(ConversationsModel.class).findFirst();
        assertEquals("2", conversation.getUnreadMessageCounter());
        assertEquals("two", conversation.getLastMessage());
        assertEquals(2, realm.where(MessagesModel.class).equalTo("conversationID", conversation.getId()).count());
        realm.close();

        // For these two messages, three status pushes to ann are expected, and the last of them
        // carries status "3".
        List<Map<String, String>> statuses = pushes(ann, "update_single_message_status");
        assertEquals(3, statuses.size());
        assertEquals("3", statuses.get(2).get("status"));
    }

    @Test
    public void followAndCommentNotificationsUnderOneIdBothStay() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        signIn(bob);
        runStartedService(BootService.class);
        runStartedService(MainService.class);
        // The follow and the comment on bob's post are both expected to produce pushes for bob,
        // and these are taken together into data before delivery.
        follow(ann, bob);
        http("POST", "Comments/add/" + post(bob, "my walk"), ann.token, "comment", "nice");
        List<Map<String, String>> data = pushes(bob, null);
        // A post whose id is the follower's: the two notifications have one id.
        for (Map<String, String> push : data) push.put("postId", String.valueOf(ann.id));
        deliver(bob, data);

        List<String> texts = new java.util.ArrayList<>();
        for (Notification shown : notifications()) texts.add(shown.extras.getString(Notification.EXTRA_TEXT));
        // Both texts must be present, so the second notification under the shared id must not
        // replace the first.
        assertEquals(2, texts.size());
        assertTrue(texts.contains(ann.name + " started following you"));
        assertTrue(texts.contains(ann.name + " commented on your post"));
    }

    @Test
    public void blockedSendersMessageIsRefused() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        signIn(bob);
        sendFrom(ann, bob, 3, "let me in");
        // bob blocks ann on this device before the push arrives
        Realm realm = SocApplication.getRealm();
        // The block row is written straight into Realm with id 1 and a UsersModel for ann. Only
        // the device holds the block, and the backend still queues the message for bob.
        realm.executeTransaction(r -> {
            UsersModel blocked = new UsersModel();
            blocked.setUserId(ann.id);
            UsersBlockModel block = new UsersBlockModel();
            block.setId(1);
            block.setBlockedUserId(ann.id);
            block.setUsersModel(blocked);
            r.copyToRealmOrUpdate(block);
        });
        // The push still reaches the device. The checks below show it is dropped: no message, no
        // conversation, no notification and no status push back to ann.
        assertEquals(1, deliver(bob).size());

        assertEquals(0, realm.where(MessagesModel.class).count());
        assertEquals(0, realm.where(ConversationsModel.class).count());
        realm.close();
        assertTrue(notifications().isEmpty());
        assertTrue(pushes(ann, "update_single_message_status").isEmpty());
    }
}
