/*
 * Robolectric tests of MainActivity's feed list and message badge. Posts are created through the
 * backend for followed and unfollowed users, and the activity is then set up signed in as the
 * reader. settleUntil waits for the RecyclerView's adapter to reach the expected count before rows
 * are read through row and body. The badge test writes messages straight into Realm rather than
 * going through the backend.
 */
package com.k9.snaphub.feeds;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.MessagesFragment;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The home feed: followed users' posts, newest first, a page at a time, refresh and the message badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends TestSupport {

    @Test
    public void showsFollowedPostsNewestFirst() throws Exception {
        Account me = account("reader"), bob = account("bob"), eve = account("eve"), carol = account("carol");
        follow(me, bob);
        follow(me, carol);
        // carol blocks the reader through the backend, so her post is left out even though the
        // reader follows her.
        http("GET", "blockUser/" + me.id, carol.token);
        post(bob, "first from bob");
        post(eve, "eve is not followed");
        post(carol, "carol blocked the reader");
        post(bob, "second from bob");
        signIn(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedList);
        // Of the four posts only bob's two are expected: eve's is left out because she is not
        // followed, and carol's because of the block. The later post comes first.
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals("second from bob", body(list, 0));
        assertEquals("first from bob", body(list, 1));
        assertEquals(bob.name, ((TextView) row(list, 0).findViewById(R.id.username)).getText().toString());
        // The options button is hidden on another user's post.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.optionsBtn).getVisibility());
    }

    @Test
    public void aTextPostShowsNoLoadingSpinner() throws Exception {
        Account me = account("still"), bob = account("wordy");
        follow(me, bob);
        post(bob, "only words");
        signIn(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // A post with only text has no media to load, so its progress bar stays hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progressBarLoad).getVisibility());
    }

    @Test
    public void pullToRefreshBringsNewPosts() throws Exception {
        Account me = account("pager"), bob = account("prolific");
        follow(me, bob);
        for (int i = 1; i <= 23; i++) {
            post(bob, "post " + i);
        }
        signIn(me);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.feedList);
        // With 23 posts, the first load shows 20, starting from the newest, "post 23".
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        assertEquals("post 23", body(list, 0));

        post(bob, "fresh");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the refresh listener. So
        // the private mListener field is read by reflection and its onRefresh is called, as a pull
        // would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The list is scrolled to the top before row 0 is read. The refresh must put "fresh" there
        // and stop the spinner.
        list.scrollToPosition(0);
        assertTrue(settleUntil(5000, () -> "fresh".equals(body(list, 0))));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void badgeCountsUnreadMessagesAndOpensTheChats() throws Exception {
        Account me = account("badged");
        signIn(me);
        Realm realm = SocApplication.getRealm();
        realm.executeTransaction(r -> {
            // Each row is {id, sender, status}: three come from another user with statuses 1, 2
            // and 3, and one comes from the reader with status 1. The expected badge of 2 matches
            // the other user's rows below status 3.
            int[][] rows = {{9001, me.id + 1000, 1}, {9002, me.id + 1000, 2}, {9003, me.id + 1000, 3}, {9004, me.id, 1}};
            for (int[] row : rows) {
                MessagesModel m = new MessagesModel();
                m.setId(row[0]);
                m.setSenderID(row[1]);
                m.setStatus(row[2]);
                r.copyToRealmOrUpdate(m);
            }
        });
        realm.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        TextView badge = activity.findViewById(R.id.message_counter_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Tapping the counter must put MessagesFragment into the fragment container.
        activity.findViewById(R.id.message_counter).performClick();
        settle(300);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessagesFragment);
    }

    /**
     * Reads the post text shown in the feed row at the given position.
     */
    static String body(RecyclerView list, int position) {
        View row = row(list, position);
        return ((TextView) row.findViewById(R.id.feedBody)).getText().toString();
    }
}
