/*
 * Shows the settings screen and opens a different screen for each of its rows. After the layout is
 * set, ButterKnife fills the view fields. Five rows get lambda click listeners that launch other
 * screens through AppHelper.launchActivity, and eight text views get the same typeface. The chats
 * and account rows are wired through @OnClick methods instead, and these call
 * RateHelper.significantEvent before launching. The close button and the back key both run
 * AnimationsUtil.overrideEnterTransition after the activity starts finishing.
 */
package com.k9.snaphub.activities.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.dialogs.RateHelper;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.edit_profile)
    LinearLayout editProfileBtn;
    @BindView(R.id.change_password)
    LinearLayout changePasswordBtn;
    @BindView(R.id.change_language)
    LinearLayout languageBtn;
    @BindView(R.id.notifications)
    LinearLayout notificationsBtn;
    @BindView(R.id.about_us)
    LinearLayout aboutUsBtn;
    @BindView(R.id.edit_profile_text_btn)
    TextView editProfileBtnText;
    @BindView(R.id.change_password_text_btn)
    TextView changePasswordBtnText;
    @BindView(R.id.language_text_btn)
    TextView languageBtnText;
    @BindView(R.id.notifications_text_btn)
    TextView notificationsBtnText;
    @BindView(R.id.about_us_text_btn)
    TextView aboutUsBtnText;
    @BindView(R.id.chats)
    TextView chats;
    @BindView(R.id.accounts)
    TextView account;
    @BindView(R.id.title_toolbar_settings_activity)
    TextView titleToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This must come after setContentView, because the lookup searches the content view.
        // Binding any earlier would fail on the first required view, and every field used below
        // depends on it having run.
        ButterKnife.bind(this);

        // These plain listeners sit on different views from the @OnClick ones, so the two wiring
        // styles do not clash. The about-us row opens PrivacyActivity.
        this.editProfileBtn.setOnClickListener((View view) -> AppHelper.launchActivity(SettingsActivity.this, EditProfileActivity.class));
        this.changePasswordBtn.setOnClickListener((View view) -> AppHelper.launchActivity(SettingsActivity.this, ChangePasswordActivity.class));
        this.languageBtn.setOnClickListener((View view) -> AppHelper.launchActivity(SettingsActivity.this, LanguageActivity.class));
        this.notificationsBtn.setOnClickListener((View view) -> AppHelper.launchActivity(SettingsActivity.this, NotificationsSettingsActivity.class));
        this.aboutUsBtn.setOnClickListener((View view) -> AppHelper.launchActivity(SettingsActivity.this, PrivacyActivity.class));

        // getTypeface is called once per view with the same name, so eight separate lookups run
        // each time the activity is created.
        this.chats.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.account.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.editProfileBtnText.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.changePasswordBtnText.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.languageBtnText.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.notificationsBtnText.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.aboutUsBtnText.setTypeface(AppHelper.getTypeface(this,"Futura"));
        this.titleToolbar.setTypeface(AppHelper.getTypeface(this,"Futura"));
    }

    @OnClick(R.id.chats_settings)
    public void launchChatsSettings()
    {
        // RateHelper is notified before the chats screen launches. The account row below does the
        // same, but none of the five rows wired in onCreate do.
        RateHelper.significantEvent(SettingsActivity.this);
        AppHelper.launchActivity(SettingsActivity.this,ChatsSettingsActivity.class);
    }

    @OnClick(R.id.account_settings)
    public void launchAccountSettings()
    {
        RateHelper.significantEvent(SettingsActivity.this);
        AppHelper.launchActivity(SettingsActivity.this,AccountSettingsActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.close)
    public void onClose() {
        // finish() runs first and the transition override follows it. onBackPressed uses the same
        // order, and its super call finishes the activity by default.
        finish();
        AnimationsUtil.overrideEnterTransition(SettingsActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(SettingsActivity.this);
    }
}
