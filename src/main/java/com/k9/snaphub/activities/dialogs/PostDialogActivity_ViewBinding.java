/*
 * Links PostDialogActivity's two button fields to the views with matching ids under a given root
 * view. unbind later clears those fields along with its own target reference, so a binding can be
 * unbound only once.
 */
package com.k9.snaphub.activities.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class PostDialogActivity_ViewBinding implements Unbinder {
  private PostDialogActivity target;

  @UiThread
  public PostDialogActivity_ViewBinding(PostDialogActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed, so a missing view or one that is not a TextView fails
    // here instead of leaving a null field.
    target.updatePostBtn = Utils.findRequiredViewAsType(source, R.id.update_post_button, "field 'updatePostBtn'", TextView.class);
    target.deletePostBtn = Utils.findRequiredViewAsType(source, R.id.delete_post_button, "field 'deletePostBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDialogActivity target = this.target;
    // A second unbind throws rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updatePostBtn = null;
    target.deletePostBtn = null;
  }
}
