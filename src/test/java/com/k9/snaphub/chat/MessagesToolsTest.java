/*
 * Tests voice notes, in-chat search and the quick-reply popup. Voice notes are driven by
 * dispatching raw touch events to the record button. Because the recorder is a shadow, the test
 * writes bytes straight into the output file set on the activity's private mediaRecorder, which it
 * reaches by reflection. Search is opened from the options menu and filtered by typing into its
 * field. The popup test builds the intent a notification would carry, then checks that the popup
 * shows the received message, marks it read, loads the sender's name from the server and sends a
 * reply.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.messages.MessagesPopupActivity;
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
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The chat screen's voice notes and search, and the quick-reply popup. */
@RunWith(RobolectricTestRunner.class)
public class MessagesToolsTest extends TestSupport {

    private static void press(View view, int action, float x) {
        // Down time and event time are both the current uptime, y is fixed at 5 and meta state is
        // 0, so only the action and x differ between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    /** Plays the microphone: the recorder's output file gets the recorded bytes. */
    private static void speak(MessagesActivity activity, int bytes) throws Exception {
        // The name must match the field declared in MessagesActivity, and setAccessible lets the
        // test read it although it is private. Call this only after a press has started recording,
        // since the output path comes from the recorder the activity set up.
        Field field = MessagesActivity.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(Shadows.shadowOf((MediaRecorder) field.get(activity)).getOutputPath())) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void voiceNoteIsSentUnlessSlidAwayOrTooShort() throws Exception {
        Account me = account("kim"), lou = account("lou");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(lou.id)).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settle(300);
        View record = activity.findViewById(R.id.group_send_record_button);

        // First gesture: press, the record panel shows, 900 bytes are written, 1.3 seconds pass,
        // then release; this is the only one that should be sent.
        press(record, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_panel).getVisibility());
        speak(activity, 900);
        settle(1300);
        press(record, MotionEvent.ACTION_UP, 5);
        // A slide to the left cancels; a press shorter than a second sends nothing.
        press(record, MotionEvent.ACTION_DOWN, 5);
        speak(activity, 900);
        settle(1300);
        // Second gesture: the finger moves 400 density-independent pixels to the left, converted
        // to pixels by the display density, which cancels the note.
        press(record, MotionEvent.ACTION_MOVE, -400 * activity.getResources().getDisplayMetrics().density);
        // Third gesture: released with no settle in between, so it lasts under a second.
        press(record, MotionEvent.ACTION_DOWN, 5);
        speak(activity, 900);
        press(record, MotionEvent.ACTION_UP, 5);

        Realm realm = SocApplication.getRealm();
        // After settling, exactly one message is stored, with status 1, and its duration string
        // parses to at least 1000, matching the 1.3-second press.
        assertTrue(settleUntil(6000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 1));
        settle(500);
        assertEquals(1, realm.where(MessagesModel.class).count());
        assertTrue(Integer.parseInt(realm.where(MessagesModel.class).findFirst().getDuration()) >= 1000);
        realm.close();
        Map<String, String> push = TestBackend.SERVER.takePushes(lou.pushToken).get(0);
        // The audio the server stored is the 900 bytes written during the first gesture.
        assertEquals(900, http("GET", "audio/messageAudio/" + push.get("audio"), null).length());
    }

    @Test
    public void searchShowsMatchingMessagesUntilClosed() throws Exception {
        Account me = account("max"), ned = account("ned");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(ned.id)).setup().get();
        settle(300);
        EditText field = activity.findViewById(R.id.message_wrapper);
        // Each of the three sends is followed by a short settle, so every send completes before
        // the next text is set.
        for (String text : new String[]{"Apples today", "pears", "an apple pie"}) {
            field.setText(text);
            activity.findViewById(R.id.group_send_button).performClick();
            settle(100);
        }
        RecyclerView list = activity.findViewById(R.id.list);
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 3));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.search_messages));
        ((EditText) activity.findViewById(R.id.et_search)).setText("APPLE");
        // Matching ignores case: "APPLE" matches "Apples today" and "an apple pie" but not
        // "pears", which leaves 2 items; closing the search restores all 3.
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.search_close_btn).performClick();
        settle(300);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void popupShowsTheChatAndSendsTheReply() throws Exception {
        Account me = account("oli"), pam = account("pam");
        signIn(me);
        startMainService();
        // The message is posted with messageId 5 and no file fields, then delivered, so a stored
        // row exists for the popup to show.
        http("POST", "Messages/send", pam.token, "recipientId", "" + me.id, "messageId", "5", "messageBody", "are you there?");
        assertEquals(1, deliver(me).size());
        Realm realm = SocApplication.getRealm();
        MessagesModel received = realm.where(MessagesModel.class).findFirst();

        // The intent MainService gives the message notification for its quick reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesPopupActivity.class);
        intent.putExtra("conversationID", received.getConversationID());
        intent.putExtra("recipientID", pam.id);
        intent.putExtra("isGroup", false);
        MessagesPopupActivity popup = Robolectric.buildActivity(MessagesPopupActivity.class, intent).setup().get();
        settle(500);
        RecyclerView list = popup.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Opening the popup marks the received message with status 3.
        assertEquals(3, received.getStatus());
        // pam is stored nowhere on this device: her name comes from the server.
        assertTrue(settleUntil(3000, () -> pam.name.equals(text(popup, "textView_main_toolbar_title"))));

        ((EditText) popup.findViewById(R.id.message_wrapper)).setText("yes!");
        popup.findViewById(R.id.group_send_button).performClick();
        // The reply counts as sent at status 1; the list then holds both messages, and the
        // sender's last push carries the reply body.
        assertTrue(settleUntil(4000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 1));
        assertEquals(2, list.getAdapter().getItemCount());
        List<Map<String, String>> toPam = TestBackend.SERVER.takePushes(pam.pushToken);
        assertEquals("yes!", toPam.get(toPam.size() - 1).get("messageBody"));
        realm.close();
    }
}
