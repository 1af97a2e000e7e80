package com.k9.snaphub.groups;

import android.support.v4.app.Fragment;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.fragments.profile.ProfileGroupFragment;
import com.k9.snaphub.start.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The group screens as their user reaches them: the groups list, the group's chat, its profile. The
 * screen is a tall phone's, so that the profile's member list shows a few rows.
 */
@Config(qualifiers = "h1400dp")
abstract class GroupScreens extends TestSupport {

    /** The main screen, the messages' groups tab, the group's chat, and its profile from the chat's toolbar. */
    static MainActivity openGroupProfile(String groupName) throws InterruptedException {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "message_counter");
        click(main, "groups_tab");
        tapRow(main.getWindow().getDecorView(), "conversationName", groupName);
        MessagesActivity chat = next(main, MessagesActivity.class);
        click(chat, "linearLayout_main_toolbar");
        settleUntil(5000, () -> profile(main) != null && groupName.equals(text(main, "titleAppBar")));
        return main;
    }

    /** The group profile MainActivity shows, or null. */
    static ProfileGroupFragment profile(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f instanceof ProfileGroupFragment ? (ProfileGroupFragment) f : null;
    }
}
