package com.k9.snaphub.api;

import com.k9.snaphub.models.BackupModel;
import com.k9.snaphub.models.NetworkModel;
import com.k9.snaphub.models.RegisterIDResponse;
import com.k9.snaphub.models.messages.UpdateMessageModel;
import com.k9.snaphub.models.users.BlockResponse;
import com.k9.snaphub.models.users.StatusResponse;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.models.users.UsersResponse;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface APIUsers {

    @GET("Users/get/{id}")
    Observable<UsersModel> getUser(@Path("id") int userId);

    /**
     * Handle search query on users
     *
     * @param query the query entered
     * @return list of users filtered
     */
    @FormUrlEncoded
    @POST("Users/searchUsers")
    Observable<List<UsersModel>> searchUsers(@Field("querySearch") String query);

    /**
     * There is no paging argument, so the whole user list arrives in one response.
     */
    @GET("Users/all")
    Observable<List<UsersModel>> getAllUsers();

    /**
     * Get user following list
     *
     * @param userId user id
     * @return followed list
     */
    @GET("Users/following/{userId}")
    Observable<List<UsersModel>> getFollowing(@Path("userId") int userId);

    /**
     * Get user followers list
     *
     * @param userId user id
     * @return followers list
     */
    @GET("Users/followers/{userId}")
    Observable<List<UsersModel>> getFollowers(@Path("userId") int userId);

    /**
     * Follow a user
     *
     * @param followingId followed user id
     * @return followed result returned success or fail
     */
    @GET("Users/follow/{userId}")
    Observable<UsersResponse> follow(@Path("userId") int followingId);

    /**
     * Un Follow a user
     *
     * @param followingId followed user id
     * @return unfollow result returned success or fail
     */
    @GET("Users/unfollow/{userId}")
    Observable<UsersResponse> unFollow(@Path("userId") int followingId);

    /**
     * Block a user
     *
     * @param userId the blocked user id
     * @return block user result
     */
    @GET("blockUser/{userId}")
    Observable<BlockResponse> block(@Path("userId") int userId);

    /**
     * Unblock a user
     *
     * @param userId blocked user id
     * @return unblock result returned success or fail
     */
    @GET("unBlockUser/{userId}")
    Observable<BlockResponse> unBlock(@Path("userId") int userId);

    /**
     * Update user profile
     *
     * @param updateModel the new user profile data
     * @return user updated or error occurred
     */
    @POST("Users/updateProfile")
    Observable<LoginResponse> updateProfile(@Body UpdateModel updateModel);

    /**
     * Upload the user profile image
     *
     * @param files the new image user
     * @return user updated or error
     */
    @Multipart
    @POST("uploadProfilePicture")
    Observable<LoginResponse> uploadImage(@Part MultipartBody.Part files);

    /**
     * Check user old password valid or not
     *
     * @param updateModel the user old password
     * @return the check result
     */
    @POST("Users/checkOldPassword")
    Observable<LoginResponse> checkOldPassword(@Body UpdateModel updateModel);

    /**
     * Update user password
     *
     * @param updateModel the new password
     * @return user with password update
     */
    @POST("Users/updatePassword")
    Observable<LoginResponse> updatePassword(@Body UpdateModel updateModel);

    /**
     * Deactivate user account
     *
     * @return user deactivated deleted or not
     */
    @POST("Users/deactivateAccount")
    Observable<LoginResponse> deactivateAccount();

    /**
     * Update registered id when changed
     *
     * @param registeredid user registration id
     * @return user updated
     */
    @FormUrlEncoded
    @POST("Users/updateRegisteredId")
    Observable<RegisterIDResponse> updateRegisteredId(@Field("registeredId") String registeredid);

    /**
     * For updating the image notification on the server
     *
     * @param owner_id  sender owner id
     * @param is_group  message is group or single chat
     * @return we want response just to confirm that the form is success not null in our case
     */
    @FormUrlEncoded
    @POST("updateImage")
    Observable<RegisterIDResponse> updateImage(@Field("ownerId") int owner_id, @Field("isGroup") boolean is_group);

    /**
     * For updating the message status on the server
     *
     * @param sender_id    sender id
     * @param recipient_id recipient id
     * @param message_id   message id
     * @param msg_status   message status after update
     * @return we want response just to confirm that the form is success not null in our case
     */
    @Multipart
    @POST("Messages/updateMessageStatus")
    Observable<RegisterIDResponse> updateMessageStatus(@Part("senderId") int sender_id, @Part("recipientId") int recipient_id, @Part("messageId") int message_id, @Part("status") int msg_status);

    /**
     * For updating the group message status on the server
     *
     * @param sender_id    sender id
     * @param recipient_id group id
     * @param msg_status   message status after update
     * @return we want response just to confirm that the form is success not null in our case
     */
    @Multipart
    @POST("Messages/updateGroupMessageStatus")
    Observable<RegisterIDResponse> updateGroupMessageStatus(@Part("senderId") int sender_id, @Part("groupId") int recipient_id, @Part("status") int msg_status);

    /**
     * For sending group message model
     *
     * @param messageModel message model which contain the message data to send
     * @return the send status
     */
    @POST("Groups/saveMessage")
    Observable<StatusResponse> sendGroupMessage(@Body UpdateMessageModel messageModel);

    /**
     * For sending chat message model
     *
     * @param messageModel message model which contain the message data to send
     * @return the send status
     */
    @POST("Messages/send")
    Observable<StatusResponse> sendMessage(@Body UpdateMessageModel messageModel);

    /**
     * For check the user has back up data for recovery
     *
     * @param hasBackup backup flag sent to the server
     * @return BackupModel
     */
    @FormUrlEncoded
    @POST("userHasBackup")
    Observable<BackupModel> userHasBackup(@Field("hasBackup") String hasBackup);

    /**
     * To check network connectivity server
     * @return NetworkModel sever response success if net exist
     */
    @GET("CheckNetwork")
    Observable<NetworkModel> checkNetwork();

    /**
     * Get application version
     *
     * @return return status message success has new version or not
     */
    @GET("GetApplicationVersion")
    Observable<StatusResponse> getApplicationVersion();

    /**
     * Get application privacy TERMS
     *
     * @return return status message has privacy terms
     */
    @GET("GetApplicationPrivacy")
    Observable<StatusResponse> getPrivacyTerms();

    /**
     * Get application admob information
     *
     * @return return admob ID ...
     */
    @GET("GetAdmobInformation")
    Observable<StatusResponse> getAdsInformation();

    /**
     * Get application interstitial information
     *
     * @return return admob ID ...
     */
    @GET("GetAdmobInterstitialInformation")
    Observable<StatusResponse> getInterstitialAdInformation();
}
