/*
 * Drives the home feed in MainActivity under Robolectric against the server behind TestSupport's
 * http helper. It checks that liking changes the like counter, the visible button, the server's
 * like list, the poster's notifications and their pushes. Each test first sets up accounts,
 * follows and posts, then signs in and builds the activity. It then waits with settleUntil until
 * the feed adapter holds exactly one row before touching that row. http0 lets server reads run
 * inside settleUntil lambdas, which cannot throw the checked IOException.
 */
package com.k9.snaphub.feeds;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.posts.LikesActivity;
import com.k9.snaphub.fragments.profile.ProfileFragment;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Like and unlike from the home feed: the buttons, the counter, the server and the poster's notice. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest extends TestSupport {

    @Test
    public void likeButtonLikesAndUnlikes() throws Exception {
        Account me = account("liker"), bob = account("poster");
        follow(me, bob);
        int postId = post(bob, "like me");
        // Empties bob's recorded pushes before the like, so the anyMatch check further down can
        // only pass on a push that arrived after this point.
        pushes(bob, null).clear();
        signIn(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);
        assertEquals("0 likes", ((TextView) row.findViewById(R.id.likeCounter)).getText().toString());
        // Clicking the view with id feedUnlike adds the like, and afterwards feedLike is the
        // visible one. Clicking feedLike below removes the like again.
        row.findViewById(R.id.feedUnlike).performClick();
        // Polls the server rather than the UI, since the like is sent in the background; for a
        // liker with id 12 the body must contain "from_id":12.
        assertTrue(settleUntil(5000, () -> http0("Likes/all/" + postId, bob).contains("\"from_id\":" + me.id)));
        // The row is looked up again on every poll instead of reusing row, so a view that was
        // rebound or replaced after the change is still read.
        assertTrue(settleUntil(3000, () -> "1 likes".equals(((TextView) row(list, 0).findViewById(R.id.likeCounter)).getText().toString())));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.feedLike).getVisibility());
        assertTrue(http("GET", "Notifications/all", bob.token).contains("\"type\":\"like\""));
        // The push carries postId as text, so the int is turned into a string with "" + postId
        // before comparing.
        assertTrue(pushes(bob, null).stream().anyMatch(p -> "like".equals(p.get("actionType")) && p.get("postId").equals("" + postId)));

        row(list, 0).findViewById(R.id.feedLike).performClick();
        // An empty JSON array from Likes/all means no like is left on the post.
        assertTrue(settleUntil(5000, () -> http0("Likes/all/" + postId, bob).equals("[]")));
        assertTrue(settleUntil(3000, () -> "0 likes".equals(((TextView) row(list, 0).findViewById(R.id.likeCounter)).getText().toString())));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.feedUnlike).getVisibility());
    }

    @Test
    public void doubleTapOnTheImageLikesOnlyOnce() throws Exception {
        Account me = account("tapper"), bob = account("photographer");
        follow(me, bob);
        int postId = imagePost(bob, "a photo");
        signIn(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View image = row(list, 0).findViewById(R.id.feedImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // A single tap must not like: after 100 ms of settling the server's list is still empty.
        image.performClick();
        settle(100);
        assertEquals("[]", http0("Likes/all/" + postId, bob));
        // Two taps in a row count as a double tap and must add exactly one like.
        image.performClick();
        image.performClick();
        assertTrue(settleUntil(5000, () -> "1 likes".equals(((TextView) row(list, 0).findViewById(R.id.likeCounter)).getText().toString())));
        // Counts likes by splitting on "from_id": a body with one like splits into 2 pieces,
        // giving 1; a second like would give 3 pieces and fail.
        assertEquals(1, http0("Likes/all/" + postId, bob).split("\"from_id\"").length - 1);
        // a double tap on a liked post leaves the like in place
        settle(600);
        row(list, 0).findViewById(R.id.feedImage).performClick();
        row(list, 0).findViewById(R.id.feedImage).performClick();
        settle(1000);
        // After a second that lets any request finish, the like from the earlier double tap must
        // still be on the server.
        assertTrue(http0("Likes/all/" + postId, bob).contains("\"from_id\":" + me.id));
    }

    @Test
    public void likersListOpensFromTheFeedRow() throws Exception {
        Account me = account("viewer"), bob = account("liked"), ann = account("ann"), joe = account("joe");
        follow(me, bob);
        int postId = post(bob, "popular");
        // The likes are added straight through the server's Likes/like endpoint, so the feed loads
        // with a count of 2 and both names in the likers line.
        http("GET", "Likes/like/" + postId, ann.token);
        http("GET", "Likes/like/" + postId, joe.token);
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        TextView likers = row(list, 0).findViewById(R.id.lastLikesList);
        assertEquals("2 likes", ((TextView) row(list, 0).findViewById(R.id.likeCounter)).getText().toString());
        assertTrue(likers.getText().toString().contains(ann.name) && likers.getText().toString().contains(joe.name));
        likers.performClick();
        // Robolectric records the intent but does not start the activity, so LikesActivity is
        // built here from that same intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LikesActivity.class.getName(), intent.getComponent().getClassName());
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, intent).setup().get();
        RecyclerView likesList = likes.findViewById(R.id.likes_list);
        assertTrue(settleUntil(5000, () -> likesList.getAdapter().getItemCount() == 2));
        // The test expects ann, who liked first, in the first row.
        assertEquals(ann.name, ((TextView) row(likesList, 0).findViewById(R.id.username)).getText().toString());
        // Tapping a liker closes LikesActivity, and the main screen then shows that user's
        // ProfileFragment with the id under the "userId" argument.
        row(likesList, 1).performClick();
        assertTrue(likes.isFinishing());
        settle(100);
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals(joe.id, profile.getArguments().getInt("userId"));
    }

    /**
     * Rethrows IOException unchecked so the call fits in settleUntil's lambdas.
     */
    static String http0(String path, Account a) {
        try {
            return http("GET", path, a.token);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
