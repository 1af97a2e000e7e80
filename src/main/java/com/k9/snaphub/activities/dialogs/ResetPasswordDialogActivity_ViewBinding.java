/*
 * Assigns ResetPasswordDialogActivity's done button, description label and email field from views
 * under a root view by id, checking each one's type. unbind nulls those three fields and the
 * target reference; calling it again finds no target and throws an IllegalStateException.
 */
package com.k9.snaphub.activities.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class ResetPasswordDialogActivity_ViewBinding implements Unbinder {
  private ResetPasswordDialogActivity target;

  @UiThread
  public ResetPasswordDialogActivity_ViewBinding(ResetPasswordDialogActivity target,
      View source) {
    this.target = target;

    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneBtn'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The email view must be an EditText, since the activity reads its text and sets validation
    // errors on it.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneBtn = null;
    target.description = null;
    target.email = null;
  }
}
