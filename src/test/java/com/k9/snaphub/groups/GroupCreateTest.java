/*
 * Creates a group starting from UsersActivity's new-group action through
 * AddMembersToGroupActivity, using GroupScreens' click, next, tapRow, type and text helpers. The
 * created group is then checked three ways: in Realm, on the server as seen by another member, and
 * in the pushes the members receive.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.groups.AddMembersToGroupActivity;
import com.k9.snaphub.activities.users.UsersActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** A new group from the contacts screen: members picked, then its name and picture. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest extends GroupScreens {

    @Test
    public void createGroupWithMembersNameAndImage() throws Exception {
        Account me = signedIn("gc");
        Account sue = account("sue"), tom = account("tom");
        // Storage permission is granted before the image picker is used.
        grantStorage();
        UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
        click(users, "new_group");
        AddMembersToGroupActivity create = next(users, AddMembersToGroupActivity.class);
        RecyclerView list = create.findViewById(R.id.add_group_contacts_list);
        // Waits until at least two contacts are listed, since sue and tom must both be present.
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() >= 2));
        // The newest users are listed last.
        for (Account member : new Account[]{sue, tom}) {
            // RecyclerView binds only rows near the visible area, so scrolling to the end brings
            // the newest users into view before tapRow looks for the name.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            tapRow(list, "contact_user_name", member.name);
        }
        // Without a name the group is not sent.
        click(create, "add_group_action");
        // Even after pressing twice, the screen stays open with an error on the name field.
        click(create, "add_group_action");
        assertNotNull(((EditText) create.findViewById(R.id.add_group_name)).getError());
        assertFalse(create.isFinishing());
        // Non-digit characters are stripped from the counter, so a label such as "Members: 2"
        // reduces to "2".
        assertEquals("2", text(create, "add_group_members_count").replaceAll("\\D", ""));
        type(create, "add_group_name", "Trip");
        File photo = new File(create.getCacheDir(), "trip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 210 zero bytes: the image fetched back from the server must be 210 characters long.
            out.write(new byte[210]);
        }
        click(create, "add_group_image");
        ShadowActivity shadow = Shadows.shadowOf(create);
        // Feeds the picker's request back as if the user had chosen this file.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(create, "add_group_action");
        assertTrue(settleUntil(6000, create::isFinishing));

        Realm realm = SocApplication.getRealm();
        GroupsModel group = realm.where(GroupsModel.class).equalTo("name", "Trip").findFirst();
        assertNotNull(group);
        // The creator is stored as the group's admin.
        assertTrue(group.isAdmin());
        // Read with sue's token, so the member list is checked as another member sees it.
        String seen = http("GET", "GetGroupMembers/" + group.getId(), sue.token);
        assertTrue(seen, seen.contains(me.name) && seen.contains(tom.name));
        assertEquals(210, http("GET", "image/profile/" + group.getImage(), sue.token).length());
        // The members are told of the group, then get its "created" marker as its first message.
        assertTrue(settleUntil(5000, () -> realm.where(MessagesModel.class).equalTo("groupID", group.getId())
                .equalTo("message", "0x0ibna0x0").equalTo("status", 1).count() == 1));
        List<Map<String, String>> toTom = pushes(tom, null);
        // tom's first push announces the group, and the second carries the marker message with the
        // group's id.
        assertEquals("createNewGroup", toTom.get(0).get("actionType"));
        assertEquals("0x0ibna0x0", toTom.get(1).get("messageBody"));
        assertEquals(String.valueOf(group.getId()), toTom.get(1).get("groupID"));
        realm.close();
    }
}
