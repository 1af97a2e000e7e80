/*
 * Asks for an email address and requests a password reset for it through the auth service. Tapping
 * done hides the keyboard, validates the trimmed address, shows a progress dialog and subscribes
 * to the reset call. On success, the server message appears as a snackbar and then as an alert
 * whose OK button closes the screen. A failure response or a thrown error shows a snackbar in the
 * error colour and leaves the screen open for another try, and every outcome hides the progress
 * dialog.
 */
package com.k9.snaphub.activities.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.auth.LoginResponse;

import io.reactivex.functions.Consumer;

public class ResetPasswordDialogActivity extends AppCompatActivity {
    @BindView(R.id.done_button) TextView doneBtn;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.email) EditText email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same window styling as the other dialog screens: a transparent background and a
        // dialog-coloured status bar on Lollipop and above.
        if (AppHelper.isLollipopOrAbove()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setStatusBarColor(AppHelper.getColor(this, R.color.colorDialogBg));
        }

        setContentView(R.layout.dialog_reset_password);

        ButterKnife.bind(this);

        doneBtn.setTypeface(AppHelper.getTypeface(this, "Futura"));

        description.setTypeface(AppHelper.getTypeface(this, "Futura"));

        email.setTypeface(AppHelper.getTypeface(this, "Futura"));

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, whether or not the address then passes
                // validation.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                IBinder binder = email.getWindowToken();

                inputMethodManager.hideSoftInputFromWindow(binder, 0);

                if (!AppHelper.isValidEmail(getEmail())) {

                    email.setError(getString(R.string.enter_valid_email));

                } else {
                    // The progress dialog is shown before subscribing, and each consumer below
                    // hides it: success, failure response and thrown error alike.
                    AppHelper.showDialog(ResetPasswordDialogActivity.this, getString(R.string.progress_dialog));

                    APIHelper.getAuthService().resetPassword(getEmail())
                            .subscribe(
                                    new Consumer<LoginResponse>() {
                                        @Override
                                        public void accept(LoginResponse response) {
                                            // A response can arrive without an error yet still
                                            // report failure; isSuccess tells the two apart, and
                                            // both paths show the server's own message.
                                            if (response.isSuccess()) {
                                                AppHelper.showSnackbar(ResetPasswordDialogActivity.this, findViewById(R.id.coordinatorLayout), response.getMessage(), R.color.colorGreen);

                                                AppHelper.hideDialog();

                                                // The alert is built 1500 ms later, so the
                                                // snackbar shows first.
                                                new Handler().postDelayed(() -> {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordDialogActivity.this);

                                                builder.setMessage(response.getMessage());

                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Only this OK press closes the screen; on the
                                                        // failure paths the user stays and can retry.
                                                        finish();
                                                    }
                                                });

                                                builder.show();
                                                }, 1500L);
                                            } else {
                                                AppHelper.hideDialog();

                                                AppHelper.showSnackbar(ResetPasswordDialogActivity.this, findViewById(R.id.coordinatorLayout), response.getMessage(), R.color.colorError);
                                            }
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Any error emitted by the request lands here, and the
                                            // user sees a fixed generic message instead of the
                                            // throwable's text.
                                            AppHelper.hideDialog();

                                            AppHelper.showSnackbar(ResetPasswordDialogActivity.this, findViewById(R.id.coordinatorLayout), getString(R.string.something_wrong), R.color.colorError);
                                        }
                                    }

                            );
                }
            }
        });
    }

    /**
     * The single source of the entered address for both validation and the request, always trimmed
     * of surrounding whitespace.
     */
    final String getEmail() {
        return email.getText().toString().trim();
    }
}
