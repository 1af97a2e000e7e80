/*
 * Binds SelectPhoneActivity's four views into its fields and sends clicks on the close and save
 * buttons to onClose and onSave through debouncing listeners. The two button views are kept so
 * unbind can detach their listeners after it has cleared the view fields. A missing or wrongly
 * typed view makes the constructor throw.
 */
package com.k9.snaphub.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class SelectPhoneActivity_ViewBinding implements Unbinder {
  private SelectPhoneActivity target;

  /**
   * Held only so unbind can remove the listener set on each button.
   */
  private View closeButton;
  private View saveButton;

  @UiThread
  public SelectPhoneActivity_ViewBinding(SelectPhoneActivity target, View source) {
    this.target = target;

    target.userCountryCode = Utils.findRequiredViewAsType(source, R.id.user_country_code, "field 'userCountryCode'", AppCompatTextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    target.shortDescription = Utils.findRequiredViewAsType(source, R.id.short_description, "field 'shortDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onClose'");
    closeButton = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not call onClose or onSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onSave'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhoneActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCountryCode = null;
    target.userPhone = null;
    target.titleToolbar = null;
    target.shortDescription = null;

    // Removing the listeners drops their references to the activity, which they reach through
    // target.
    closeButton.setOnClickListener(null);
    closeButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
