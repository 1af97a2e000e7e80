/*
 * Retrofit interface for sign-in, registration, profile image upload, password reset and
 * activation email resend. Each method returns an Observable of LoginResponse that sends its
 * request only when subscribed.
 */
package com.k9.snaphub.api;

import com.k9.snaphub.models.users.auth.LoginModel;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIAuthentication {

    @POST("signIn")
    Observable<LoginResponse> signIn(@Body LoginModel loginModel);

    /**
     * Sends the given prepared part as a multipart form body.
     */
    @Multipart
    @POST("uploadProfileImage")
    Observable<LoginResponse> uploadImage(@Part MultipartBody.Part file);

    @POST("createAccount")
    Observable<LoginResponse> register(@Body UpdateModel userModel);

    /**
     * Sends the email as a URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("Users/resetPassword")
    Observable<LoginResponse> resetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("Users/reSendEmailActivation")
    Observable<LoginResponse> reSendEmailActivation(@Field("email") String email);


}
