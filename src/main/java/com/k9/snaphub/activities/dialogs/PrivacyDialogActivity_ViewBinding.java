/*
 * Fills PrivacyDialogActivity's switch, done button and label fields from the views with matching
 * ids under a root view. unbind resets those fields and its own target reference to null, so a
 * second unbind throws an IllegalStateException.
 */
package com.k9.snaphub.activities.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class PrivacyDialogActivity_ViewBinding implements Unbinder {
  private PrivacyDialogActivity target;

  @UiThread
  public PrivacyDialogActivity_ViewBinding(PrivacyDialogActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of a different class fails at
    // bind time rather than later.
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'aSwitch'", Switch.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneBtn'", TextView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;
    target.doneBtn = null;
    target.privacy = null;
  }
}
