/*
 * Runs the sign-up and sign-in forms of WelcomeActivity. It reads the form values from the
 * activity and checks them in a fixed order, stopping at the first failure and showing that
 * field's error. It then calls AuthService and sends each reply back to the activity. initServices
 * must run before registerUser or logIn, because both use authService, which is null until then.
 * Sign-up is two chained requests: the profile image upload first, then registration carrying the
 * upload's message. Sign-in saves the returned session data through PreferenceManager and opens
 * PreMainActivity for new users, or MainActivity otherwise.
 */
package com.k9.snaphub.presenters;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.AuthService;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.users.auth.LoginModel;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WelcomePresenter implements Presenter {
    WelcomeActivity activity;
    private APIService apiService;
    AuthService authService;

    /**
     * Only stores the activity. The services are built later in initServices, which passes this
     * activity to APIService.create and to AuthService.
     */
    public WelcomePresenter(WelcomeActivity activity) {
        this.activity = activity;
    }

    public final void initServices() {
        this.apiService = APIService.create(activity);
        this.authService = new AuthService(activity, apiService);
    }

    /**
     * imagePath is the local path of the chosen profile picture. If it is null, sign-up stops with
     * a snackbar, but only once all the text checks have passed.
     */
    public final void registerUser(String imagePath) {
        activity.hideSignUpKeyboard();
        final String country = activity.getCountry();
        final String phone = activity.getSignUpPhone();
        final String name = activity.getSignUpName();
        final String email = activity.getSignUpEmail();
        final String password = activity.getSignUpPassword();
        String passwordConfirm = activity.getSignUpPasswordConfirm();
        // The checks run in this order and only the first failure is reported. For example, a bad
        // email together with a short name shows only the email error.
        if (!AppHelper.isValidEmail(email)) {
            activity.showSignUpEmailError();
        } else if (name.isEmpty() || name.length() <= 2) {
            activity.showSignUpNameError();
        } else if (phone.isEmpty()) {
            activity.showSignUpPhoneError();
        } else if (country.isEmpty()) {
            activity.showCountryError();
        } else if (password.isEmpty() || password.length() < 6) {
            activity.showSignUpPasswordError();
        } else if (!passwordConfirm.equals(password)) {
            activity.showSignUpPasswordConfirmError();
        } else if (imagePath == null) {
            WelcomeActivity screen = activity;
            AppHelper.showSnackbar(screen, screen.findViewById(R.id.activity_welcome_screen), screen.getString(R.string.profile_error_profile_picture), 2131099755);
        } else {
            // The picture is sent as a multipart part named "image", with the file's own name as
            // its filename. OkHttp reads the file when the request body is written, so the file
            // must still exist at that point.
            File imageFile = new File(imagePath);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", imageFile.getName(), imageBody);
            WelcomeActivity screen = activity;
            AppHelper.showDialog(screen, screen.getString(R.string.general_creating_user));
            // The picture is uploaded first; the account data is sent with the upload's message.
            Observable<LoginResponse> uploadRequest = authService.uploadImage(imagePart);
            // subscribe gets onNext, onError and onComplete handlers. No scheduler is set here, so
            // the threads are whatever the Observable from AuthService uses.
            uploadRequest.subscribe( response -> {
                // Registration is sent only after a successful upload, from inside this handler.
                if (response.isSuccess()) {
                    UpdateModel updateModel = new UpdateModel();
                    updateModel.setEmail(email);
                    updateModel.setPassword(password);
                    updateModel.setUsername(name);
                    updateModel.setLastName(phone);
                    updateModel.setFirstName(country);
                    updateModel.setMessage(response.getMessage());
                    Observable<LoginResponse> registerRequest = authService.register(updateModel);
                    registerRequest.subscribe(registerResponse -> {
                        // The reset runs before either branch and again in onComplete, so a reply
                        // followed by completion runs it twice.
                        WelcomeActivity.resetAppHelperState();
                        if (registerResponse.isSuccess()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(registerResponse.getMessage());
                            // onRegisterSuccess runs only when the user taps OK, and it receives
                            // the server's message.
                            builder.setPositiveButton(R.string.general_ok, (dialog, which) -> activity.onRegisterSuccess(registerResponse.getMessage()));
                            builder.show();
                        } else {
                            activity.showLoginMessage(registerResponse.getMessage());
                        }
                    }, throwable -> {
                        throwable.getMessage();
                        AppHelper.logError();
                        WelcomeActivity errorScreen = activity;
                        // Any error from the register request shows the generic API error text.
                        errorScreen.showRegisterMessage(errorScreen.getString(R.string.general_error_api));
                        WelcomeActivity.resetAppHelperState();
                    }, () -> WelcomeActivity.resetAppHelperState());
                } else {
                    // A failed upload skips registration and shows the generic API error instead
                    // of the server's message.
                    WelcomeActivity errorScreen = activity;
                    errorScreen.showRegisterMessage(errorScreen.getString(R.string.general_error_api));
                }
            }, throwable -> {
                activity.showRegisterMessage(activity.getString(R.string.general_error_api));
                WelcomeActivity.resetAppHelperState();
            }, () -> WelcomeActivity.resetAppHelperState());
        }
    }

    public final void logIn() {
        activity.hideSignInKeyboard();
        final String email = activity.getSignInEmail();
        String password = activity.getSignInPassword();
        if (!AppHelper.isValidEmail(email)) {
            activity.showSignInEmailError();
        } else if (password.length() < 6) {
            activity.showSignInPasswordError();
        } else {
            LoginModel loginModel = new LoginModel();
            // The email goes into LoginModel's username field.
            loginModel.setUsername(email);
            loginModel.setPassword(activity.getSignInPassword());
            WelcomeActivity screen = activity;
            AppHelper.showDialog(screen, screen.getString(R.string.login_logging));
            authService.signIn(loginModel).subscribe(response -> {
                // The reset runs for both successful and rejected replies, and again in the error
                // handler.
                WelcomeActivity.resetAppHelperCache();
                if (response.isSuccess()) {
                    WelcomeActivity welcomeScreen = activity;
                    AppHelper.showSnackbar(welcomeScreen, welcomeScreen.findViewById(R.id.activity_welcome_screen), response.getMessage(), 2131099736);
                    WelcomeActivity context = activity;
                    // clearUserData runs before this reply's token, user id, username and email
                    // are saved.
                    PreferenceManager.clearUserData(context);
                    PreferenceManager.setToken(context, response.getAccessToken());
                    PreferenceManager.setUserId(context, response.getUserId());
                    PreferenceManager.setUsername(context, response.getUsername());
                    PreferenceManager.setEmail(context, response.getEmail());
                    // A new user also has the avatar URL saved and the new-user flag set true,
                    // then goes to PreMainActivity. Any other user gets the flag set false and
                    // goes to MainActivity. In both cases the welcome activity finishes.
                    if (response.isNewUser()) {
                        PreferenceManager.setAvatarUrl(context, response.getAvatarUrl());
                        PreferenceManager.setNewUser(context, true);
                        Intent intent = new Intent(context, PreMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        activity.finish();
                    } else {
                        PreferenceManager.setNewUser(context, false);
                        AppHelper.launchActivity(context, MainActivity.class);
                        activity.finish();
                    }
                } else {
                    // A rejected sign-in shows the server's own message.
                    activity.showLoginMessage(response.getMessage());
                }
            }, throwable -> {
                AppHelper.logError();
                WelcomeActivity.resetAppHelperCache();
                WelcomeActivity errorScreen = activity;
                // A sign-in error is shown through showRegisterMessage, using the generic API
                // error text.
                errorScreen.showRegisterMessage(errorScreen.getString(R.string.general_error_api));
            });
        }
    }
}
