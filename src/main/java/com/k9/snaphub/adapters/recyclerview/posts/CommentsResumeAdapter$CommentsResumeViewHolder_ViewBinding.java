/*
 * Copies the commentBody view of CommentsResumeAdapter's CommentsResumeViewHolder into its field
 * by id, and sets it to null on unbind. A missing id or a view that is not a TextView fails
 * binding.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CommentsResumeAdapter$CommentsResumeViewHolder_ViewBinding implements Unbinder {
  private CommentsResumeAdapter.CommentsResumeViewHolder target;

  @UiThread
  public CommentsResumeAdapter$CommentsResumeViewHolder_ViewBinding(CommentsResumeAdapter.CommentsResumeViewHolder target, View source) {
    this.target = target;

    target.commentBody = Utils.findRequiredViewAsType(source, R.id.commentBody, "field 'commentBody'", TextView.class);
  }

  /**
   * Can run only once. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentsResumeAdapter.CommentsResumeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentBody = null;
  }
}
