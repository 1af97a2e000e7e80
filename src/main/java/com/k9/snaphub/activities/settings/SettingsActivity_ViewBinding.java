/*
 * Connects a SettingsActivity to the views in its layout. The constructor looks up each required
 * view in source, stores it in the matching field of the activity, and attaches debounced click
 * listeners to three more views that call back into the activity. Those three views are kept in
 * this object so that unbind can detach their listeners later. unbind nulls every field it set and
 * uses the target reference as its single-use guard.
 */
package com.k9.snaphub.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks the binding as already cleared.
   */
  private SettingsActivity target;

  /**
   * These are kept only so unbind can remove the click listeners. The other bound views are
   * reached through the activity's fields.
   */
  private View chatsBtn;
  private View accountBtn;
  private View closeBtn;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the requested type.
    // The quoted description names the field in the error message.
    target.editProfileBtn = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'editProfileBtn'", LinearLayout.class);
    target.changePasswordBtn = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'changePasswordBtn'", LinearLayout.class);
    target.languageBtn = Utils.findRequiredViewAsType(source, R.id.change_language, "field 'languageBtn'", LinearLayout.class);
    target.notificationsBtn = Utils.findRequiredViewAsType(source, R.id.notifications, "field 'notificationsBtn'", LinearLayout.class);
    target.aboutUsBtn = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'aboutUsBtn'", LinearLayout.class);
    target.editProfileBtnText = Utils.findRequiredViewAsType(source, R.id.edit_profile_text_btn, "field 'editProfileBtnText'", TextView.class);
    target.changePasswordBtnText = Utils.findRequiredViewAsType(source, R.id.change_password_text_btn, "field 'changePasswordBtnText'", TextView.class);
    target.languageBtnText = Utils.findRequiredViewAsType(source, R.id.language_text_btn, "field 'languageBtnText'", TextView.class);
    target.notificationsBtnText = Utils.findRequiredViewAsType(source, R.id.notifications_text_btn, "field 'notificationsBtnText'", TextView.class);
    target.aboutUsBtnText = Utils.findRequiredViewAsType(source, R.id.about_us_text_btn, "field 'aboutUsBtnText'", TextView.class);
    target.chats = Utils.findRequiredViewAsType(source, R.id.chats, "field 'chats'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.accounts, "field 'account'", TextView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar_settings_activity, "field 'titleToolbar'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.chats_settings, "method 'launchChatsSettings'");
    chatsBtn = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap launches the chats screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchChatsSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_settings, "method 'launchAccountSettings'");
    accountBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchAccountSettings();
      }
    });
    // The close button uses the same debouncing, so a double tap calls onClose, and therefore
    // finish(), only once.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call to unbind fails here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editProfileBtn = null;
    target.changePasswordBtn = null;
    target.languageBtn = null;
    target.notificationsBtn = null;
    target.aboutUsBtn = null;
    target.editProfileBtnText = null;
    target.changePasswordBtnText = null;
    target.languageBtnText = null;
    target.notificationsBtnText = null;
    target.aboutUsBtnText = null;
    target.chats = null;
    target.account = null;
    target.titleToolbar = null;

    // Removing the listeners means these views no longer keep callbacks that reach the activity.
    chatsBtn.setOnClickListener(null);
    chatsBtn = null;
    accountBtn.setOnClickListener(null);
    accountBtn = null;
    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
