/*
 * Binds PrivacyActivity's fields and its close button to views found in a source view, and undoes
 * this later. The constructor fills the four TextView fields and attaches a click listener that
 * forwards to onClose. unbind nulls the fields again and detaches the listener.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View closeView;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView, so a layout
    // mismatch fails at bind time.
    target.privacyTermes = Utils.findRequiredViewAsType(source, R.id.privacyTermes, "field 'privacyTermes'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so onClose is
    // not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call to unbind reach the check above and throw.
    this.target = null;

    target.privacyTermes = null;
    target.version = null;
    target.appName = null;
    target.titleToolbar = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
