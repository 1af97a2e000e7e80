/*
 * Tests the post screens reached from MainActivity's feed: the options screen for editing and
 * deleting one's own post, a draft whose upload failed, the notifications tab, SinglePostActivity,
 * and the clickable hashtag and mention spans in a post body. It reuses CommentsTest.openOptions,
 * CommentsTest.text and HomeFeedTest.body together with TestSupport's account, post, follow, http
 * and settle helpers. Robolectric never launches a started activity by itself. Each test reads the
 * intent with getNextStartedActivity and builds the target from it. Every such call takes the next
 * recorded intent, so reads must follow the order of the clicks.
 */
package com.k9.snaphub.feeds;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.LinkDialogActivity;
import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.activities.posts.HashTagActivity;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.fragments.posts.NotificationsFragment;
import com.k9.snaphub.fragments.profile.ProfileFragment;
import com.k9.snaphub.helpers.editTextHelper.HashTagSpan;
import com.k9.snaphub.helpers.editTextHelper.MentionSpan;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** One's own post's options (a draft's too), a single post, hashtag feeds, mentions and the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends TestSupport {

    @Test
    public void editAndDeleteOwnPostFromTheFeed() throws Exception {
        Account me = account("owner");
        int postId = post(me, "old words");
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        PostDialogActivity options = CommentsTest.openOptions(main, row(list, 0));
        options.findViewById(R.id.update_post_button).performClick();
        // The edit screen is built from the intent that the options screen started, and it opens
        // with the post's current body filled in.
        LinkDialogActivity edit = Robolectric.buildActivity(LinkDialogActivity.class,
                Shadows.shadowOf(options).getNextStartedActivity()).setup().get();
        EditText field = edit.findViewById(R.id.link_field);
        assertEquals("old words", field.getText().toString());
        field.setText("new words");
        edit.findViewById(R.id.btn_done).performClick();
        assertTrue(settleUntil(5000, edit::isFinishing));
        // The change is checked twice: once in the feed row and once in the server's stored
        // feed_body.
        assertTrue(settleUntil(3000, () -> "new words".equals(HomeFeedTest.body(list, 0))));
        assertEquals("new words", field(http("GET", "Feeds/get/" + postId, me.token), "feed_body"));

        options = CommentsTest.openOptions(main, row(list, 0));
        options.findViewById(R.id.delete_post_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // options was assigned twice and is not effectively final, so the lambda needs this
        // separate variable.
        PostDialogActivity shown = options;
        assertTrue(settleUntil(5000, shown::isFinishing));
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 0));
        // The server answers a deleted post with a "not available" text instead of the post.
        assertTrue(http("GET", "Feeds/get/" + postId, me.token).contains("not available"));
    }

    @Test
    public void failedDraftStaysAfterANewStartAndIsDeletedFromItsOptions() throws Exception {
        Account me = signedIn("drafter"), friend = account("newsy");
        follow(me, friend);
        // The controller is kept so this first MainActivity can be paused, stopped and destroyed
        // before the next start.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // A photo the device reports but whose file is empty: the server refuses the upload.
        File photo = new File(start.get().getCacheDir(), "empty" + System.nanoTime() + ".jpg");
        assertTrue(photo.createNewFile());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent(start.get(), PublishActivity.class).putExtra("fileName", photo.getPath())).setup().get();
        ((TextView) publish.findViewById(R.id.publish_field)).setText("never sent");
        publish.findViewById(R.id.publish_done).performClick();
        // Leaves time for the upload to be tried and refused before the activity is torn down.
        settle(1500);
        start.pause().stop().destroy();

        start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        RecyclerView list = main.findViewById(R.id.feedList);
        // The draft comes back on a new start as the only row, with its retry button shown.
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() == 1
                && row(list, 0).findViewById(R.id.retryBtn).getVisibility() == View.VISIBLE));
        assertEquals("never sent", HomeFeedTest.body(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.createdOffline).getVisibility());
        PostDialogActivity options = CommentsTest.openOptions(main, row(list, 0));
        options.findViewById(R.id.delete_post_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 0));
        start.pause().stop().destroy();

        // With the draft gone, a new start asks the server again.
        post(friend, "fresh news");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = again.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> feed.getAdapter().getItemCount() == 1));
        assertEquals("fresh news", HomeFeedTest.body(feed, 0));
    }

    @Test
    public void notificationsOpenTheLikedPostAndTheComments() throws Exception {
        Account me = account("noticed"), fan = account("fan");
        int postId = post(me, "look at this");
        // The follow, like and comment are made in this order through the server, which gives the
        // three notifications checked below.
        follow(fan, me);
        http("GET", "Likes/like/" + postId, fan.token);
        http("POST", "Comments/add/" + postId, fan.token, "comment", "wow");
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1));
        main.findViewById(R.id.notificationsTab).performClick();
        settle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof NotificationsFragment);
        RecyclerView list = shown.getView().findViewById(R.id.list_notifications);
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() == 3));
        // newest first: comment, like, follow
        assertEquals(fan.name, CommentsTest.text(row(list, 0), R.id.userName));
        row(list, 0).performClick();
        Intent comments = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing postId extra fails this comparison.
        assertEquals(postId, comments.getIntExtra("postId", 0));

        row(list, 1).performClick();
        Intent single = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SinglePostActivity.class.getName(), single.getComponent().getClassName());
        // The like notification opens SinglePostActivity, which is built here to check that it
        // loads the liked post.
        SinglePostActivity post = Robolectric.buildActivity(SinglePostActivity.class, single).setup().get();
        TextView likes = post.findViewById(R.id.like_counter);
        assertTrue(settleUntil(5000, () -> "1 likes".equals(likes.getText().toString())));
        assertEquals("look at this", ((TextView) post.findViewById(R.id.feed_body)).getText().toString());
        // With fan as the only liker, the last-likes line holds just fan's name.
        assertEquals(fan.name, ((TextView) post.findViewById(R.id.last_likes_list)).getText().toString());

        // The follow notification opens no activity; it swaps fan's ProfileFragment into the main
        // screen's container.
        row(list, 2).performClick();
        settle(100);
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals(fan.id, profile.getArguments().getInt("userId"));
    }

    @Test
    public void singlePostCommentsButtonOpensTheComments() throws Exception {
        Account me = account("alone");
        int postId = post(me, "just one");
        signIn(me);
        // The post id is handed in directly as the "postId" extra, without going through the feed.
        SinglePostActivity post = Robolectric.buildActivity(SinglePostActivity.class, new Intent().putExtra("postId", postId)).setup().get();
        assertTrue(settleUntil(5000, () -> "just one".equals(((TextView) post.findViewById(R.id.feed_body)).getText().toString())));
        post.findViewById(R.id.feed_comments_button).performClick();
        Intent comments = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(postId, comments.getIntExtra("postId", 0));
    }

    @Test
    public void hashtagOpensItsFeedAndMentionOpensTheProfile() throws Exception {
        Account me = account("walker"), bob = account("dogman"), eve = account("stranger");
        follow(me, bob);
        // This body has one hashtag and two mentions: one of a real user and one of a name no
        // account has.
        post(bob, "walk the #dogs with @" + me.name + " and @nobody_here");
        post(eve, "my #dogs too");
        post(eve, "#dogsled is another tag");
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.feedList);
        // Only bob's post reaches the feed, since me follows only bob; eve's posts show up only in
        // the tag feed.
        assertTrue(settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        TextView body = row(list, 0).findViewById(R.id.feedBody);
        Spanned text = (Spanned) body.getText();

        // The span's onClick is called directly instead of simulating a touch on the text.
        text.getSpans(0, text.length(), HashTagSpan.class)[0].onClick(body);
        Intent hashtag = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("dogs", hashtag.getStringExtra("hashTag"));
        HashTagActivity tagged = Robolectric.buildActivity(HashTagActivity.class, hashtag).setup().get();
        RecyclerView tagList = tagged.findViewById(R.id.feed_list);
        // Of eve's two posts only "my #dogs too" joins bob's, so "#dogsled" does not count as
        // #dogs and the tag feed has 2 items.
        assertTrue(settleUntil(5000, () -> tagList.getAdapter().getItemCount() == 2));
        // eve's post was made after bob's and is listed first.
        assertEquals("my #dogs too", HomeFeedTest.body(tagList, 0));

        // The test expects index 0 to be the mention of me and index 1 the unknown name.
        MentionSpan[] mentions = text.getSpans(0, text.length(), MentionSpan.class);
        mentions[1].onClick(body);
        // An unknown name shows a toast instead of opening a profile.
        assertEquals(main.getString(R.string.no_such_person_exist), ShadowToast.getTextOfLatestToast());
        mentions[0].onClick(body);
        settle(100);
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals(me.id, profile.getArguments().getInt("userId"));
    }
}
