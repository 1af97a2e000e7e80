/*
 * Copies the four views of CommentsAdapter's CommentsResumeViewHolder into its fields by id when
 * constructed, and sets them to null on unbind. A missing id or a view of the wrong type fails
 * binding, with the field name in the error.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CommentsAdapter$CommentsResumeViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentsResumeViewHolder target;

  @UiThread
  public CommentsAdapter$CommentsResumeViewHolder_ViewBinding(CommentsAdapter.CommentsResumeViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.commentDate, "field 'commentDate'", TextView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.commentBody, "field 'commentBody'", TextView.class);
    target.optionsBtn = Utils.findRequiredViewAsType(source, R.id.optionsBtn, "field 'optionsBtn'", ImageView.class);
  }

  /**
   * Can run only once. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentsResumeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind reaches the check above.
    this.target = null;

    target.userImage = null;
    target.commentDate = null;
    target.commentBody = null;
    target.optionsBtn = null;
  }
}
