/*
 * Checks the followers and following lists against follows set up through the test server's HTTP
 * API. names() collects each username text in the activity's view tree. row() climbs from a
 * matching username to the item view that is a direct child of the RecyclerView, so buttons can be
 * looked for within one row. The first two tests open the lists from bob's profile counters; the
 * third opens the followers list directly, as a non-follower of a private profile.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.users.FollowersActivity;
import com.k9.snaphub.activities.users.FollowingActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The followers and following lists, opened from a profile's counters. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends TestSupport {

    static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        for (View name : all(list.getWindow().getDecorView(), "username")) {
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    /** The row of the list that shows this name. */
    static View row(Activity list, String name) {
        // Views are checked in view-tree order, and the first one showing the name wins.
        for (View v : all(list.getWindow().getDecorView(), "username")) {
            if (name.equals(((TextView) v).getText().toString())) {
                // Climbing stops when the parent is the RecyclerView, so v ends as the whole row
                // rather than a view inside it.
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        // Reached when no username view shows this name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void followersCounterListsTheFollowersAndARowOpensItsProfile() throws Exception {
        Account bob = account("bob");
        Account carol = account("carol");
        Account alice = signedIn("alice");
        http("GET", "Users/follow/" + bob.id, carol.token);
        // carol and alice both follow bob, so his followers counter reads 2.
        http("GET", "Users/follow/" + bob.id, alice.token);
        MainActivity main = profile(bob.id);
        assertTrue(settleUntil(8000, () -> "2".equals(text(main, "user_followers_counter_txt"))));

        view(main, "user_followers_container").performClick();
        FollowersActivity followers = next(main, FollowersActivity.class);
        // Compared as sets, so the test does not depend on the order the server returns the
        // followers in.
        assertTrue(settleUntil(8000, () -> new HashSet<>(names(followers)).equals(new HashSet<>(Arrays.asList(carol.name, alice.name)))));
        // a Follow button for carol, none on the viewer's own row
        assertEquals(1, all(row(followers, carol.name), "follow_btn").size());
        assertTrue(all(row(followers, alice.name), "follow_btn").isEmpty() && all(row(followers, alice.name), "unfollow_btn").isEmpty());
        // Tapping a row finishes the list, and the main activity then shows that user's profile.
        tapRow(followers.getWindow().getDecorView(), "username", carol.name);
        assertTrue(followers.isFinishing());
        assertTrue(settleUntil(8000, () -> carol.name.equals(text(main, "profile_username"))));
    }

    @Test
    public void followingCounterListsWhomTheUserFollows() throws Exception {
        Account carol = account("carol");
        Account dave = account("dave");
        Account bob = account("bob");
        Account alice = signedIn("alice");
        http("GET", "Users/follow/" + carol.id, bob.token);
        http("GET", "Users/follow/" + dave.id, bob.token);
        http("GET", "Users/follow/" + alice.id, bob.token);
        MainActivity main = profile(bob.id);
        // bob follows three users, so his following counter reads 3.
        assertTrue(settleUntil(8000, () -> "3".equals(text(main, "user_following_counter_txt"))));

        view(main, "user_following_container").performClick();
        FollowingActivity following = next(main, FollowingActivity.class);
        assertTrue(settleUntil(8000, () -> new HashSet<>(names(following)).equals(new HashSet<>(Arrays.asList(carol.name, dave.name, alice.name)))));
        // This list's buttons use the followBtn and unFollowBtn ids, unlike the followers list's
        // follow_btn and unfollow_btn.
        assertEquals(1, all(row(following, dave.name), "followBtn").size());
        assertTrue(all(row(following, alice.name), "followBtn").isEmpty() && all(row(following, alice.name), "unFollowBtn").isEmpty());
    }

    @Test
    public void aPrivateProfilesFollowersAreHiddenFromNonFollowers() throws Exception {
        Account bob = account("bob");
        Account carol = account("carol");
        signedIn("alice");
        http("GET", "Users/follow/" + bob.id, carol.token);
        // bob turns private after carol's follow, and the signed-in alice does not follow him.
        http("POST", "Users/updateProfile", bob.token, "privacy", "1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class).putExtra("userId", bob.id);
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, intent).setup().get();
        // Although carol does follow bob, alice sees the empty message and no names.
        assertTrue(settleUntil(8000, () -> view(followers, "constraintMessage") != null));
        assertEquals(followers.getString(R.string.not_followed_by_anyone), text(followers, "messageEmpty"));
        assertTrue(names(followers).isEmpty());
    }
}
