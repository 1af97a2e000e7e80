/*
 * Attaches an EditProfileActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and wires the save and close buttons to the
 * activity's onSave and onClose. unbind undoes this: it clears every field the constructor set and
 * detaches both click listeners, so the views stop pointing back at the activity. The constructor
 * must run on the UI thread before the activity uses those fields, and unbind may be called only
 * once after it.
 */
package com.k9.snaphub.activities.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. unbind sets it to null, which is how a second call
   * is detected.
   */
  private EditProfileActivity target;

  /**
   * The save and close views are stored because unbind must remove the listeners that were
   * installed on them.
   */
  private View saveView;

  private View closeView;

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from source
    // or the view is not of the stated class. A layout change therefore fails here at bind time
    // rather than as a null later.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'gender'", EditText.class);
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.user_birthdate, "field 'dateOfBirth'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'email'", EditText.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.user_website, "field 'website'", EditText.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.user_full_name, "field 'fullName'", EditText.class);
    target.usreBio = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'usreBio'", EditText.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", EditText.class);
    target.userCountry = Utils.findRequiredViewAsType(source, R.id.user_country, "field 'userCountry'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
    target.privacySwitch = Utils.findRequiredViewAsType(source, R.id.private_switch, "field 'privacySwitch'", Switch.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.private_info_privacy, "field 'privacy'", TextView.class);
    target.basicInfo = Utils.findRequiredViewAsType(source, R.id.basic_info, "field 'basicInfo'", TextView.class);
    target.privateInfo = Utils.findRequiredViewAsType(source, R.id.private_info, "field 'privateInfo'", TextView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    target.UserAvatar = Utils.findRequiredViewAsType(source, R.id.user_opp_avatar, "field 'UserAvatar'", AppCompatImageView.class);
    target.UserAvatarEditBtn = Utils.findRequiredViewAsType(source, R.id.edit_user_opp_avatar, "field 'UserAvatarEditBtn'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSave'");
    saveView = view;
    // The debouncing listener ignores taps that arrive before the first one has been handled, so a
    // quick double tap does not call onSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClose'");
    closeView = view;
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
    EditProfileActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including the oddly named usreBio. A
    // field added to one list must also be added to the other.
    target.userName = null;
    target.gender = null;
    target.dateOfBirth = null;
    target.email = null;
    target.website = null;
    target.fullName = null;
    target.usreBio = null;
    target.userStatus = null;
    target.userCountry = null;
    target.userPhone = null;
    target.privacySwitch = null;
    target.privacy = null;
    target.basicInfo = null;
    target.privateInfo = null;
    target.titleToolbar = null;
    target.UserAvatar = null;
    target.UserAvatarEditBtn = null;

    // Removing the listeners drops the anonymous classes' hold on the captured target, so the
    // buttons no longer keep the activity reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
