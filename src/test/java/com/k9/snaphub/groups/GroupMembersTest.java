/*
 * Drives a group's profile as its creator and checks each screen action against the server's view
 * of the group. Each test first builds accounts and a group through the server, then opens the
 * profile with openGroupProfile. It acts through views and dialogs, and polls with settleUntil
 * until the server or the screen catches up. choose, rows and memberJson are also used by the
 * other group tests: choose picks an entry from a member's action dialog, rows joins the member
 * names on screen, and memberJson cuts one member's record out of the members JSON.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;

import com.k9.snaphub.activities.groups.AddNewMembersToGroupActivity;
import com.k9.snaphub.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Members added to a group from its profile, and the admin's actions on them. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest extends GroupScreens {

    @Test
    public void adminAddsMemberFromProfile() throws Exception {
        Account me = signedIn("ga");
        Account sue = account("sue"), ann = account("ann");
        int id = group(me, "Band", sue);
        MainActivity main = openGroupProfile("Band");
        click(main, "add_new_participant");
        AddNewMembersToGroupActivity add = next(main, AddNewMembersToGroupActivity.class);
        // The contacts load asynchronously, so the test waits for the progress view to leave
        // before typing; a search typed earlier would filter a list that is still empty.
        settleUntil(5000, () -> add.findViewById(R.id.add_members_progress).getVisibility() != View.VISIBLE);
        type(add, "add_members_search", ann.name);
        tapRow(add.getWindow().getDecorView(), "contact_user_name", ann.name);
        // Tapping a contact opens a confirmation that names the contact, and its positive button
        // sends the add.
        assertTrue(dialogShows(ann.name));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The add screen finishes once the add has gone through, so the server check below comes
        // only after that.
        assertTrue(settleUntil(5000, add::isFinishing));
        assertTrue(http("GET", "GetGroupMembers/" + id, me.token).contains(ann.name));
        // The added member gets exactly one createNewGroup push, not one per member.
        assertEquals(1, pushes(ann, "createNewGroup").size());
        // The profile lists the new member.
        assertTrue(settleUntil(8000, () -> GroupMembersTest.rows(main).contains(ann.name)));
    }

    @Test
    public void adminMakesAndDismissesAdminAndRemovesMember() throws Exception {
        Account me = signedIn("gm");
        Account sue = account("sue"), tom = account("tom");
        int id = group(me, "Crew", sue, tom);
        MainActivity main = openGroupProfile("Crew");
        // The member list fills asynchronously, so the test waits for sue's row before it taps
        // that row.
        assertTrue(settleUntil(8000, () -> rows(main).contains(sue.name)));
        // Entry 1 toggles admin: this first call makes sue an admin, and the same call below
        // dismisses her again, as the server's admin flag shows.
        choose(main, sue.name, 1);
        assertTrue(settleUntil(5000, () -> memberJson(me, id, sue).contains("\"admin\":true")));
        choose(main, sue.name, 1);
        assertTrue(settleUntil(5000, () -> memberJson(me, id, sue).contains("\"admin\":false")));
        // Entry 2 removes the member and asks for confirmation first.
        choose(main, tom.name, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settleUntil(5000, () -> memberJson(me, id, tom).contains("\"Deleted\":true")));
        assertTrue(settleUntil(8000, () -> !rows(main).contains(tom.name)));
        // The counter drops from 3 (the viewer, sue and tom) to 2.
        assertTrue(settleUntil(3000, () -> "2".equals(text(main, "members_counter"))));
    }

    /** Taps the member's row and picks the admin action at this index in the offered list. */
    static void choose(MainActivity main, String name, int item) throws InterruptedException {
        // The tap opens the action list as the latest dialog, which the assertion below requires
        // to be an AlertDialog that is showing.
        tapRow(main.getWindow().getDecorView(), "member_name", name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getListView().performItemClick(null, item, item);
        // This short settle lets the work posted by the item click run before the caller checks
        // the result.
        settle(100);
    }

    /**
     * Each name is followed by '|', so "You|sue|tom|" lists the rows in view-tree order and
     * callers can compare the whole list with equals.
     */
    static String rows(MainActivity main) {
        StringBuilder names = new StringBuilder();
        for (View v : all(main.getWindow().getDecorView(), "member_name")) {
            names.append(((TextView) v).getText()).append('|');
        }
        return names.toString();
    }

    static String memberJson(Account viewer, int groupId, Account member) {
        try {
            String json = http("GET", "GetGroupMembers/" + groupId, viewer.token);
            // If the member is absent, at is -1 and the substring call below throws.
            int at = json.indexOf("\"user_name\":\"" + member.name + "\"");
            // The slice runs from the member's user_name key to 16 characters past the start of
            // "Deleted". "\"Deleted\":false" is 15 characters, so the flag is fully inside. Any
            // admin flag a caller checks must lie between these two keys.
            return json.substring(at, json.indexOf("\"Deleted\"", at) + 16);
        } catch (IOException e) {
            // Wrapping the IOException means callers, including the polling conditions, need not
            // handle it.
            throw new IllegalStateException(e);
        }
    }
}
