/*
 * Wraps the authentication endpoints for sign-in, registration, profile image upload, password
 * reset and resending the activation email. Each public method gets the endpoint client through
 * getAuthApi, which builds it once on first use. It then returns a Retrofit Observable that runs
 * the request on the io scheduler and delivers the result on the Android main thread. Nothing is
 * sent until a caller subscribes.
 */
package com.k9.snaphub.api.apiServices;

import android.content.Context;

import com.k9.snaphub.api.APIAuthentication;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.models.users.auth.LoginModel;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * {@link com.k9.snaphub.api.APIAuthentication} Service layer to handle any authentication services
 */
public class AuthService {

    private Context context;

    private APIAuthentication authApi;
    private APIService apiService;

    public AuthService(Context context, APIService apiService) {
        this.context = context;
        this.apiService = apiService;
    }

    /**
     * Get API Authentication endpoints
     *
     * @return the API authentication endpoints.
     */
    private APIAuthentication getAuthApi() {
        // Built lazily with APIService.createService rather than the token variant, so these calls
        // carry no saved token; every later call on this object reuses the cached instance.
        if (authApi == null) {
        /* Create the authentication api service */
            authApi = APIService.createService(APIAuthentication.class);
        }
        return authApi;
    }

    /**
     * Sign in user
     *
     * @return the login response, login status
     */
    public final Observable<LoginResponse> signIn(LoginModel loginModel) {

        // subscribeOn moves the network call off the main thread; observeOn brings emissions,
        // errors included, back to the main thread so subscribers can update views.
        return getAuthApi().signIn(loginModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> register(UpdateModel updateModel) {

        return getAuthApi().register(updateModel).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> uploadImage(MultipartBody.Part files) {

        return getAuthApi().uploadImage(files).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> resetPassword(String email) {

        return getAuthApi().resetPassword(email).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> resendEmailActivation(String email) {

        return getAuthApi().reSendEmailActivation(email).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
