/*
 * Wires the views of one home feed row into a HomeFeedAdapter$HomeFeedsViewHolder, and later
 * detaches them. The constructor finds each view under the given source view by its numeric ID,
 * checks its class and stores it in the matching holder field. unbind sets those same fields back
 * to null. The binding keeps the holder in its target field between the two calls, so unbind can
 * run once after construction. The holder fields written here must keep the names and declared
 * types used in the lookups, or the code will not compile.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.ui.CustomProgressView;
import com.k9.snaphub.ui.CustomTextureView;

/**
 * Implements Butterknife's Unbinder, so the one who creates the binding can release all of the
 * row's views with a single unbind call.
 */
public class HomeFeedAdapter$HomeFeedsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until the first unbind, and that is
   * how a second unbind is detected.
   */
  private HomeFeedAdapter$HomeFeedsViewHolder target;

  /**
   * Must run on the UI thread because it reads the view tree of source. Each ID is searched within
   * source's hierarchy, so all 31 views must be found under it.
   */
  @UiThread
  public HomeFeedAdapter$HomeFeedsViewHolder_ViewBinding(HomeFeedAdapter$HomeFeedsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the ID is not found under source or the view
    // is not of the requested class, and the message includes the quoted field text. A layout
    // missing any one of these views stops the binding at that line instead of leaving a field
    // null.
    target.userImage = Utils.findRequiredViewAsType(source, 2131296941, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, 2131296950, "field 'username'", TextView.class);
    target.feedPlace = Utils.findRequiredViewAsType(source, 2131296512, "field 'feedPlace'", TextView.class);
    // Requested as CustomProgressView, so the view at this ID must be that class or a subclass of
    // it for the cast to succeed.
    target.progressBarLoad = Utils.findRequiredViewAsType(source, 2131296718, "field 'progressBarLoad'", CustomProgressView.class);
    target.feedImage = Utils.findRequiredViewAsType(source, 2131296508, "field 'feedImage'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, 2131296953, "field 'videoLayout'", FrameLayout.class);
    target.feedThumbnail = Utils.findRequiredViewAsType(source, 2131296514, "field 'feedThumbnail'", ImageView.class);
    // Likewise, the view at this ID must be a CustomTextureView in the layout.
    target.feedVideo = Utils.findRequiredViewAsType(source, 2131296517, "field 'feedVideo'", CustomTextureView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, 2131296956, "field 'videoTime'", TextView.class);
    target.videoTimeTotal = Utils.findRequiredViewAsType(source, 2131296958, "field 'videoTimeTotal'", TextView.class);
    target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, 2131296518, "field 'feedVideoPlayBtn'", ImageButton.class);
    target.feedBody = Utils.findRequiredViewAsType(source, 2131296505, "field 'feedBody'", TextView.class);
    target.feedLink = Utils.findRequiredViewAsType(source, 2131296510, "field 'feedLink'", TextView.class);
    target.feedDate = Utils.findRequiredViewAsType(source, 2131296515, "field 'feedDate'", TextView.class);
    target.feedUnlike = Utils.findRequiredViewAsType(source, 2131296516, "field 'feedUnlike'", ImageButton.class);
    target.feedLike = Utils.findRequiredViewAsType(source, 2131296509, "field 'feedLike'", ImageButton.class);
    target.feedFileLike = Utils.findRequiredViewAsType(source, 2131296507, "field 'feedFileLike'", ImageButton.class);
    target.feedComment = Utils.findRequiredViewAsType(source, 2131296506, "field 'feedComment'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, 2131296616, "field 'likeCounter'", TextView.class);
    target.viewsCounter = Utils.findRequiredViewAsType(source, 2131296964, "field 'viewsCounter'", TextView.class);
    target.viewsCounterIcon = Utils.findRequiredViewAsType(source, 2131296965, "field 'viewsCounterIcon'", ImageView.class);
    // The nested RecyclerView is bound only as a view here. This binding sets no adapter or layout
    // manager on it.
    target.lastCommentList = Utils.findRequiredViewAsType(source, 2131296606, "field 'lastCommentList'", RecyclerView.class);
    target.lastLikesList = Utils.findRequiredViewAsType(source, 2131296607, "field 'lastLikesList'", TextView.class);
    target.feedSeeComments = Utils.findRequiredViewAsType(source, 2131296513, "field 'feedSeeComments'", TextView.class);
    target.createdOffline = Utils.findRequiredViewAsType(source, 2131296419, "field 'createdOffline'", FrameLayout.class);
    target.finishingUp = Utils.findRequiredViewAsType(source, 2131296528, "field 'finishingUp'", TextView.class);
    target.mProgressUploadInitial = Utils.findRequiredViewAsType(source, 2131296726, "field 'mProgressUploadInitial'", ProgressBar.class);
    target.mProgressUpload = Utils.findRequiredViewAsType(source, 2131296719, "field 'mProgressUpload'", ProgressBar.class);
    // Requested as AppCompatImageButton, unlike the ImageButton fields around it. The view at this
    // ID must be of that class.
    target.retryBtn = Utils.findRequiredViewAsType(source, 2131296755, "field 'retryBtn'", AppCompatImageButton.class);
    target.optionsBtn = Utils.findRequiredViewAsType(source, 2131296675, "field 'optionsBtn'", ImageView.class);
    target.img_vol = Utils.findRequiredViewAsType(source, 2131296586, "field 'img_vol'", ImageView.class);
  }

  /**
   * Releases the holder's view references. CallSuper requires any override in a subclass to call
   * this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFeedAdapter$HomeFeedsViewHolder target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder. The local copy is
    // still used below.
    this.target = null;

    // Nulls the same 31 fields that the constructor set, in the same order. A field added to the
    // constructor needs a matching line here.
    target.userImage = null;
    target.username = null;
    target.feedPlace = null;
    target.progressBarLoad = null;
    target.feedImage = null;
    target.videoLayout = null;
    target.feedThumbnail = null;
    target.feedVideo = null;
    target.videoTime = null;
    target.videoTimeTotal = null;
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
    target.img_vol = null;
  }
}
