/*
 * Checks the member side of group administration. A plain member sees the creator named in the
 * header and no add button, and a tap on another member opens that member's profile. A former
 * admin whose rights the server revoked after the profile loaded is refused when removing someone.
 * Admin rights are changed directly through the server's HTTP endpoints with the owner's token.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.fragments.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Only an admin manages the members: what a member is offered, and the server's refusal of a former admin. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest extends GroupScreens {

    @Test
    public void memberIsOfferedNoAdminActions() throws Exception {
        Account owner = account("own"), tom = account("tom");
        Account me = signedIn("gu");
        group(owner, "Reading", me, tom);
        MainActivity main = openGroupProfile("Reading");
        assertTrue(text(main, "group_date_title").startsWith("Created by " + owner.name));
        // A plain member's add button is INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.add_new_participant).getVisibility());
        assertTrue(settleUntil(8000, () -> GroupMembersTest.rows(main).contains(tom.name)));
        // A member's tap opens the other member's profile.
        tapRow(main.getWindow().getDecorView(), "member_name", tom.name);
        assertTrue(settleUntil(3000, () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment));
    }

    @Test
    public void formerAdminIsRefused() throws Exception {
        Account owner = account("own"), tom = account("tom");
        Account me = signedIn("gf");
        int id = group(owner, "Garden", me, tom);
        // The promotion comes before the profile opens, so the screen loads as an admin's and
        // offers the admin actions.
        http("POST", "Groups/makeMemberAdmin", owner.token, "groupID", "" + id, "id", "" + me.id);
        MainActivity main = openGroupProfile("Garden");
        assertTrue(settleUntil(8000, () -> GroupMembersTest.rows(main).contains(tom.name)));
        // Dismissed as admin meanwhile, from another device.
        http("POST", "Groups/makeAdminMember", owner.token, "groupID", "" + id, "id", "" + me.id);
        // Entry 2 is removal, as in GroupMembersTest.
        GroupMembersTest.choose(main, tom.name, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(main, "Only an admin can do this"));
        // The refused removal leaves tom on the server with Deleted still false.
        assertTrue(GroupMembersTest.memberJson(owner, id, tom).contains("\"Deleted\":false"));
    }
}
