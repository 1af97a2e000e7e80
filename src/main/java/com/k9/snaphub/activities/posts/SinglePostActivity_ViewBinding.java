/*
 * Connects SinglePostActivity's twenty-four annotated view fields and its close handler to views
 * found under a given root, and later releases them. The constructor looks up each view by id and
 * expected class, failing if either does not match the layout, and stores it on the activity. The
 * close view calls onClose through a debouncing click listener. unbind nulls every field and
 * detaches that listener. It may run only once; a second call throws because the target has
 * already been cleared.
 */
package com.k9.snaphub.activities.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class SinglePostActivity_ViewBinding implements Unbinder {
  private SinglePostActivity target;

  private View closeView;

  @UiThread
  public SinglePostActivity_ViewBinding(final SinglePostActivity target, View source) {
    this.target = target;

    View view;
    // Each quoted string names the field in the failure message if its id is absent or its class
    // differs.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.feedPlace = Utils.findRequiredViewAsType(source, R.id.feed_place, "field 'feedPlace'", TextView.class);
    // progressBarLoad expects the app's own CustomProgressView, so a plain progress bar under that
    // id would fail the cast check.
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBar_load, "field 'progressBarLoad'", CustomProgressView.class);
    target.feedImage = Utils.findRequiredViewAsType(source, R.id.feed_image, "field 'feedImage'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
    target.feedThumbnail = Utils.findRequiredViewAsType(source, R.id.feed_thumbnail, "field 'feedThumbnail'", ImageView.class);
    target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.feed_video_play_btn, "field 'feedVideoPlayBtn'", ImageButton.class);
    target.feedBody = Utils.findRequiredViewAsType(source, R.id.feed_body, "field 'feedBody'", TextView.class);
    target.feedDate = Utils.findRequiredViewAsType(source, R.id.feed_date, "field 'feedDate'", TextView.class);
    target.feedLink = Utils.findRequiredViewAsType(source, R.id.feed_link, "field 'feedLink'", TextView.class);
    // feedUnlike, feedLike and feedFileLike are three separate ImageButtons with their own ids,
    // each bound independently.
    target.feedUnlike = Utils.findRequiredViewAsType(source, R.id.feed_unlike_button, "field 'feedUnlike'", ImageButton.class);
    target.feedLike = Utils.findRequiredViewAsType(source, R.id.feed_like_button, "field 'feedLike'", ImageButton.class);
    target.feedFileLike = Utils.findRequiredViewAsType(source, R.id.file_feed_like_button, "field 'feedFileLike'", ImageButton.class);
    target.feedComment = Utils.findRequiredViewAsType(source, R.id.feed_comments_button, "field 'feedComment'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.like_counter, "field 'likeCounter'", TextView.class);
    target.viewsCounter = Utils.findRequiredViewAsType(source, R.id.views_counter, "field 'viewsCounter'", TextView.class);
    target.viewsCounterIcon = Utils.findRequiredViewAsType(source, R.id.views_counter_icon, "field 'viewsCounterIcon'", ImageView.class);
    // lastCommentList is bound as a RecyclerView, while lastLikesList just below is bound as a
    // TextView, so its id must point at a text view.
    target.lastCommentList = Utils.findRequiredViewAsType(source, R.id.last_comment_list, "field 'lastCommentList'", RecyclerView.class);
    target.lastLikesList = Utils.findRequiredViewAsType(source, R.id.last_likes_list, "field 'lastLikesList'", TextView.class);
    target.feedSeeComments = Utils.findRequiredViewAsType(source, R.id.feed_see_all_comments, "field 'feedSeeComments'", TextView.class);
    // The field is bound to the id options_buttom_btn exactly as spelled, and is expected as an
    // ImageView.
    target.optionsBtn = Utils.findRequiredViewAsType(source, R.id.options_buttom_btn, "field 'optionsBtn'", ImageView.class);
    // This screen's refresh layout uses the swipeRefreshLayoutPost id, distinct from the ids used
    // by the list screens.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutPost, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only the close view gets a listener here. Like, comment and options controls receive no
    // click wiring from this class.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    // The debouncing listener keeps a fast double tap on close from running onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind reaches the exception instead
    // of touching a released activity.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, leaving the activity
    // with no references to the views.
    target.title = null;
    target.userImage = null;
    target.username = null;
    target.feedPlace = null;
    target.progressBarLoad = null;
    target.feedImage = null;
    target.videoLayout = null;
    target.feedThumbnail = null;
    target.feedVideoPlayBtn = null;
    target.feedBody = null;
    target.feedDate = null;
    target.feedLink = null;
    target.feedUnlike = null;
    target.feedLike = null;
    target.feedFileLike = null;
    target.feedComment = null;
    target.likeCounter = null;
    target.viewsCounter = null;
    target.viewsCounterIcon = null;
    target.lastCommentList = null;
    target.lastLikesList = null;
    target.feedSeeComments = null;
    target.optionsBtn = null;
    target.swipeRefreshLayout = null;

    // Removing the listener means the close view no longer reaches the activity through the
    // anonymous listener.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
