/*
 * Checks following and unfollowing from bob's profile, from a search result row, and from rows in
 * alice's followers and following lists. Each action is taken in the UI, then the test waits for
 * the button to swap, and follows() asks the test server whether the follow exists. One test also
 * checks the server's notification and push to bob. Another checks that a follow the server
 * refuses leaves the UI as it was.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.users.FollowersActivity;
import com.k9.snaphub.activities.users.FollowingActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Following and unfollowing from the profile, the search rows and the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends TestSupport {

    /**
     * True when b, fetched with a's token, comes back with "followed":true, matched as plain text
     * in the response.
     */
    static boolean follows(Account a, Account b) throws Exception {
        return http("GET", "Users/get/" + b.id, a.token).contains("\"followed\":true");
    }

    @Test
    public void followAndUnfollowFromTheProfileUpdateCountersAndNotifyTheUser() throws Exception {
        Account bob = account("bob");
        Account alice = signedIn("alice");
        MainActivity main = profile(bob.id);
        assertTrue(settleUntil(8000, () -> view(main, "btn_follow") != null));

        view(main, "btn_follow").performClick();
        assertTrue(settleUntil(8000, () -> view(main, "btn_unfollow") != null
                && "1".equals(text(main, "user_followers_counter_txt"))));
        assertTrue(follows(alice, bob));
        // A follow leaves a follow notification for bob, and a push whose actionType is follow on
        // his queue, named push- plus his name.
        assertTrue(http("GET", "Notifications/all", bob.token).contains("\"type\":\"follow\""));
        assertEquals("follow", TestBackend.SERVER.pollPush("push-" + bob.name).get("actionType"));

        view(main, "btn_unfollow").performClick();
        assertTrue(settleUntil(8000, () -> view(main, "btn_follow") != null
                && "0".equals(text(main, "user_followers_counter_txt"))));
        assertFalse(follows(alice, bob));
    }

    @Test
    public void aRefusedFollowLeavesTheFollowButton() throws Exception {
        Account bob = account("bob");
        signedIn("alice");
        MainActivity main = profile(bob.id);
        assertTrue(settleUntil(8000, () -> view(main, "btn_follow") != null));
        // bob is deactivated only after his profile has loaded with its follow button, so the
        // click goes to a server that refuses it.
        http("POST", "Users/deactivateAccount", bob.token);

        view(main, "btn_follow").performClick();
        // A fixed settle, since the expected outcome is that nothing changes.
        settle(1500);
        assertTrue(view(main, "btn_follow").isEnabled());
        assertTrue(view(main, "btn_unfollow") == null);
        // The refusal is reported in a snackbar.
        assertTrue(view(main, "snackbar_text") != null);
    }

    @Test
    public void followAndUnfollowFromASearchRow() throws Exception {
        Account bob = account("bob");
        Account alice = signedIn("alice");
        MainActivity main = SearchTest.searchTab();
        ((EditText) view(main, "search_input")).setText(bob.name);
        // Waits until the results are exactly bob, so the first followBtn in the list belongs to
        // his row.
        assertTrue(settleUntil(8000, () -> SearchTest.names(main).equals(java.util.Collections.singletonList(bob.name))));

        tap(all(view(main, "search_list"), "followBtn").get(0));
        assertTrue(settleUntil(8000, () -> !all(view(main, "search_list"), "unFollowBtn").isEmpty()));
        assertTrue(follows(alice, bob));
        tap(all(view(main, "search_list"), "unFollowBtn").get(0));
        assertTrue(settleUntil(8000, () -> !all(view(main, "search_list"), "followBtn").isEmpty()));
        assertFalse(follows(alice, bob));
    }

    @Test
    public void followFromAFollowersRowAndUnfollowFromAFollowingRow() throws Exception {
        Account bob = account("bob");
        Account alice = signedIn("alice");
        // bob follows alice but not the reverse, so her followers list offers a follow button on
        // his row.
        http("GET", "Users/follow/" + alice.id, bob.token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class).putExtra("userId", alice.id);
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, intent).setup().get();
        assertTrue(settleUntil(8000, () -> view(followers, "follow_btn") != null));
        view(followers, "follow_btn").performClick();
        assertTrue(settleUntil(8000, () -> view(followers, "unfollow_btn") != null));
        assertTrue(follows(alice, bob));

        // After that follow, alice's following list shows bob with an unfollow button.
        intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("userId", alice.id);
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
        assertTrue(settleUntil(8000, () -> view(following, "unFollowBtn") != null));
        view(following, "unFollowBtn").performClick();
        assertTrue(settleUntil(8000, () -> view(following, "followBtn") != null));
        assertFalse(follows(alice, bob));
    }
}
