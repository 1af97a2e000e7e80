/*
 * Hosts the change-password form and hands the work to ProfilePresenter. onCreate binds the views,
 * builds the presenter and styles the text. A save tap hides the keyboard, clears old field errors
 * and calls changePassword. The presenter answers through the show* methods or onPasswordUpdated,
 * and onDestroy releases it.
 */
package com.k9.snaphub.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.presenters.users.ProfilePresenter;

/**
 * Change-password form. ProfilePresenter.changePassword reads the three fields through the
 * getters, checks the current password with the server, validates the new one and reports back
 * through the show* methods and onPasswordUpdated.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    @BindView(R.id.currentPassword)
    EditText currentPassword;
    @BindView(R.id.newPassword)
    EditText newPassword;
    @BindView(R.id.confirmPassword)
    EditText confirmPassword;
    @BindView(R.id.titleChangePassword)
    TextView title;
    @BindView(R.id.savePasswordBtn)
    TextView saveBtn;

    /**
     * Created in onCreate and released in onDestroy; onSave assumes it already exists.
     */
    ProfilePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // With this screen as observer, loadProfile only builds the service changePassword uses.
        presenter = new ProfilePresenter(this);
        presenter.loadProfile();

        // The same Futura typeface is set on the title, the save button and all three fields.
        title.setTypeface(AppHelper.getTypeface(this, "Futura"));
        saveBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));
        currentPassword.setTypeface(AppHelper.getTypeface(this, "Futura"));
        newPassword.setTypeface(AppHelper.getTypeface(this, "Futura"));
        confirmPassword.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    @OnClick(R.id.savePasswordBtn)
    public void onSave() {
        // The keyboard goes first so it cannot cover the field errors or the snackbar.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(confirmPassword.getWindowToken(), 0);
        // Errors from the last attempt are cleared first, so only what the presenter reports for
        // this attempt is shown.
        currentPassword.setError(null);
        newPassword.setError(null);
        presenter.changePassword();
    }

    @OnClick(R.id.closeChangePassword)
    public void onClose() {
        finish();
        // Called right after finish so that the transition applies to this exit; onPasswordUpdated
        // passes the same pair of values.
        overridePendingTransition(2130771997, 2130772000);
    }

    /**
     * Each getter reads the field's current text; an empty field gives an empty string.
     */
    public final String getCurrentPassword() {
        return currentPassword.getText().toString();
    }

    public final String getNewPassword() {
        return newPassword.getText().toString();
    }

    public final String getConfirmPassword() {
        return confirmPassword.getText().toString();
    }

    public final void showPasswordError(String message) {
        // Whatever message the presenter passes, both the error and the focus go to the
        // new-password field.
        newPassword.setError(message);
        newPassword.requestFocus();
    }

    public final void showCurrentPasswordError() {
        currentPassword.setError(getString(R.string.error_wrong_current_password));
        currentPassword.requestFocus();
    }

    public final void showErrorMessage(String message) {
        // The message appears as a snackbar on the form's root layout in the error colour, and the
        // fields keep their contents.
        AppHelper.showSnackbar(this, findViewById(R.id.changePasswordLayout), message, R.color.colorError);
    }

    /**
     * Runs when the success dialog is confirmed: the form is done.
     */
    public final void onPasswordUpdated(String message) {
        AppHelper.showToast(this, message);
        finish();
        overridePendingTransition(2130771997, 2130772000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the super call. It was built in onCreate, so it is set whenever onCreate
        // has finished.
        presenter.release();
    }
}
