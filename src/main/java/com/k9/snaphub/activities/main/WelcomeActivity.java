/*
 * Runs the entry screen: a user with a saved token is sent on to PreMainActivity or MainActivity,
 * and a user without one gets a three-page pager whose middle page links to sign-up on page 0 and
 * sign-in on page 2. Sign-in and sign-up clicks go to WelcomePresenter. The activity shows trimmed
 * form text through getters and shows field errors, snackbars and a form reset through its public
 * methods. Phone, country and avatar pickers return through onActivityResult into the sign-up
 * fields and avatarPath, which is later passed to registration. A looping hue animation repaints
 * the background until onDestroy cancels it, and the token routing runs again when request code 4
 * reports a permission grant.
 */
package com.k9.snaphub.activities.main;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.SelectPhoneActivity;
import com.k9.snaphub.activities.dialogs.ActivationEmailDialogActivity;
import com.k9.snaphub.activities.dialogs.ResetPasswordDialogActivity;
import com.k9.snaphub.activities.settings.CountryActivity;
import com.k9.snaphub.adapters.viewpagers.WelcomeViewPagerAdapter;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetCamera;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PermissionHandler;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.interfaces.auth.LoginInterface;
import com.k9.snaphub.interfaces.auth.RegisterInterface;
import com.k9.snaphub.presenters.WelcomePresenter;

public class WelcomeActivity extends AppCompatActivity implements LoginInterface, RegisterInterface {

