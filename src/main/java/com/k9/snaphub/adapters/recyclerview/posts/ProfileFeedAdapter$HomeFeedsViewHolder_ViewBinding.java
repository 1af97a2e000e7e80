/*
 * Binds each view that a post row in the profile feed needs to the matching field of the holder,
 * and clears those fields again on unbind. The constructor looks up every view by id inside the
 * given row view. It must therefore run after the row layout is inflated and before the holder
 * reads any of these fields. unbind sets the same fields back to null and drops the holder
 * reference, so one binding instance serves one holder and can be cleared only once.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class ProfileFeedAdapter$HomeFeedsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set from construction until unbind, and a null value afterwards
   * marks the binding as cleared.
   */
  private ProfileFeedAdapter$HomeFeedsViewHolder target;

  /**
   * Every lookup below is required: a missing id or a view of another class stops construction
   * with an error that names the field from the quoted string, so the layout must hold all
   * thirty-one ids.
   */
  @UiThread
  public ProfileFeedAdapter$HomeFeedsViewHolder_ViewBinding(ProfileFeedAdapter$HomeFeedsViewHolder target,
      View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.feedPlace = Utils.findRequiredViewAsType(source, R.id.feedPlace, "field 'feedPlace'", TextView.class);
    // This field is typed as the app's own CustomProgressView, so the view at this id in the
    // layout must be that class or a subclass.
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", CustomProgressView.class);
    target.feedImage = Utils.findRequiredViewAsType(source, R.id.feedImage, "field 'feedImage'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
    target.feedThumbnail = Utils.findRequiredViewAsType(source, R.id.feedThumbnail, "field 'feedThumbnail'", ImageView.class);
    target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.feedVideoPlayBtn, "field 'feedVideoPlayBtn'", ImageButton.class);
    target.feedBody = Utils.findRequiredViewAsType(source, R.id.feedBody, "field 'feedBody'", TextView.class);
    target.feedLink = Utils.findRequiredViewAsType(source, R.id.feedLink, "field 'feedLink'", TextView.class);
    target.feedDate = Utils.findRequiredViewAsType(source, R.id.feedDate, "field 'feedDate'", TextView.class);
    target.feedUnlike = Utils.findRequiredViewAsType(source, R.id.feedUnlike, "field 'feedUnlike'", ImageButton.class);
    target.feedLike = Utils.findRequiredViewAsType(source, R.id.feedLike, "field 'feedLike'", ImageButton.class);
    target.feedFileLike = Utils.findRequiredViewAsType(source, R.id.feedFileLike, "field 'feedFileLike'", ImageButton.class);
    target.feedComment = Utils.findRequiredViewAsType(source, R.id.feedComment, "field 'feedComment'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.likeCounter, "field 'likeCounter'", TextView.class);
    target.viewsCounter = Utils.findRequiredViewAsType(source, R.id.viewsCounter, "field 'viewsCounter'", TextView.class);
    target.viewsCounterIcon = Utils.findRequiredViewAsType(source, R.id.viewsCounterIcon, "field 'viewsCounterIcon'", ImageView.class);
    // This id is a nested RecyclerView rather than a simple widget, and no adapter or layout
    // manager is set on it here.
    target.lastCommentList = Utils.findRequiredViewAsType(source, R.id.lastCommentList, "field 'lastCommentList'", RecyclerView.class);
    target.lastLikesList = Utils.findRequiredViewAsType(source, R.id.lastLikesList, "field 'lastLikesList'", TextView.class);
    target.feedSeeComments = Utils.findRequiredViewAsType(source, R.id.feedSeeComments, "field 'feedSeeComments'", TextView.class);
    target.createdOffline = Utils.findRequiredViewAsType(source, R.id.createdOffline, "field 'createdOffline'", FrameLayout.class);
    target.finishingUp = Utils.findRequiredViewAsType(source, R.id.finishingUp, "field 'finishingUp'", TextView.class);
    target.mProgressUploadInitial = Utils.findRequiredViewAsType(source, R.id.mProgressUploadInitial, "field 'mProgressUploadInitial'", ProgressBar.class);
    target.mProgressUpload = Utils.findRequiredViewAsType(source, R.id.mProgressUpload, "field 'mProgressUpload'", ProgressBar.class);
    target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'retryBtn'", AppCompatImageButton.class);
    target.optionsBtn = Utils.findRequiredViewAsType(source, R.id.optionsBtn, "field 'optionsBtn'", ImageView.class);
    target.feedView = Utils.findRequiredViewAsType(source, R.id.feedView, "field 'feedView'", FrameLayout.class);
    // From here on the field names differ from the layout ids (clhEmpty, tvMessageEmpty,
    // tvIconEmpty), so renaming either side means editing these three lines together.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.clhEmpty, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.tvMessageEmpty, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.tvIconEmpty, "field 'messageEmptyIcon'", TextView.class);
  }

  /**
   * Must be called at most once per instance, and on the UI thread like the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFeedAdapter$HomeFeedsViewHolder target = this.target;
    // A second call finds the reference already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder even though the holder itself lives on.
    this.target = null;

    // Nulls the same thirty-one fields in the same order as the constructor set them; a field
    // added above needs a matching line here, or the holder keeps that view.
    target.userImage = null;
    target.username = null;
    target.feedPlace = null;
    target.progressBarLoad = null;
    target.feedImage = null;
    target.videoLayout = null;
    target.feedThumbnail = null;
    target.feedVideoPlayBtn = null;
    target.feedBody = null;
    target.feedLink = null;
    target.feedDate = null;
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
    target.createdOffline = null;
    target.finishingUp = null;
    target.mProgressUploadInitial = null;
    target.mProgressUpload = null;
    target.retryBtn = null;
    target.optionsBtn = null;
    target.feedView = null;
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;
  }
}
