package com.k9.snaphub.api;

import com.k9.snaphub.models.users.auth.LoginModel;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.l;

import okhttp3.al;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIAuthentication {

    @POST("signIn")
    l<LoginResponse> signIn(@Body LoginModel loginModel);

    @Multipart
    @POST("uploadProfileImage")
    l<LoginResponse> uploadImage(@Part al file);

    @POST("createAccount")
    l<LoginResponse> register(@Body UpdateModel userModel);

    @FormUrlEncoded
    @POST("Users/resetPassword")
    l<LoginResponse> resetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("Users/reSendEmailActivation")
    l<LoginResponse> reSendEmailActivation(@Field("email") String email);


}
