/*
 * Opens a group's profile as its creator and checks the header date, that the add-member button is
 * visible to the creator, and the member list and count.
 */
package com.k9.snaphub.groups;

import static org.junit.Assert.*;

import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group profile, reached from the group's chat: its name, date and members. */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileTest extends GroupScreens {

    @Test
    public void profileShowsInfoAndMembers() throws Exception {
        Account me = signedIn("gp");
        Account sue = account("sue"), tom = account("tom");
        group(me, "Hikers", sue, tom);
        MainActivity main = openGroupProfile("Hikers");
        assertNotNull(profile(main));
        assertTrue(text(main, "group_date_title").startsWith("Created "));
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_new_participant).getVisibility());
        // The viewer is listed first as "You", then the others in the order they were added; the
        // list loads asynchronously, hence the poll.
        assertTrue(settleUntil(8000, () -> GroupMembersTest.rows(main).equals("You|" + sue.name + "|" + tom.name + "|")));
        // The counter includes the viewer, so three members give "3".
        assertEquals("3", text(main, "members_counter"));
    }
}
