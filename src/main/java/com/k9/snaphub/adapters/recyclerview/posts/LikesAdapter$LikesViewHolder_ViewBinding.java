/*
 * Fills and later clears the three view fields of a LikesAdapter$LikesViewHolder. The constructor
 * finds each view under source by ID and casts it to the requested class. unbind nulls the same
 * fields and drops the holder reference, and it throws IllegalStateException if called a second
 * time.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LikesAdapter$LikesViewHolder_ViewBinding implements Unbinder {
  private LikesAdapter$LikesViewHolder target;

  @UiThread
  public LikesAdapter$LikesViewHolder_ViewBinding(LikesAdapter$LikesViewHolder target, View source) {
    this.target = target;

    // If an ID is missing, or its view is of the wrong class, the lookup throws with the quoted
    // field text in its message.
    target.userImage = Utils.findRequiredViewAsType(source, 2131296941, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, 2131296950, "field 'username'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, 2131296618, "field 'userStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikesAdapter$LikesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.username = null;
    target.userStatus = null;
  }
}
