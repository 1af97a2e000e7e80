/*
 * Runs the account settings screen, where the user can log out, deactivate the account, open the
 * blocked users list or leave. ButterKnife.bind in onCreate fills the view fields, and the click
 * listeners set in onCreate and the @OnClick methods then drive every action. Logging out, and
 * deactivation that the users service reports as successful, both wipe the stored session and app
 * data and restart at the welcome screen in a fresh task. Leaving by close, Up or Back always
 * swaps in the transition from AnimationsUtil.
 */
package com.k9.snaphub.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.activities.users.BlockedUsersActivity;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;

public class AccountSettingsActivity extends AppCompatActivity {
    @BindView(R.id.profile_title)
    TextView titleToolbar;
    @BindView(R.id.logout_btn)
    LinearLayout logoutBtn;
    @BindView(R.id.deactivate_btn)
    LinearLayout deactivateBtn;
    @BindView(R.id.blocked_contacts)
    TextView blockedContacts;
    @BindView(R.id.logout_btn_txt)
    TextView logoutBtnText;
    @BindView(R.id.deactivate_btn_txt)
    TextView deactivateBtnText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        // Must follow setContentView, because bind looks the ids up in the inflated layout and
        // fails on any missing required view.
        ButterKnife.bind(this);

        titleToolbar.setText(getString(R.string.act_account_title));

        logoutBtn.setOnClickListener(v -> {
            // One listener serves both dialog buttons; only BUTTON_POSITIVE acts, so "No" falls to
            // default and the dialog simply closes.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The token, username and avatar are set to null and the user id to 0
                        // before the whole preference store and app data are cleared.
                        PreferenceManager.setToken(AccountSettingsActivity.this, null);
                        PreferenceManager.setUserId(AccountSettingsActivity.this, 0);
                        PreferenceManager.setUsername(AccountSettingsActivity.this, null);
                        PreferenceManager.setAvatarUrl(AccountSettingsActivity.this, null);
                        PreferenceManager.clearPreferences(AccountSettingsActivity.this);
                        AppHelper.clearAppData(AccountSettingsActivity.this);
                        Intent welcomeActivity = new Intent(getApplicationContext(), WelcomeActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                        // Back from the welcome screen cannot return to signed-in screens;
                        // NO_ANIMATION skips the transition.
                        welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(welcomeActivity);
                        finish();
                        break;
                    default:
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingsActivity.this);
            // Logout and deactivation show the same txt_confirm_discard prompt with Yes/No
            // buttons.
            builder.setMessage(getString(R.string.txt_confirm_discard))
                    .setPositiveButton(getString(R.string.txt_yes), dialogClickListener)
                    .setNegativeButton(getString(R.string.txt_no), dialogClickListener).show();
        });

        deactivateBtn.setOnClickListener(v -> {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The toast is shown at once; the server's answer arrives later through
                        // one of the two subscribe callbacks.
                        AppHelper.showToast(AccountSettingsActivity.this, getString(R.string.txt_just_hold_on_toast));
                        // The first callback handles any reply, including a refusal reported by
                        // isSuccess being false; the second handles the call itself failing and
                        // shows a generic network error.
                        APIHelper.getUsersService().deactivateAccount()
                                .subscribe(deactivateResponse -> {
                                    // Check response
                                    if (deactivateResponse.isSuccess()) {
                                        // Success uses the primary color for the snackbar, while
                                        // both failure paths use the accent color.
                                        AppHelper.showSnackbar(AccountSettingsActivity.this, findViewById(R.id.content_frame), deactivateResponse.getMessage(), R.color.colorPrimary);
                                        try {
                                            // Pauses 1500 ms on the callback's thread before the
                                            // screen is replaced; an interruption just ends the
                                            // pause early.
                                            Thread.sleep(1500);
                                        } catch (InterruptedException ignored) {
                                        }
                                        // The session is wiped only after the server confirmed
                                        // deactivation, with the same steps as logout.
                                        AppHelper.hideDialog();
                                        PreferenceManager.setToken(AccountSettingsActivity.this, null);
                                        PreferenceManager.setUserId(AccountSettingsActivity.this, 0);
                                        PreferenceManager.setUsername(AccountSettingsActivity.this, null);
                                        PreferenceManager.setAvatarUrl(AccountSettingsActivity.this, null);
                                        PreferenceManager.clearPreferences(AccountSettingsActivity.this);
                                        AppHelper.clearAppData(AccountSettingsActivity.this);
                                        Intent welcomeActivity = new Intent(getApplicationContext(), WelcomeActivity.class);
                                        welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(welcomeActivity);
                                        finish();
                                    } else {
                                        // On a refusal the stored session is kept, so the user
                                        // stays signed in and sees the server's message.
                                        AppHelper.hideDialog();
                                        AppHelper.showSnackbar(AccountSettingsActivity.this, findViewById(R.id.content_frame), deactivateResponse.getMessage(), R.color.colorAccent);
                                    }
                                }, error -> {
                                    // Hide loading
                                    AppHelper.hideDialog();
                                    AppHelper.showSnackbar(AccountSettingsActivity.this, findViewById(R.id.content_frame), getString(R.string.txt_msg_network_error), R.color.colorAccent);
                                });
                        break;
                    default:
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingsActivity.this);
            builder.setMessage(getString(R.string.txt_confirm_discard))
                    .setPositiveButton(getString(R.string.txt_yes), dialogClickListener)
                    .setNegativeButton(getString(R.string.txt_no), dialogClickListener).show();
        });

        // Init font on text views
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        // Each view is given the typeface that AppHelper.getTypeface returns for the name
        // "Futura".
        blockedContacts.setTypeface(AppHelper.getTypeface(this, "Futura"));
        logoutBtnText.setTypeface(AppHelper.getTypeface(this, "Futura"));
        deactivateBtnText.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    /**
     * Attached by the view binding to the close view; the transition override comes right after
     * finish so leaving uses the app's animation.
     */
    @OnClick(R.id.close)
    public void onClose() {
        finish();
        AnimationsUtil.overrideEnterTransition(this);
    }

    @OnClick(R.id.blocked_contacts_layout)
    public void launchBlockedContacts() {
        AppHelper.launchActivity(this, BlockedUsersActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // android.R.id.home is the toolbar's Up button and is handled like close; the super call
        // still runs for every item and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimationsUtil.overrideEnterTransition(this);
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity as usual; the override then replaces the default exit
        // animation.
        super.onBackPressed();
        AnimationsUtil.overrideEnterTransition(this);
    }
}
