/*
 * Looks up CrashActivity's two text views in the inflated layout and stores them in its fields,
 * then sets them back to null on unbind. The required lookups throw if a view id is missing or has
 * another type.
 */
package com.k9.snaphub.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CrashActivity_ViewBinding implements Unbinder {
  private CrashActivity target;

  @UiThread
  public CrashActivity_ViewBinding(CrashActivity target, View source) {
    this.target = target;

    target.opsText = Utils.findRequiredViewAsType(source, R.id.ops_error, "field 'opsText'", TextView.class);
    target.emoText = Utils.findRequiredViewAsType(source, R.id.emo_text, "field 'emoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashActivity target = this.target;
    // A binding can be cleared only once. A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opsText = null;
    target.emoText = null;
  }
}
