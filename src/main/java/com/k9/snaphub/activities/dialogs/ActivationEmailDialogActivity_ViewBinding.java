/*
 * Connects the three bound fields of ActivationEmailDialogActivity to views in the inflated layout
 * and clears them again. The constructor fills each field by its view id, and unbind sets them
 * back to null. unbind clears its own target reference first, so a second call throws instead of
 * running twice.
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

public class ActivationEmailDialogActivity_ViewBinding implements Unbinder {
  private ActivationEmailDialogActivity target;

  @UiThread
  public ActivationEmailDialogActivity_ViewBinding(ActivationEmailDialogActivity target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'doneBtn'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivationEmailDialogActivity target = this.target;
    // A null target means unbind already ran, since it is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneBtn = null;
    target.description = null;
    target.email = null;
  }
}
