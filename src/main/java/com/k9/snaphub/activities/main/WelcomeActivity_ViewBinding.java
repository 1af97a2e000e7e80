/*
 * Fills WelcomeActivity's sign-in and sign-up form fields from a source view and attaches click
 * handlers that call the activity's SignUp and SignIn methods. The constructor keeps the two
 * clicked views in this object's own fields, because unbind must remove their listeners after the
 * activity's fields are nulled. unbind clears every bound field, detaches both listeners, and
 * throws if it is called a second time.
 */
package com.k9.snaphub.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind also uses it as the guard against running
   * twice.
   */
  private WelcomeActivity target;

  /**
   * Kept so unbind can detach the listener even after the activity's SignBtn field has been
   * cleared.
   */
  private View signBtnView;

  /**
   * SignInBtn gets no field on the activity, so this is the only reference unbind has for removing
   * its listener.
   */
  private View signInView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    // Holds the untyped view for the two buttons that need both a lookup and a listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.AppName = Utils.findRequiredViewAsType(source, R.id.AppName, "field 'AppName'", AppCompatTextView.class);
    target.shortDescription = Utils.findRequiredViewAsType(source, R.id.shortDescription, "field 'shortDescription'", AppCompatTextView.class);
    target.GoToSignInBtn = Utils.findRequiredViewAsType(source, R.id.GoToSignInBtn, "field 'GoToSignInBtn'", AppCompatTextView.class);
    target.GoToSignUpBtn = Utils.findRequiredViewAsType(source, R.id.GoToSignUpBtn, "field 'GoToSignUpBtn'", AppCompatTextView.class);
    target.BackSignIn = Utils.findRequiredViewAsType(source, R.id.BackSignIn, "field 'BackSignIn'", TextView.class);
    target.BackSignUp = Utils.findRequiredViewAsType(source, R.id.BackSignUp, "field 'BackSignUp'", TextView.class);
    target.forgotBtn = Utils.findRequiredViewAsType(source, R.id.forgotBtn, "field 'forgotBtn'", TextView.class);
    target.resendEmailBtn = Utils.findRequiredViewAsType(source, R.id.resendEmailBtn, "field 'resendEmailBtn'", TextView.class);
    target.SignInUserEmail = Utils.findRequiredViewAsType(source, R.id.SignInUserEmail, "field 'SignInUserEmail'", TextInputEditText.class);
    target.SignInUserPassword = Utils.findRequiredViewAsType(source, R.id.SignInUserPassword, "field 'SignInUserPassword'", TextInputEditText.class);
    target.SignUpUserAvatar = Utils.findRequiredViewAsType(source, R.id.SignUpUserAvatar, "field 'SignUpUserAvatar'", AppCompatImageView.class);
    target.SignUpUserAvatarEdit = Utils.findRequiredViewAsType(source, R.id.SignUpUserAvatarEdit, "field 'SignUpUserAvatarEdit'", AppCompatImageView.class);
    target.SignUpUserEmail = Utils.findRequiredViewAsType(source, R.id.SignUpUserEmail, "field 'SignUpUserEmail'", TextInputEditText.class);
    target.SignUpUserPhone = Utils.findRequiredViewAsType(source, R.id.SignUpUserPhone, "field 'SignUpUserPhone'", TextInputEditText.class);
    target.userCountry = Utils.findRequiredViewAsType(source, R.id.userCountry, "field 'userCountry'", TextInputEditText.class);
    target.SignUpUserName = Utils.findRequiredViewAsType(source, R.id.SignUpUserName, "field 'SignUpUserName'", TextInputEditText.class);
    target.SignUpUserPassword = Utils.findRequiredViewAsType(source, R.id.SignUpUserPassword, "field 'SignUpUserPassword'", TextInputEditText.class);
    target.SignUpUserPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.SignUpUserPasswordConfirm, "field 'SignUpUserPasswordConfirm'", TextInputEditText.class);
    // findRequiredView followed by castView keeps the plain view for the listener. The description
    // names both the field and the method, so an error for a missing view mentions both.
    view = Utils.findRequiredView(source, R.id.SignBtn, "field 'SignBtn' and method 'SignUp'");
    target.SignBtn = Utils.castView(view, R.id.SignBtn, "field 'SignBtn'", TextView.class);
    signBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start SignUp
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This uses the captured constructor parameter, not this.target, so it would still reach
        // the activity after unbind if the listener were not removed there.
        target.SignUp();
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
    // Only a listener is attached here, and no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.SignInBtn, "method 'SignIn'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.SignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Fails fast on a repeated unbind, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.AppName = null;
    target.shortDescription = null;
    target.GoToSignInBtn = null;
    target.GoToSignUpBtn = null;
    target.BackSignIn = null;
    target.BackSignUp = null;
    target.forgotBtn = null;
    target.resendEmailBtn = null;
    target.SignInUserEmail = null;
    target.SignInUserPassword = null;
    target.SignUpUserAvatar = null;
    target.SignUpUserAvatarEdit = null;
    target.SignUpUserEmail = null;
    target.SignUpUserPhone = null;
    target.userCountry = null;
    target.SignUpUserName = null;
    target.SignUpUserPassword = null;
    target.SignUpUserPasswordConfirm = null;
    target.SignBtn = null;
    target.frameLayout = null;

    // Without removing these, both views would keep the anonymous listeners, and those listeners
    // hold a reference to the activity through the captured target.
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
