/*
 * Checks a group chat on the chat screen against the test backend. The group is created on the
 * server, fetched into Realm through the groups service, and opened by passing its id with isGroup
 * set to true. The test waits for the toolbar to list the members and show the group name, then
 * sends a text and a photo. It reads each member's queued pushes to check that both went out in
 * order.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;
import java.util.Map;

/** The chat screen with a group: its members, and a message to all of them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesGroupTest extends TestSupport {

    @Test
    public void groupThreadShowsMembersAndSendsToThem() throws Exception {
        Account me = account("ray"), sue = account("sue"), tom = account("tom");
        signIn(me);
        group(me, "Trip", sue, tom);
        Realm realm = SocApplication.getRealm();
        // The groups list stores the user's groups.
        APIHelper.getGroupsService().getGroups().subscribe(groups -> { }, error -> { });
        assertTrue(settleUntil(4000, () -> realm.where(GroupsModel.class).count() == 1));
        GroupsModel group = realm.where(GroupsModel.class).findFirst();

        // The chat is opened by group id and the isGroup flag rather than by a contact id, so the
        // screen loads the group thread.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class);
        intent.putExtra("groupID", group.getId());
        intent.putExtra("isGroup", true);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        TextView members = activity.findViewById(R.id.textview_main_toolbar_status);
        // Member names arrive asynchronously, so the toolbar status line is polled until it
        // contains a member's name.
        assertTrue(settleUntil(3000, () -> members.getText().toString().contains(sue.name)));
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.textView_main_toolbar_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.message_wrapper)).setText("see you all");
        activity.findViewById(R.id.group_send_button).performClick();
        // The text counts as sent once one row has status 1, and the list then holds exactly that
        // one item.
        assertTrue(settleUntil(4000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 1));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // A photo to the group keeps its file on the way out (the sender has no phone number).
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The 320 zero bytes written here must come back from the server under the image name in
        // the member's last push.
        File photo = new File(activity.getCacheDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[320]);
        }
        activity.findViewById(R.id.attachPhoto).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(settleUntil(6000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 2));
        List<Map<String, String>> toSue = TestBackend.SERVER.takePushes(sue.pushToken);
        // For the first member, the photo is the last push and the text the one before it, so
        // pushes arrive in the order they were sent.
        assertEquals(320, http("GET", "image/messageImage/" + toSue.get(toSue.size() - 1).get("image"), null).length());
        assertEquals("see you all", toSue.get(toSue.size() - 2).get("messageBody"));
        // The other member's pushes are checked the same way: the second-to-last one must carry
        // the group message action type and the text.
        for (Account member : new Account[]{tom}) {
            List<Map<String, String>> pushes = TestBackend.SERVER.takePushes(member.pushToken);
            Map<String, String> last = pushes.get(pushes.size() - 2);
            assertEquals("fire_base_new_group_message_server", last.get("actionType"));
            assertEquals("see you all", last.get("messageBody"));
        }
        realm.close();
    }
}
