/*
 * Connects LinkDialogActivity's edit field and done button to views in the inflated layout, and
 * clears them on unbind. The constructor fills both fields by view id. unbind may run once,
 * because it drops its target first and throws on any later call.
 */
package com.k9.snaphub.activities.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class LinkDialogActivity_ViewBinding implements Unbinder {
  private LinkDialogActivity target;

  @UiThread
  public LinkDialogActivity_ViewBinding(LinkDialogActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail, and the quoted field name
    // appears in that error.
    target.link_field = Utils.findRequiredViewAsType(source, R.id.link_field, "field 'link_field'", AppCompatEditText.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'doneBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkDialogActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.link_field = null;
    target.doneBtn = null;
  }
}
