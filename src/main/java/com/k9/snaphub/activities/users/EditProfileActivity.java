/*
 * Lets the user edit their profile. ProfilePresenter fills the form through showProfile, and
 * onSave passes the chosen avatar path to the presenter. The public getters expose trimmed field
 * values and isPrivacyOn the switch state, while the show methods report errors or success. The
 * gender, country, phone and birth-date fields cannot take focus. Taps on them open a dialog, date
 * picker or activity instead, and the activity results come back in onActivityResult under request
 * codes 1 (avatar), 5 (country) and 6 (phone). The presenter is released in onDestroy.
 */
package com.k9.snaphub.activities.users;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.SelectPhoneActivity;
import com.k9.snaphub.activities.settings.CountryActivity;
import com.k9.snaphub.adapters.TextWatcherAdapter;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.presenters.users.ProfilePresenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class EditProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.userAvatar)
    AppCompatImageView UserAvatar;
    @BindView(R.id.userAvatarEditBtn)
    AppCompatImageView UserAvatarEditBtn;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.gender)
    EditText gender;
    @BindView(R.id.userCountry)
    EditText userCountry;
    @BindView(R.id.userPhone)
    EditText userPhone;
    @BindView(R.id.dateOfBirth)
    EditText dateOfBirth;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.website)
    EditText website;
    @BindView(R.id.fullName)
    EditText fullName;
    @BindView(R.id.userBio)
    EditText usreBio;
    @BindView(R.id.userStatus)
    EditText userStatus;
    @BindView(R.id.basicInfo)
    TextView basicInfo;
    @BindView(R.id.privateInfo)
    TextView privateInfo;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.privacySwitch)
    Switch privacySwitch;
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;

    //VARS
    String avatarPath;
    private ProfilePresenter presenter;

    /**
     * Mirrors the privacy switch. It is false until showProfile sets it, and afterwards the switch
     * listener keeps it in step.
     */
    boolean privacyOn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        ButterKnife.bind(this);

        // Opens a chooser for any image type; the picked image returns to onActivityResult with
        // request code 1.
        UserAvatarEditBtn.setOnClickListener((View view) ->
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.selectAvatar)), 1);
        });
        // With focus off, a tap runs the click listener instead of opening the keyboard, so gender
        // can only come from the dialog.
        gender.setFocusable(false);
        gender.setOnClickListener((View v)  -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Index 0 means male, and any other index means female, which covers the two items
                // in the list.
                builder.setItems(new CharSequence[]{getString(R.string.male), getString(R.string.female)}, (DialogInterface dialog, int which) -> {
                    switch (which) {
                        case 0:
                            gender.setText(getString(R.string.male));
                            break;
                        default:
                            gender.setText(getString(R.string.female));
                            break;
                    }
                });
                builder.show();
        });

        userCountry.setFocusable(false);
        userCountry.setOnClickListener((View view) ->  {
                Intent i = new Intent(EditProfileActivity.this, CountryActivity.class);
                // Starts CountryActivity with the extra forCountry set to true; its result comes
                // back under code 5 and is read from the countryName extra.
                i.putExtra("forCountry", true);
                startActivityForResult(i, 5);
        });

        userPhone.setFocusable(false);
        userPhone.setOnClickListener((View view) ->  {
                Intent i = new Intent(EditProfileActivity.this, SelectPhoneActivity.class);
                // The result comes back under code 6 and is read from the userPhone extra.
                startActivityForResult(i, 6);
        });

        dateOfBirth.setFocusable(false);
        dateOfBirth.setOnClickListener((View v)  -> {
            // The activity is itself the OnDateSetListener, so the picked date arrives in
            // onDateSet. dismissOnPause closes the picker if the activity pauses.
            DatePickerDialog datePickerDialogFragment = DatePickerDialog.newInstance(EditProfileActivity.this);
            datePickerDialogFragment.dismissOnPause(true);
            datePickerDialogFragment.setAccentColor(AppHelper.getColor(this, R.color.colorPrimary));
            datePickerDialogFragment.showYearPickerFirst(true);
            datePickerDialogFragment.show(getFragmentManager(), "Datepickerdialog");
        });

        usreBio.addTextChangedListener(new TextWatcherAdapter() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Past six lines the bio box stops growing and scrolls instead
                if (usreBio.getLineCount() >= 6) {
                    // Once the line count reaches six, this setup runs again on every later text
                    // change and installs a new scroller and movement method each time.
                    usreBio.setScroller(new Scroller(EditProfileActivity.this));
                    usreBio.setMaxLines(6);
                    usreBio.setVerticalScrollBarEnabled(true);
                    usreBio.setMovementMethod(new ScrollingMovementMethod());
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        usreBio.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        usreBio.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // This must follow setInputType: without the multi-line flag that call makes the field
        // single-line, and this restores wrapping so the six-line rule above can take effect.
        usreBio.setSingleLine(false);

        // Every label and field gets the same font, and AppHelper.getTypeface is called once per
        // view.
        privacy.setTypeface(AppHelper.getTypeface(this,"Futura"));
        userName.setTypeface(AppHelper.getTypeface(this,"Futura"));
        fullName.setTypeface(AppHelper.getTypeface(this,"Futura"));
        gender.setTypeface(AppHelper.getTypeface(this,"Futura"));
        dateOfBirth.setTypeface(AppHelper.getTypeface(this,"Futura"));
        email.setTypeface(AppHelper.getTypeface(this,"Futura"));
        website.setTypeface(AppHelper.getTypeface(this,"Futura"));
        usreBio.setTypeface(AppHelper.getTypeface(this,"Futura"));
        userStatus.setTypeface(AppHelper.getTypeface(this,"Futura"));
        userCountry.setTypeface(AppHelper.getTypeface(this,"Futura"));
        userPhone.setTypeface(AppHelper.getTypeface(this,"Futura"));
        privateInfo.setTypeface(AppHelper.getTypeface(this,"Futura"));
        basicInfo.setTypeface(AppHelper.getTypeface(this,"Futura"));
        titleToolbar.setTypeface(AppHelper.getTypeface(this,"Futura"));

        // The presenter is created after all listeners are in place; loadProfile then fills the
        // form through showProfile.
        presenter = new ProfilePresenter(this);
        presenter.loadProfile();
    }

    @OnClick(R.id.saveProfileBtn)
    public void onSave() {
        // Any view in the window would do for the token; dateOfBirth is only used to reach the
        // window so the keyboard closes before saving.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateOfBirth.getWindowToken(), 0);

        // avatarPath stays null unless an image was picked in this session.
        presenter.saveProfile(avatarPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Cancelled or failed results are ignored, so the fields keep their current values.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {

                // The file path is kept for saving, while the preview is loaded straight from the
                // content URI.
                avatarPath = FilesManager.getPath(this, data.getData());
                InstaImageLoader.loadImageFromUri(this, data.getData(), UserAvatar);

                // The avatar view can be hidden when the profile had no image, so a picked image
                // makes it visible.
                if (UserAvatar.getVisibility() != View.VISIBLE) {

                    UserAvatar.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == 5) {

                String countryName = data.getStringExtra("countryName");
                userCountry.setText(countryName);

            } else if (requestCode == 6) {

                String phoneNumber = data.getStringExtra("userPhone");
                userPhone.setText(phoneNumber);
            }

        }

    }

    @OnClick(R.id.closeCV)
    public void onClose() {
        // Here the transition is set before finish, while onBackPressed sets it after super, which
        // has already started finishing.
        overridePendingTransition(R.anim.fadein_anim, R.anim.fadeout_anim);
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.fadein_anim, R.anim.fadeout_anim);

    }


    //GETTERS
    public final boolean isPrivacyOn() {

        // Reflects the switch only once showProfile has set the flag and attached the switch
        // listener.
        return privacyOn;
    }

    public final String getUserName() {

        // Each getter returns the trimmed text, e.g. "  bob " becomes "bob", and a blank field
        // gives "".
        return userName.getText().toString().trim();
    }

    public final String getGender() {

        return gender.getText().toString().trim();
    }

    public final String getDateOfBirth() {

        return dateOfBirth.getText().toString().trim();
    }

    public final String getEmail() {

        return email.getText().toString().trim();
    }

    public final String getWebsite() {

        return website.getText().toString().trim();
    }

    public final String getFullName() {

        return fullName.getText().toString().trim();
    }

    public final String getUsreBio() {

        return usreBio.getText().toString().trim();
    }

    public final String getUserStatus() {

        return userStatus.getText().toString().trim();
    }

    public final String getUserCountry() {

        return userCountry.getText().toString().trim();
    }

    public final String getUserPhone() {

        return userPhone.getText().toString().trim();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    public final void showProfile(UsersModel user) {

        // A field is overwritten only when the model has a value, so a null keeps whatever text
        // the field already holds.
        if (user.getUsername() != null) {

            userName.setText(user.getUsername());
        }
        if (user.getFullName() != null) {

            fullName.setText(user.getFullName());
        }
        if (user.getGender() != null) {

            gender.setText(user.getGender());
        }
        if (user.getDateOfBirth() != null) {

            dateOfBirth.setText(user.getDateOfBirth());
        }
        if (user.getEmail() != null) {

            email.setText(user.getEmail());
        }
        if (user.getWebsite() != null) {

            website.setText(user.getWebsite());
        }
        if (user.getBio() != null) {

            usreBio.setText(user.getBio());
        }
        if (user.getStatus() != null) {

            userStatus.setText(user.getStatus());
        }
        if (user.getCountry() != null) {

            userCountry.setText(user.getCountry());
        }
        if (user.getPhone() != null) {

            userPhone.setText(user.getPhone());
        }

        // The text colour, switch and flag are set together: green and on for a private profile,
        // red and off otherwise.
        if (user.isPrivateProfile()) {

            privacy.setTextColor(AppHelper.getColor(this, R.color.green));
            privacySwitch.setChecked(true);
            privacyOn = true;

        } else {

            privacy.setTextColor(AppHelper.getColor(this, R.color.red));
            privacySwitch.setChecked(false);
            privacyOn = false;
        }

        // The listener is attached after the initial setChecked, so on the first call loading the
        // profile does not run it.
        privacySwitch.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) ->
                {
                    // This reads isChecked from the button, which carries the same value as b, and
                    // keeps privacyOn and the colour in step with each toggle.
                    if (compoundButton.isChecked()) {

                        privacyOn = true;
                        privacy.setTextColor(AppHelper.getColor(this, R.color.green));

                    } else {

                        privacyOn = false;
                        privacy.setTextColor(AppHelper.getColor(this, R.color.red));
                    }
        });

        if (user.getImage() != null) {

            // The URL is the base URL plus "image/editProfile/" plus the stored image name, e.g.
            // "a.jpg" gives BASE_URL + "image/editProfile/a.jpg".
            InstaImageLoader.loadImageFromUrl(this, EndPoints.BASE_URL + "image/editProfile/" + user.getImage(), new BitmapImageViewTarget(UserAvatar) {
                                @Override
                                public final void onResourceReady(final Bitmap myBitmap, GlideAnimation myGlideAnimation) {
                                    // Each callback runs the parent handling, then sets the avatar
                                    // view directly: the loaded bitmap, the error drawable on
                                    // failure, or the placeholder while loading.
                                    super.onResourceReady(myBitmap, myGlideAnimation);
                                    UserAvatar.setImageBitmap(myBitmap);
                                }

                                @Override
                                public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    UserAvatar.setImageDrawable(errorDrawable);
                                }

                                @Override
                                public final void onLoadStarted(Drawable drawable) {
                                    super.onLoadStarted(drawable);
                                    UserAvatar.setImageDrawable(drawable);
                                }
                            }, 90);

            if (UserAvatar.getVisibility() != View.VISIBLE) {

                UserAvatar.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void showEmailError() {

        // The error is shown inline on the email field rather than as a snackbar.
        email.setError(getString(R.string.enterEmail));
    }

    public final void showUserNameError() {

        userName.setError(getString(R.string.enterUserName));
    }

    public final void showWebsiteError() {

        website.setError(getString(R.string.enterWebsite));
    }

    public final void showErrorMessage(String message) {

        AppHelper.showSnackbar(this, findViewById(R.id.mainEditprofile), message, 2131099755);
    }

    public final void onProfileUpdated(String message) {

        // Success messages use a green snackbar in the same container as errors.
        AppHelper.showSnackbar(this, findViewById(R.id.mainEditprofile), message, R.color.green);
    }



    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is zero-based, hence the +1. For year 1990, monthOfYear 0 and day 5
        // this writes "1-5-1990": month-day-year order with no zero padding.
        dateOfBirth.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
    }


}
