/*
 * Robolectric tests of the comment screens. The feed's comment button opens CommentsActivity for a
 * post, and the send button posts a trimmed comment to the backend and shows it. The options
 * button on one's own comment opens PostDialogActivity: update leads to LinkDialogActivity for
 * editing, and delete asks for confirmation. Robolectric records started activities rather than
 * launching them, so each step runs an activity from the intent the previous one started.
 * openOptions and text hold the steps the tests share.
 */
package com.k9.snaphub.feeds;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.dialogs.LinkDialogActivity;
import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Reading and adding comments, and editing or deleting one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends TestSupport {

    @Test
    public void readAndAddCommentsFromTheFeed() throws Exception {
        Account me = account("commenter"), bob = account("author");
        follow(me, bob);
        int postId = post(bob, "talk to me");
        // bob's comment is made through the backend before the reader signs in, so the screen
        // starts with one comment. The list returned for bob's pushes is then cleared before the
        // screen acts.
        http("POST", "Comments/add/" + postId, bob.token, "comment", "first!");
        pushes(bob, null).clear();
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.feedList);
        // The feed must hold exactly one row, bob's post, before its comment button is tapped.
        assertTrue(settleUntil(5000, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1));
        row(feed, 0).findViewById(R.id.feedComment).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the post id under "postId", the key CommentsActivity is
        // opened with.
        assertEquals(postId, intent.getIntExtra("postId", 0));

        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.CommentList);
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() == 1));
        // Each row shows the author's name, a space and the comment. The options button is hidden
        // because bob wrote this comment.
        assertEquals(bob.name + " first!", text(row(list, 0), R.id.commentBody));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.optionsBtn).getVisibility());

        ((EditText) comments.findViewById(R.id.commentInput)).setText("  nice one @" + bob.name + "  ");
        // The spaces typed around the text test trimming. The row and the backend show the comment
        // without them, and the input is emptied after sending.
        comments.findViewById(R.id.commentSendBtn).performClick();
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() == 2));
        assertEquals(me.name + " nice one @" + bob.name, text(row(list, 1), R.id.commentBody));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.optionsBtn).getVisibility());
        assertEquals("", ((EditText) comments.findViewById(R.id.commentInput)).getText().toString());
        assertTrue(http("GET", "Comments/all/" + postId, me.token).contains("\"comment\":\"nice one @" + bob.name + "\""));
        // The backend queues an addComment push for bob, the post's author.
        assertTrue(pushes(bob, null).stream().anyMatch(p -> "addComment".equals(p.get("actionType"))));
        // the feed row shows the new comment under the post
        assertTrue(settleUntil(3000, () -> {
            RecyclerView last = row(feed, 0).findViewById(R.id.lastCommentList);
            return last.getAdapter() != null && last.getAdapter().getItemCount() == 2;
        }));
        // a blank comment is not sent
        ((EditText) comments.findViewById(R.id.commentInput)).setText("   ");
        comments.findViewById(R.id.commentSendBtn).performClick();
        settle(500);
        // A whitespace-only comment is not sent: after half a second the list still holds two
        // comments.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void editAndDeleteOwnComment() throws Exception {
        Account me = account("editor"), bob = account("host");
        follow(me, bob);
        int postId = post(bob, "comment here");
        // The comment is created through the backend and its id is read from the "_id" field of
        // the reply, so the edit intent can be checked against it.
        int commentId = Integer.parseInt(field(http("POST", "Comments/add/" + postId, me.token, "comment", "tpyo"), "_id"));
        signIn(me);
        Intent open = new Intent().putExtra("postId", postId);
        // The screen is opened directly by class name, with postId as the only extra.
        open.setClassName("com.k9.snaphub", CommentsActivity.class.getName());
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.CommentList);
        assertTrue(settleUntil(5000, () -> list.getAdapter().getItemCount() == 1));

        // edit: options -> update -> the text field holds the comment -> done
        PostDialogActivity dialog = openOptions(comments, row(list, 0));
        // update starts LinkDialogActivity with the comment id, and its field comes up holding the
        // current text.
        dialog.findViewById(R.id.update_post_button).performClick();
        Intent editIntent = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(commentId, editIntent.getIntExtra("commentId", 0));
        LinkDialogActivity edit = Robolectric.buildActivity(LinkDialogActivity.class, editIntent).setup().get();
        EditText field = edit.findViewById(R.id.link_field);
        assertEquals("tpyo", field.getText().toString());
        field.setText("typo fixed");
        edit.findViewById(R.id.btn_done).performClick();
        // Done must finish the edit screen. After that the comments list shows the new text and
        // the backend stores it.
        assertTrue(settleUntil(5000, edit::isFinishing));
        assertTrue(settleUntil(3000, () -> (me.name + " typo fixed").equals(text(row(list, 0), R.id.commentBody))));
        assertTrue(http("GET", "Comments/all/" + postId, me.token).contains("\"comment\":\"typo fixed\""));

        // delete: options -> delete -> confirm
        dialog = openOptions(comments, row(list, 0));
        dialog.findViewById(R.id.delete_post_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PostDialogActivity shown = dialog;
        assertTrue(settleUntil(5000, shown::isFinishing));
        assertTrue(settleUntil(3000, () -> list.getAdapter().getItemCount() == 0));
        // After the delete, the backend returns an empty JSON array for the post.
        assertEquals("[]", http("GET", "Comments/all/" + postId, me.token));
    }

    /**
     * The options button must be visible, so this helper is only usable on the signed-in user's
     * own comments. The intent its click starts is used to build PostDialogActivity.
     */
    static PostDialogActivity openOptions(Activity from, View row) {
        View options = row.findViewById(R.id.optionsBtn);
        assertEquals(View.VISIBLE, options.getVisibility());
        options.performClick();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PostDialogActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text from a row by id, used to compare the comment body shown on screen.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
