/*
 * Tests sending in a one-to-one chat. Text with an emoji goes out as a push carrying the same body
 * and the sender's id. The status icon on the last row changes as the recipient's device reports
 * delivered and then seen through the backend. A second test checks that a web address in sent
 * text becomes one clickable link.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** The chat screen: a 1:1 thread, sending text and emoji, the status ticks. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSendTest extends TestSupport {

    /**
     * Reads the resource id that the last visible row's status icon was created from, so each
     * change of tick can be compared by that id.
     */
    private static int tick(MessagesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        ImageView status = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.statusMessages);
        return Shadows.shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void textGoesOutAndTicksFollowTheRecipient() throws Exception {
        Account me = account("ann"), bob = account("bob");
        signIn(me);
        startMainService();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(bob.id)).setup().get();
        settle(500);
        ((EditText) activity.findViewById(R.id.message_wrapper)).setText("hello bob \uD83D\uDE00");
        activity.findViewById(R.id.group_send_button).performClick();

        Realm realm = SocApplication.getRealm();
        assertTrue(settleUntil(5000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 1));
        MessagesModel sent = realm.where(MessagesModel.class).findFirst();
        // The expected constants are compared with the resource id that tick returns for the icon.
        assertEquals(2131232341, tick(activity));
        List<Map<String, String>> pushes = TestBackend.SERVER.takePushes(bob.pushToken);
        assertEquals(1, pushes.size());
        // The body holds a surrogate pair forming one emoji character, and it must arrive
        // unchanged.
        assertEquals("hello bob \uD83D\uDE00", pushes.get(0).get("messageBody"));
        assertEquals(String.valueOf(me.id), pushes.get(0).get("senderId"));

        // Bob's device reports the message delivered, then seen; the ticks follow.
        http("POST", "Messages/updateMessageStatus", bob.token, "senderId", "" + bob.id, "recipientId", "" + me.id,
                "messageId", "" + sent.getId(), "status", "2");
        deliver(me);
        // sent is a live Realm object, so its status reads 2 as soon as the delivered report
        // reaches this device.
        assertEquals(2, sent.getStatus());
        assertEquals(2131232340, tick(activity));
        // This seen report carries messageId "0" rather than the message's id, and the test still
        // expects sent to reach status 3.
        http("POST", "Messages/updateMessageStatus", bob.token, "senderId", "" + bob.id, "recipientId", "" + me.id,
                "messageId", "0", "status", "3");
        deliver(me);
        assertEquals(3, sent.getStatus());
        assertEquals(2131232339, tick(activity));
        realm.close();
    }

    @Test
    public void aLinkInTheTextCanBeOpened() throws Exception {
        Account me = account("lin"), kim = account("kim");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(kim.id)).setup().get();
        settle(500);
        ((EditText) activity.findViewById(R.id.message_wrapper)).setText("see http://example.com/page");
        activity.findViewById(R.id.group_send_button).performClick();
        RecyclerView list = activity.findViewById(R.id.list);
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 1));
        // The first row's message view must hold exactly one URL span, whose target is the full
        // address that was typed.
        URLSpan[] links = ((TextView) row(list, 0).findViewById(R.id.message)).getUrls();
        assertEquals(1, links.length);
        assertEquals("http://example.com/page", links[0].getURL());
    }
}
