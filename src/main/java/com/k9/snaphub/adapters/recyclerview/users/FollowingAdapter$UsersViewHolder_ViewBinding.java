/*
 * Connects the view fields of a FollowingAdapter.UsersViewHolder to the child views of its
 * inflated row, and later disconnects them. The constructor finds each view by its id, casts it to
 * the field's type and stores it in the holder. unbind then sets the same fields to null, so the
 * holder stops referring to the views.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowingAdapter$UsersViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, which is how a cleared binding
   * is recognised.
   */
  private FollowingAdapter.UsersViewHolder target;

  @UiThread
  public FollowingAdapter$UsersViewHolder_ViewBinding(FollowingAdapter.UsersViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view has this id or the view has another type. The quoted
    // text names the field in that error.
    target.userImage = Utils.findRequiredViewAsType(source, 2131296941, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, 2131296950, "field 'username'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, 2131296618, "field 'userStatus'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, 2131296532, "field 'followBtn'", FrameLayout.class);
    target.unFollowBtn = Utils.findRequiredViewAsType(source, 2131296922, "field 'unFollowBtn'", FrameLayout.class);
    target.progressBarUnFollow = Utils.findRequiredViewAsType(source, 2131296631, "field 'progressBarUnFollow'", ProgressBar.class);
    target.progressBarFollow = Utils.findRequiredViewAsType(source, 2131296629, "field 'progressBarFollow'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingAdapter.UsersViewHolder target = this.target;
    // A second unbind call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.username = null;
    target.userStatus = null;
    target.followBtn = null;
    target.unFollowBtn = null;
    target.progressBarUnFollow = null;
    target.progressBarFollow = null;
  }
}
