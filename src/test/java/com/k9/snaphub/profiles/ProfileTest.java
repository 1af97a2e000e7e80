/*
 * Checks a profile shown in the main activity: another user's, reached through an event or
 * profile(), and one's own, reached through its tab. Data is set up through the test server's HTTP
 * API and checked through counters, buttons, and the row counts of the gallery and posts lists.
 * Row counts run one above the posts a list holds: a single post's feed list has two rows, with
 * the post at index 1. One test stops and restarts the server to check that a failed gallery page
 * is asked for again.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.start.TestSupport;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;

/** A profile, one's own and another's, with its counters, gallery and posts tabs and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

    /**
     * Returns -1 when the list is missing or has no adapter yet, so that case is never mistaken
     * for an empty list's count.
     */
    private static int rows(MainActivity main, String listId) {
        RecyclerView list = (RecyclerView) view(main, listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void anotherUsersProfileShowsCountersTabsAndMessageButton() throws Exception {
        Account bob = account("bob");
        Account carol = account("carol");
        Account alice = signedIn("alice");
        // One image post and one text post, so the posts counter reads 2.
        imagePost(bob, "sunset");
        http("POST", "Feeds/sharePost", bob.token, "body", "just words");
        http("GET", "Users/follow/" + bob.id, carol.token);
        // alice follows bob, so his profile offers her unfollow.
        http("GET", "Users/follow/" + bob.id, alice.token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a "checkProfile" event, as a name tapped in a row posts it, opens that user's profile
        EventBus.getDefault().post(new Pusher(bob.id, "checkProfile"));
        assertTrue(settleUntil(8000, () -> "2".equals(text(main, "user_followers_counter_txt"))
                && rows(main, "galleryList") == 2));
        assertEquals(bob.name, text(main, "titleAppBar"));
        assertEquals(bob.name, text(main, "profile_username"));
        assertEquals("2", text(main, "user_posts_counter_txt"));
        assertEquals("0", text(main, "user_following_counter_txt"));
        assertTrue(view(main, "btn_unfollow") != null && view(main, "btn_follow") == null);
        // Another user's profile has neither the edit button nor the options button.
        assertNull(view(main, "btn_edit_profile"));
        assertNull(view(main, "options"));

        // the posts tab lists every post, the gallery only the one with an image
        view(main, "posts_tab_text").performClick();
        assertTrue(settleUntil(8000, () -> rows(main, "feed_list") == 3));
        view(main, "gallery_tab_text").performClick();
        assertTrue(settleUntil(8000, () -> rows(main, "galleryList") == 2));

        view(main, "sendMessage").performClick();
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens for bob, whose id is passed as the recipientID extra.
        assertEquals(bob.id, chat.getIntExtra("recipientID", 0));
    }

    @Test
    public void ownProfileOffersEditAndOptionsButNoMessageOrClose() throws Exception {
        Account alice = signedIn("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(main, "profileTab").performClick();
        assertTrue(settleUntil(8000, () -> view(main, "btn_edit_profile") != null));
        assertEquals(alice.name, text(main, "titleAppBar"));
        assertTrue(view(main, "btn_follow") == null && view(main, "btn_unfollow") == null);
        assertTrue(view(main, "closeBtn") == null && view(main, "sendMessage") == null);

        // Edit and options are each checked as the next activity started: EditProfileActivity,
        // then SettingsActivity.
        view(main, "btn_edit_profile").performClick();
        assertEquals(EditProfileActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view(main, "options").performClick();
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privateProfilesPostsAreHiddenFromNonFollowers() throws Exception {
        Account bob = account("bob");
        Account alice = signedIn("alice");
        imagePost(bob, "secret view");
        // bob turns private after posting, and alice does not follow him.
        http("POST", "Users/updateProfile", bob.token, "privacy", "1");

        MainActivity main = profile(bob.id);
        // The posts counter still shows 1 to a non-follower.
        assertTrue(settleUntil(8000, () -> "1".equals(text(main, "user_posts_counter_txt"))));
        settle(500);
        // One row means only the extra row, with the post hidden.
        assertEquals(1, rows(main, "galleryList"));
        view(main, "posts_tab_text").performClick();
        settle(1500);
        assertEquals(1, rows(main, "feed_list"));

        // once followed, the same profile shows them
        view(main, "btn_follow").performClick();
        assertTrue(settleUntil(8000, () -> view(main, "btn_unfollow") != null));
        view(main, "gallery_tab_text").performClick();
        // Two rows: the extra row plus the image post now shown.
        assertTrue(settleUntil(8000, () -> rows(main, "galleryList") == 2));
    }

    @Test
    public void aGalleryPageThatFailedComesWithTheNextScroll() throws Exception {
        Account bob = account("bob");
        signedIn("alice");
        // 22 image posts run past the first page: 21 rows is 20 posts plus the extra row.
        for (int i = 0; i < 22; i++) {
            imagePost(bob, "shot " + i);
        }
        MainActivity main = profile(bob.id);
        assertTrue(settleUntil(8000, () -> rows(main, "galleryList") == 21));
        RecyclerView grid = (RecyclerView) view(main, "galleryList");
        // The second page is asked for while the server is out of reach, then once it is back.
        int port = new URL(TestBackend.SERVER.baseUrl()).getPort();
        TestBackend.SERVER.stop();
        try {
            grid.scrollBy(0, 100000);
            settle(1500);
        } finally {
            // The server is restarted even if scrolling throws, so later tests still have it.
            TestBackend.SERVER.start(port);
        }
        assertEquals(21, rows(main, "galleryList"));
        // Scrolling up a little and back down reaches the end again and asks for the page anew; 23
        // rows are all 22 posts plus the extra row.
        grid.scrollBy(0, -10);
        grid.scrollBy(0, 100000);
        assertTrue(settleUntil(8000, () -> rows(main, "galleryList") == 23));
    }

    @Test
    public void aPostInThePostsTabOpensItsComments() throws Exception {
        Account bob = account("bob");
        signedIn("alice");
        int postId = post(bob, "just words");
        MainActivity main = profile(bob.id);
        assertTrue(settleUntil(8000, () -> "1".equals(text(main, "user_posts_counter_txt"))));
        view(main, "posts_tab_text").performClick();
        assertTrue(settleUntil(8000, () -> rows(main, "feed_list") == 2));
        // Row 1 is the post, and its comment button must open CommentsActivity with that post's
        // id.
        row((RecyclerView) view(main, "feed_list"), 1).findViewById(R.id.feedComment).performClick();
        Intent comments = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(postId, comments.getIntExtra("postId", 0));
    }
}
