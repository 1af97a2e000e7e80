/*
 * Attaches AccountSettingsActivity's six view fields and two click methods to a layout, and
 * detaches them. The constructor finds each view by id, stores the typed views on the activity and
 * gives the close and blocked-contacts views click listeners that call onClose and
 * launchBlockedContacts. It keeps those two views so that unbind, after nulling the fields, can
 * remove their listeners. The views given listeners only, such as close and
 * blocked_contacts_layout, are not stored on the activity.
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

public class AccountSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind, which checks it to reject a second call.
   */
  private AccountSettingsActivity target;

  /**
   * Kept only so unbind can detach the close listener.
   */
  private View onCloseView;
  private View launchBlockedContactsView;

  @UiThread
  public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", LinearLayout.class);
    target.deactivateBtn = Utils.findRequiredViewAsType(source, R.id.deactivate_btn, "field 'deactivateBtn'", LinearLayout.class);
    target.blockedContacts = Utils.findRequiredViewAsType(source, R.id.blocked_contacts, "field 'blockedContacts'", TextView.class);
    target.logoutBtnText = Utils.findRequiredViewAsType(source, R.id.logout_btn_txt, "field 'logoutBtnText'", TextView.class);
    target.deactivateBtnText = Utils.findRequiredViewAsType(source, R.id.deactivate_btn_txt, "field 'deactivateBtnText'", TextView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'titleToolbar'", TextView.class);
    // findRequiredView fails if the id is absent; the quoted text names the bound method in that
    // failure's message.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    onCloseView = view;
    // The debouncing listener ignores clicks that come right after a handled one, so a quick
    // double tap runs onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.blocked_contacts_layout, "method 'launchBlockedContacts'");
    launchBlockedContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchBlockedContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingsActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutBtn = null;
    target.deactivateBtn = null;
    target.blockedContacts = null;
    target.logoutBtnText = null;
    target.deactivateBtnText = null;
    target.titleToolbar = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    onCloseView.setOnClickListener(null);
    onCloseView = null;
    launchBlockedContactsView.setOnClickListener(null);
    launchBlockedContactsView = null;
  }
}
