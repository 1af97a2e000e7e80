/*
 * Tests receiving and blocking on the chat screen, with the other account's messages passed
 * through the test backend and handed to this device by deliver. The first test makes the chat
 * screen the top task so that incoming pushes are treated as read. It then checks the shown text,
 * the stored status and the status reports sent back to the sender. The second test checks that
 * blank text is not sent and that the editor's send action sends when the preference is on. It
 * also checks that blocking from the menu stops messages both ways until the contact is unblocked.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The chat screen: receiving and reading, the rules on sending, blocking. */
@RunWith(RobolectricTestRunner.class)
public class MessagesReceiveTest extends TestSupport {

    @Test
    public void receivedMessageIsShownReadAndSeenReported() throws Exception {
        Account me = account("cat"), dan = account("dan");
        signIn(me);
        startMainService();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(dan.id)).setup().get();
        // The device shows the chat screen on top, which the push listener checks before reporting "seen".
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MessagesActivity.class);
        // setTasks replaces the shadow ActivityManager's running tasks with this single entry, so
        // a top-activity check finds MessagesActivity.
        Shadows.shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        settle(500);

        sendFrom(dan, me, 7, "hi cat");
        assertEquals(1, deliver(me).size());
        RecyclerView list = activity.findViewById(R.id.list);
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 1));
        // Measuring and laying out the list at 480 by 800 creates its child views, so row 0 can be
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("hi cat", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
        Realm realm = SocApplication.getRealm();
        // The stored message ends at status 3, and the sender received two reports in order,
        // status 2 and then status 3.
        assertEquals(3, realm.where(MessagesModel.class).findFirst().getStatus());
        realm.close();
        List<Map<String, String>> toDan = TestBackend.SERVER.takePushes(dan.pushToken);
        assertEquals(2, toDan.size());
        assertEquals("2", toDan.get(0).get("status"));
        assertEquals("3", toDan.get(1).get("status"));
    }

    @Test
    public void emptyOrBlockedMessagesAreNotSentAndEnterSendsWhenChosen() throws Exception {
        Account me = account("eve"), fay = account("fay");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(fay.id)).setup().get();
        settle(500);
        EditText field = activity.findViewById(R.id.message_wrapper);
        Realm realm = SocApplication.getRealm();

        // Text made only of spaces is not sent: clicking send stores nothing, and the count stays
        // 0.
        field.setText("   ");
        activity.findViewById(R.id.group_send_button).performClick();
        settle(300);
        assertEquals(0, realm.where(MessagesModel.class).count());

        // With "enter to send" chosen in the chat settings, the keyboard's send action sends.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pref_key_auto_save), true).commit();
        field.setText("by enter");
        // Action id 4 is EditorInfo.IME_ACTION_SEND; with the preference committed above, it
        // stores the typed text as one message.
        field.onEditorAction(4);
        assertTrue(settleUntil(3000, () -> realm.where(MessagesModel.class).count() == 1));

        // Block from the chat menu, after confirming.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.block_user));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button stores one block entry and shows the blocked
        // toast.
        assertTrue(settleUntil(3000, () -> realm.where(UsersBlockModel.class).count() == 1));
        assertEquals(activity.getString(R.string.contact_blocked), ShadowToast.getTextOfLatestToast());
        field.setText("still there?");
        // While the contact is blocked, send adds nothing: the count stays at 1 and the latest
        // toast asks to unblock first.
        activity.findViewById(R.id.group_send_button).performClick();
        settle(300);
        assertEquals(1, realm.where(MessagesModel.class).count());
        assertEquals(activity.getString(R.string.unblock_to_send), ShadowToast.getTextOfLatestToast());
        // The blocked user's message is refused: it never reaches this device.
        TestBackend.SERVER.takePushes(me.pushToken);
        // The queue was emptied just above, so the zero count that follows concerns only the
        // message sent while blocked.
        sendFrom(fay, me, 7, "let me in");
        assertEquals(0, TestBackend.SERVER.takePushes(me.pushToken).size());

        // Unblocking from the menu needs no confirmation; once the block entry is gone, the next
        // message reaches this device as the first queued push.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.unblock_user));
        assertTrue(settleUntil(3000, () -> realm.where(UsersBlockModel.class).count() == 0));
        sendFrom(fay, me, 7, "thanks");
        assertEquals("thanks", TestBackend.SERVER.takePushes(me.pushToken).get(0).get("messageBody"));
        realm.close();
    }
}