    /**
     * Root container of the layout; the animated gradient is drawn on it and the snackbars are
     * anchored to it.
     */
    @BindView(R.id.FrameContainer)
    FrameLayout frameLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.EmailAddressIn)
    TextInputEditText SignInUserEmail;
    @BindView(R.id.pswIn)
    TextInputEditText SignInUserPassword;
    @BindView(R.id.EmailAddressUp)
    TextInputEditText SignUpUserEmail;
    @BindView(R.id.pswUp)
    TextInputEditText SignUpUserPassword;
    @BindView(R.id.pswUpConfirm)
    TextInputEditText SignUpUserPasswordConfirm;
    @BindView(R.id.avatarImageUp)
    AppCompatImageView SignUpUserAvatar;
    @BindView(R.id.avatarImageEditUp)
    AppCompatImageView SignUpUserAvatarEdit;


    @BindView(R.id.countryUp)
    TextInputEditText userCountry;
    @BindView(R.id.phoneNumberUp)
    TextInputEditText SignUpUserPhone;
    @BindView(R.id.userNameUp)
    TextInputEditText SignUpUserName;

    @BindView(R.id.appNameMain)
    AppCompatTextView AppName;
    @BindView(R.id.backSignIn)
    TextView BackSignIn;
    @BindView(R.id.backSignUp)
    TextView BackSignUp;
    @BindView(R.id.goToSignUp)
    AppCompatTextView GoToSignUpBtn;
    @BindView(R.id.goToSignIn)
    AppCompatTextView GoToSignInBtn;

    @BindView(R.id.go)
    TextView SignBtn;
    /**
     * Path of the picked avatar image, set in onActivityResult and null until then; it is passed
     * as-is to registerUser and reset to null after a successful registration.
     */
    String avatarPath;
    @BindView(R.id.forgotPassword)
    TextView forgotBtn;
    @BindView(R.id.resentEmailBtn)
    TextView resendEmailBtn;
    @BindView(R.id.shortDescriptionApp)
    AppCompatTextView shortDescription;

    /**
     * Created in onCreate after the token routing, so it is built even when the activity has just
     * called finish().
     */
    private WelcomePresenter presenter;
    /**
     * Working HSV triple for the background: index 0 (hue) is rewritten on every animation frame,
     * while saturation and value stay fixed at 1.
     */
    float[] hsvValues;
    /**
     * Kept as a field so onDestroy can cancel the infinitely repeating animation.
     */
    private ValueAnimator colorAnimation;
    /**
     * Routes logged-in users away, asks for storage access otherwise, then builds the pager, click
     * handlers, fonts, fade-in and background animation; the setup after the routing runs in every
     * case, because finish() does not end this method.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and above the layout extends under a transparent status bar so the gradient
        // fills the whole screen.
        if (AppHelper.isLollipopOrAbove()) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.swipe_view);

        // Must follow setContentView, since the bound views are looked up in the inflated layout;
        // every later use of the fields depends on it.
        ButterKnife.bind(this);

        // A non-null token means a stored login; shouldShowPreMain then picks between
        // PreMainActivity and MainActivity.
        if (PreferenceManager.getToken(this) != null) {
            if (PreferenceManager.shouldShowPreMain(this)) {
                Intent intent1 = new Intent(this, PreMainActivity.class);
                // NEW_TASK together with CLEAR_TOP starts PreMainActivity with the activities
                // above it in the task cleared, and this screen is finished right after.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                this.finish();
                AnimationsUtil.overrideExitTransition(this);
            }else{
                // Check the app version and fetch ads data after a short delay
                new Handler().postDelayed(() -> {
                    checkAppVersion();
                    fetchAdsInfo();
                    fetchAdsSettings();
                }, 3000);

                Intent intent1 = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent1);
                finish();
            }
        }else{
            // Without a token only the storage read permission is requested; the answer arrives in
            // onRequestPermissionsResult.
            if (!PermissionHandler.hasStoragePermissions(SocApplication.getInstance())) {
                AppHelper.logDebug();
                PermissionHandler.requestPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // instantiate our presenter class
         presenter =
                new WelcomePresenter(this);
        // Call init services we want to use
         presenter.initServices();

        // Set up the ViewPager with the sections adapter.
        WelcomeViewPagerAdapter mSectionsPagerAdapter = new WelcomeViewPagerAdapter(this);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Page 1 is the landing page; the buttons below move to page 0 for sign-up and page 2 for
        // sign-in, and both back links return to 1.
        mViewPager.setCurrentItem(1);

        // Create and assign Fonts resources  Spumante , Futura
        Typeface heading = Typeface.createFromAsset(getAssets(), "fonts/Spumante_regular.ttf");
        Typeface short_description = Typeface.createFromAsset(getAssets(), "fonts/Futura.otf");
        AppName.setTypeface(heading);
        shortDescription.setTypeface(short_description);


        // ForgotPassword and resend activation email Btns
        forgotBtn.setOnClickListener(view -> AppHelper.launchActivity(WelcomeActivity.this, ResetPasswordDialogActivity.class));
        resendEmailBtn.setOnClickListener(view -> AppHelper.launchActivity(WelcomeActivity.this, ActivationEmailDialogActivity.class));


        // GoToSignIn Btn
        GoToSignInBtn.setOnClickListener(view -> mViewPager.setCurrentItem(2,true));


        // GoToSignUp Btn
        GoToSignUpBtn.setOnClickListener(view -> mViewPager.setCurrentItem(0,true));


        // back From SignIn
        BackSignIn.setOnClickListener(view -> mViewPager.setCurrentItem(1,true));


        // back From SignUp
        BackSignUp.setOnClickListener(view ->  mViewPager.setCurrentItem(1,true));

        // prepare Register phone number Activity on click
        SignUpUserPhone.setFocusable(false);
        // Focus is turned off just above so a tap opens SelectPhoneActivity instead of the
        // keyboard; request code 6 brings back "userPhone".
        SignUpUserPhone.setOnClickListener(view -> {
            Intent intent = new Intent(WelcomeActivity.this, SelectPhoneActivity.class);
            startActivityForResult(intent,6);
        });

        // prepare Register Country select Activity on click
        userCountry.setFocusable(false);
        // Same pattern for the country field: request code 5, with the "forCountry" extra set to
        // true, returns "countryName".
        userCountry.setOnClickListener(view -> {

            Intent intent = new Intent(WelcomeActivity.this, CountryActivity.class);
            intent.putExtra("forCountry",true);
            startActivityForResult(intent, 5);
        });

        // AvatarPicker
        SignUpUserAvatarEdit.setOnClickListener(v -> {
            // Opens the camera bottom sheet for choosing an avatar; the pencil view triggers it,
            // not the avatar image itself.
            BottomSheetCamera bottomSheetDialogCameraFragment = new BottomSheetCamera();
            bottomSheetDialogCameraFragment.show(getSupportFragmentManager(),bottomSheetDialogCameraFragment.getTag());

        });

        final ObjectAnimator alphaAnimatorAppNameAnimator = ObjectAnimator.ofFloat(AppName, "Alpha", 0f, 1f);
        final ObjectAnimator alphaAnimatorAppDescriptionAnimator = ObjectAnimator.ofFloat(shortDescription, "Alpha", 0f, 1f);
        final ObjectAnimator alphaAnimatorSignInAnimator = ObjectAnimator.ofFloat(GoToSignInBtn, "Alpha", 0f, 1f);
        final ObjectAnimator alphaAnimatorSignUpAnimator = ObjectAnimator.ofFloat(GoToSignUpBtn, "Alpha", 0f, 1f);

        // Fades the app name, description and both navigation buttons from 0 to 1 alpha together
        // over one second.
        final AnimatorSet as = new AnimatorSet();
        as.playTogether(alphaAnimatorAppNameAnimator, alphaAnimatorAppDescriptionAnimator, alphaAnimatorSignInAnimator, alphaAnimatorSignUpAnimator);
        as.setDuration(1000);
        as.start();


        //////////////////////////////////////////////////////////////////
        // Background color transition start / end color



        final int androidColors [] = {AppHelper.getColor(this,R.color.colorPrimaryDark),AppHelper.getColor(this,R.color.colorAccentDark)};

        // Saturation and value at 1 give fully saturated, full-brightness hues for the sweep.
        hsvValues = new float[3];
        hsvValues[1] = 1f;
        hsvValues[2] = 1f;

        // The ARGB evaluator's interpolated value between the two theme colors is never read; the
        // listener uses only the animated fraction.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),androidColors[0],androidColors[1]);

        colorAnimation.addUpdateListener(valueAnimator -> {
            // The fraction from 0 to 1 maps to a hue from 0 to 360; for example a fraction of 0.25
            // gives hue 90. Hue 0 and hue 360 give the same color, so each repeat starts where the
            // last one ended.
            hsvValues[0] = (360f * valueAnimator.getAnimatedFraction());
            gradientColor = Color.HSVToColor(hsvValues);

            // The gradient runs from colorAccent at the bottom-right to the current hue at the
            // top-left, and a new drawable is built on every frame.
            GradientDrawable colorDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    new int[] {AppHelper.getColor(WelcomeActivity.this, R.color.colorAccent),gradientColor});

            colorDrawable.setCornerRadius(0f);

            frameLayout.setBackground(colorDrawable);
            // The alpha is set again on every frame, so the container always stays at 80% opacity
            // while the animation runs.
            frameLayout.setAlpha(0.8f);


                });

        // INFINITE repeats keep the listener running until the cancel in onDestroy.
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // animationDuration is a field initialiser further down, but it is set when the activity
        // is constructed, so it is already 38000 here. One full sweep of the hue wheel takes 38 s,
        // and it repeats until the screen is destroyed.
        colorAnimation.setDuration(animationDuration);

        colorAnimation.start();



        // These Futura typefaces come from AppHelper; the call for shortDescription replaces the
        // asset font it was given earlier in this method.
        SignBtn.setTypeface(AppHelper.getTypeface(this,"Futura"));
        shortDescription.setTypeface(AppHelper.getTypeface(this,"Futura"));
        GoToSignInBtn.setTypeface(AppHelper.getTypeface(this,"Futura"));
        GoToSignUpBtn.setTypeface(AppHelper.getTypeface(this,"Futura"));
        BackSignIn.setTypeface(AppHelper.getTypeface(this,"Futura"));
        BackSignUp.setTypeface(AppHelper.getTypeface(this,"Futura"));
        forgotBtn.setTypeface(AppHelper.getTypeface(this,"Futura"));
        resendEmailBtn.setTypeface(AppHelper.getTypeface(this,"Futura"));
    }


    /**
     * Method to hide login form keyboard.
     */
    public final void hideSignInKeyboard() {
        // The password field only supplies the window token; any view in this window would hide
        // the same keyboard.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SignInUserPassword.getWindowToken(), 0);
    }


    /**
     * Method to hide signup form keyboard.
     */
    public final void hideSignUpKeyboard() {
        // Uses the confirm-password field's token for the sign-up form, in the same way as the
        // sign-in version.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SignUpUserPasswordConfirm.getWindowToken(), 0);
    }


    /**
     * Read only once, by setDuration in onCreate, so changing it afterwards does not affect an
     * animation that is already running.
     */
    int animationDuration = 38000; // Duration for transition
    /**
     * Last hue color computed by the update listener, overwritten on every frame.
     */
    int gradientColor;

    /**
     * Handle onActivity result from ( Phone Number / Filepicker / Country )
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //If the activity has completed successfully
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are handled, so a cancelled picker leaves the fields
            // unchanged; on success data is dereferenced without a null check.
            switch (requestCode) {
                // Request codes 3 and 1 share the avatar branch: the URI is resolved to a file
                // path for registration and also shown in the avatar view, which is made visible
                // if it was hidden.
                case 3:
                case 1:
                    avatarPath = FilesManager.getPath(this, data.getData());
                    InstaImageLoader.loadImage(this, data.getData(), SignUpUserAvatar);
                    if (SignUpUserAvatar.getVisibility() != View.VISIBLE) {
                        SignUpUserAvatar.setVisibility(View.VISIBLE);
                    }
                    break;
                // Country result from request code 5; the returned name fills the field the user
                // cannot type into.
                case 5:
                    String countryName = data.getStringExtra("countryName");
                    userCountry.setText(countryName);
                    break;
                // Phone result from request code 6, written into the non-focusable phone field.
                case 6:
                    String userPhone = data.getStringExtra("userPhone");
                    SignUpUserPhone.setText(userPhone);

                    break;
            }
        }
    }


    /*
 ------------------------
|  SignIn Form Getters  |
 ----------------------
 */
    /**
     * Get the sign in email text
     * @return String userEmail
     */
    public final String getSignInEmail() {
        // Each getter returns the field text trimmed of surrounding whitespace, so a blank field
        // gives an empty string and never null.
        return SignInUserEmail.getText().toString().trim();
    }

    /**
     * Get the sign in password text
     * @return String userPassword
     */
    public final String getSignInPassword() {
        return SignInUserPassword.getText().toString().trim();
    }

    /**
     * Sign in on clicked
     */
    @OnClick(2131296827)
    public void SignIn() {
        // ButterKnife wires this during bind(); clicks can only arrive after onCreate returns, and
        // by then the presenter is set.
        presenter.logIn();
    }
    /*
    -------------------------
    |   SignUp Form Getter  |
    -------------------------
     */

    /**
     * Get the sign up country text
     * @return String userCountry
     */
    public final String getCountry() {
        // Holds the country name returned by CountryActivity, because the field itself cannot be
        // edited.
        return userCountry.getText().toString().trim();
    }

    /**
     * Get the sign up phone text
     * @return String userPhone
     */
    public final String getSignUpPhone() {
        return SignUpUserPhone.getText().toString().trim();
    }

    /**
     * Get the sign up name text
     * @return String userName
     */
    public final String getSignUpName() {
        return SignUpUserName.getText().toString().trim();
    }

    /**
     * Get the sign up email text
     * @return String userEmail
     */
    public final String getSignUpEmail() {
        return SignUpUserEmail.getText().toString().trim();
    }


    /**
     * Get the sign up password text
     * @return String userPassword
     */
    public final String getSignUpPassword() {
        return SignUpUserPassword.getText().toString().trim();
    }

    /**
     * Get the sign up confirm password text
     * @return String userPasswordConfirm
     */
    public final String getSignUpPasswordConfirm() {
        return SignUpUserPasswordConfirm.getText().toString().trim();
    }

    /**
     * Sign up on clicked
     */
    @OnClick(R.id.go)
    public void SignUp() {
        // Bound to R.id.go; avatarPath is null when no avatar was picked.
        presenter.registerUser(avatarPath);
    }


    /*
    ----------------------
    |   Error displays   |
    ----------------------
     */


    public final void showSignInEmailError() {
        // Each show method sets an inline error on one field using a string resource; the sign-in
        // and sign-up email fields share the same wrong_email text.
        SignInUserEmail.setError(getString(R.string.wrong_email));
    }

    public final void showSignUpPhoneError() {

        SignUpUserPhone.setError(getString(R.string.enter_your_number));
    }

    public final void showCountryError() {
        userCountry.setError(getString(R.string.enter_your_country));
    }

    public final void showSignInPasswordError() {
        SignInUserPassword.setError(getString(R.string.wrong_password));
    }

    public final void showSignUpNameError() {
        SignUpUserName.setError(getString(R.string.enter_your_name));
    }

    public final void showSignUpEmailError() {
        SignUpUserEmail.setError(getString(R.string.wrong_email));
    }

    public final void showSignUpPasswordError() {
        SignUpUserPassword.setError(getString(R.string.wrong_password));
    }

    public final void showSignUpPasswordConfirmError() {
        // The confirm field gets its own compare_password message, apart from the general password
        // error.
        SignUpUserPasswordConfirm.setError(getString(R.string.compare_password));
    }

    /*
   ------------------------
   |      Messages        |
   ------------------------
    */


    /**
     * Show a login message in a snackbar.
     * @param message message to show
     */
    public final void showLoginMessage(String message) {
        // Login and register messages look the same: a snackbar on FrameContainer with the red
        // color.
        AppHelper.showSnackbar(WelcomeActivity.this,this.findViewById(R.id.FrameContainer), message, R.color.red);
    }

    /**
     * Show a registration message in a snackbar.
     * @param message message to show
     */
    public final void showRegisterMessage(String message) {
        AppHelper.showSnackbar(WelcomeActivity.this,this.findViewById(R.id.FrameContainer), message, R.color.red);
    }

    /**
     * Used when user registration success in order to reset the sign up form.
     * @param message success message
     */
    public final void onRegisterSuccess(String message) {
        // Success uses colorPrimary instead of red, returns to the landing page and empties every
        // sign-up field.
        AppHelper.showSnackbar(WelcomeActivity.this,this.findViewById(R.id.FrameContainer), message, R.color.colorPrimary);
        mViewPager.setCurrentItem(1,true);
        userCountry.setText("");
        SignUpUserPhone.setText("");
        SignUpUserName.setText("");
        SignUpUserEmail.setText("");
        SignUpUserPassword.setText("");
        SignUpUserPasswordConfirm.setText("");
        avatarPath = null;
        // avatarPath has already been cleared, so Glide is given null here rather than the old
        // image path.
        Glide.with(getApplicationContext()).load(avatarPath).asBitmap().centerCrop().transform(new CropCircleTransformation(this)).into(SignUpUserAvatar);
    }

    /**
     * Both static helpers do nothing but call AppHelper.hideDialog, so they currently behave the
     * same.
     */
    public static void resetAppHelperState() {
        AppHelper.hideDialog();
    }

    public static void resetAppHelperCache() {
        AppHelper.hideDialog();
    }


    /*
   ----------------------------
   |      Activity methods     |
   --------------------------
    */


    /**
     * Returns to the main page of the pager when back is pressed on another page,
     * otherwise falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        // Back from a form page returns to page 1; only on page 1 does back leave the activity.
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1,true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this cancel the infinite animation would keep replacing the background of a
        // destroyed screen's layout.
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
        super.onDestroy();
    }


    /**
     * Call api for fetch ads infos
     */
    final void fetchAdsInfo() {
        // Stores the status message and active flag as the ads info; on error it only logs, so the
        // preferences keep their old values.
        APIHelper.getUsersService().fetchAdsInformation()
                .subscribe(response -> {
                    PreferenceManager.setAdsInfo(WelcomeActivity.this, response.getStatusMessage());
                    PreferenceManager.setAdsInfoEnabled(WelcomeActivity.this,response.isActive());
                }, throwable -> {
                    AppHelper.logDebug();
                });
    }

    /**
     * Call api for fetch ads settings
     */
    final void fetchAdsSettings() {
        // Same flow as fetchAdsInfo, but for the interstitial settings endpoint and its own
        // preference keys.
        APIHelper.getUsersService().fetchInterstitialAdInformation()
                .subscribe(response -> {
                    PreferenceManager.setAdsSettings(WelcomeActivity.this,response.getStatusMessage());
                    PreferenceManager.setAdsSettingsEnabled(WelcomeActivity.this,response.isActive());
                }, throwable -> {
                    AppHelper.logDebug();
                });
    }



    /**
     * check current app version and compare it with fetched one
     */
    final void checkAppVersion() {
        APIHelper.getUsersService().fetchApplicationVersion()
                .subscribe(response -> {
                    int currentAppVersion;
                    // A stored version other than 0 wins over the installed version code; 0 means
                    // nothing is stored yet.
                    if(PreferenceManager.getAppVersion(SocApplication.getInstance()) != 0) {
                        currentAppVersion = PreferenceManager.getAppVersion(SocApplication.getInstance());
                    }else{
                        currentAppVersion = AppHelper.getAppVersionCode(SocApplication.getInstance());
                    }
                    // A zero version never flags an update. Example: nothing stored, installed
                    // code 12, server reply "15" gives 12 < 15, so 12 is stored and the update
                    // flag is set; a reply of "12" sets the flag to false.
                    if ((currentAppVersion != 0) && (currentAppVersion < Integer.parseInt(response.getStatusMessage()))){
                            PreferenceManager.setAppVersion(WelcomeActivity.this,currentAppVersion);
                            PreferenceManager.setUpdateAvailable(WelcomeActivity.this,true);
                    }else{
                        PreferenceManager.setUpdateAvailable(WelcomeActivity.this,false);
                    }

                }, throwable -> {
                    AppHelper.logDebug();
                });
    }







    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 4 is handled. A grant with a token repeats the routing from onCreate,
        // a grant without a token leaves the user on this screen, and an empty or denied result
        // shows a toast.
        switch (requestCode) {
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppHelper.logDebug();
                    // Same branching as in onCreate: PreMainActivity with the task cleared, or
                    // MainActivity with the delayed version and ads fetches.
                    if (PreferenceManager.getToken(this) != null) {
                        if (PreferenceManager.shouldShowPreMain(this)) {
                            Intent intent1 = new Intent(this, PreMainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            this.finish();
                            AnimationsUtil.overrideExitTransition(this);
                        }else{
                            // Check the app version and fetch ads data after a short delay
                            new Handler().postDelayed(() -> {
                                checkAppVersion();
                                fetchAdsInfo();
                                fetchAdsSettings();
                            }, 3000);

                            Intent intent1 = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }
                } else {
                    AppHelper.showToast(this,getResources().getString(R.string._desc_gallery_folder));
                }
            }
            break;
        }
    }
}
