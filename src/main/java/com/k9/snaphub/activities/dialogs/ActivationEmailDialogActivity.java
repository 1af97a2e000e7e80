/*
 * Shows a dialog-styled screen where the user types an email address to have the account
 * activation email sent again. Tapping done hides the keyboard, checks the trimmed address, shows
 * a loading dialog and calls the auth service. The reply goes to HandleResult and a thrown error
 * goes to handleErrorRegisterImageUpload, and each of them hides the loading dialog and shows a
 * snackbar. A successful reply is followed by an alert whose done button closes the screen.
 */
package com.k9.snaphub.activities.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.auth.LoginResponse;

public class ActivationEmailDialogActivity extends AppCompatActivity {

    @BindView(R.id.btn_done)
    TextView doneBtn;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.email)
    EditText email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and above the window background is set to color 0, which is fully
        // transparent, so only the dialog layout shows; the status bar takes the dark primary
        // color.
        if (AppHelper.isLollipopOrAbove()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.junkColorPrimaryDark));
        }

        setContentView(R.layout.activation_email_dialog);
        // Binding must follow setContentView because the generated binding looks the three views
        // up in the inflated layout, and the typeface calls below need them to be non-null.
        ButterKnife.bind(this);

        doneBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));
        description.setTypeface(AppHelper.getTypeface(this, "Futura"));
        email.setTypeface(AppHelper.getTypeface(this, "Futura"));

        doneBtn.setOnClickListener(v -> {

            //This method is used to hide keyboard
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(email.getWindowToken(), 0);

            // An invalid address only puts an inline error on the field; no loading dialog is
            // shown and no request is made.
            if (!AppHelper.isValidEmail(getEmailText())) {
                email.setError(getString(R.string.errorEmail));
            } else {
                AppHelper.showDialog(this, getString(R.string.loading));

                // getEmailText is called again here, so the request sends exactly the trimmed
                // value that passed validation.
                APIHelper.getAuthService().resendEmailActivation(getEmailText())
                        .subscribe(this::HandleResult, this::handleErrorRegisterImageUpload);
            }

        });
    }

    /**
     * Both outcomes hide the loading dialog and show the server's message in a snackbar, using
     * colorDone on success and punchPink on failure; only success goes on to the delayed alert.
     */
    private void HandleResult(LoginResponse res) {
        if (res.isSuccess()) {
            AppHelper.showSnackbar(this, findViewById(R.id.coordinator_layout), res.getMessage(), R.color.colorDone);
            AppHelper.hideDialog();

            // Builds the dialog 1500 ms later, so the snackbar shows first.
            new Handler().postDelayed(() -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(res.getMessage());
            alertDialog.setPositiveButton(R.string.done, (dialog, id) -> {
                    finish();
                }
            );
            alertDialog.show();
            }, 1500);
        } else {
            AppHelper.hideDialog();
            AppHelper.showSnackbar(this, findViewById(R.id.coordinator_layout), res.getMessage(), R.color.punchPink);
        }
    }

    /**
     * The error itself is not read; every failure shows the fixed errorImageUpload text.
     */
    private void handleErrorRegisterImageUpload(Throwable error) {
        AppHelper.hideDialog();
        AppHelper.showSnackbar(this, findViewById(R.id.coordinator_layout), getString(R.string.errorImageUpload), R.color.punchPink);

    }

    final String getEmailText() {
        return email.getText().toString().trim();
    }

}
