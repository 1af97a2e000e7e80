package com.k9.snaphub.api.apiServices;

import android.content.Context;

import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.APIUsers;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.BackupModel;
import com.k9.snaphub.models.NetworkModel;
import com.k9.snaphub.models.RegisterIDResponse;
import com.k9.snaphub.models.messages.UpdateMessageModel;
import com.k9.snaphub.models.users.BlockResponse;
import com.k9.snaphub.models.users.StatusResponse;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.models.users.UsersResponse;
import com.k9.snaphub.models.users.auth.LoginResponse;
import com.k9.snaphub.models.users.auth.UpdateModel;

import io.reactivex.a.b.a_2;
import io.reactivex.l;
import io.realm.as;
import io.realm.bs;
import io.realm.bv;

import java.util.List;

import okhttp3.al;

public class UsersService {
    private APIUsers usersApi;
    as realm;
    private APIService apiService;
    private Context context;

    public UsersService(as realm,Context context, APIService apiService) {
        this.context = context;
        this.realm = realm;
        this.apiService = apiService;
    }


    // Lazily creates the users API client with the stored token
    private APIUsers getUsersApi(){
        // The client is built once with the token read at that moment and then reused for the life
        // of this service. A token stored later is not picked up until a new UsersService is
        // created.
        if (usersApi == null)
            usersApi  = APIService.createServiceWithToken(APIUsers.class,  PreferenceManager.getToken(context));
        return usersApi;
    }

    public final l<UsersModel> findUserById(int userId) {
        // The query runs when this method is called, on the calling thread, because its result is
        // the argument to just. It does not run when the result is later consumed.
        return l.just(realm.a(UsersModel.class).a("_id", userId).g());
    }

    public final l<List<UsersModel>> getCachedFollowers() {
        return l.just(realm.a(UsersModel.class).a("follower", true).a("mine", false).e());
    }

    // Cached users that are a follower or followed, excluding the own user
    public final l<List<UsersModel>> getCachedMutualUsers() {
        return l.just(realm.a(UsersModel.class).a().a("follower", true).c().a("followed", true).b().a("mine",false).e());
    }

    public final l<List<UsersModel>> getCachedFollowed() {
        return l.just(realm.a(UsersModel.class).a("followed", true).a("mine", false).e());
    }


    public final l<List<UsersModel>> getAllUsers2(){
        return getUsersApi().getAllUsers().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModels -> saveUsersToRealm(usersModels));
    }

    public final l<List<UsersModel>> searchUsers2( String query){
        return getUsersApi().searchUsers(query).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModels -> {
                    realm.b();
                    List<UsersModel>  realmResults = realm.a(usersModels);
                    realm.c();
                    return realmResults;
                });
    }

    public final l<List<UsersModel>> fetchFollowers( int userId){
        return getUsersApi().getFollowers(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModels -> {
                    realm.b();
                    List<UsersModel>  realmResults = realm.a(usersModels);
                    realm.c();
                    return realmResults;
                });
    }

    public final l<List<UsersModel>> fetchFollowing( int userId){
        return getUsersApi().getFollowing(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModels -> saveUsersToRealm(usersModels));
    }

    // Writes the users to Realm inside a transaction and returns the stored copies
    private List<UsersModel> saveUsersToRealm(List<UsersModel>usersModels){
        realm.b();
        List<UsersModel>  realmResults = realm.a(usersModels);
        realm.c();
        return realmResults;
    }

    public final l<UsersModel> fetchUser( int userId){
        return getUsersApi().getUser(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModel -> {
                    realm.b();
                    UsersModel  realmResults = realm.b(usersModel);
                    realm.c();
                    return realmResults;
                });
    }

    /**
     * Only the server response is passed on. The follower and followed flags on cached UsersModel
     * rows are not changed here, so getCachedFollowed and the other cache reads keep their old
     * values.
     */
    public final l<UsersResponse> followUser( int userId){
        return getUsersApi().follow(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModel-> usersModel );
    }

    public final l<UsersResponse> unfollowUser( int userId){
        return getUsersApi().unFollow(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModel-> usersModel );
    }

    public final l<NetworkModel> checkNetworkConnection(){
        return getUsersApi().checkNetwork().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(usersModel-> usersModel );
    }


    public final l<RegisterIDResponse> registerDeviceId(String deviceId){
        return getUsersApi().updateRegisteredId(deviceId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(users-> users );
    }

    /**
     * The response is emitted as is. Nothing is written to Realm for uploads, profile or password
     * changes, or deactivation.
     */
    public final l<LoginResponse> uploadImage3(al image){
        return getUsersApi().uploadImage(image).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a());
    }

    public final l<LoginResponse> updateProfile2(UpdateModel updateModel){
        return getUsersApi().updateProfile(updateModel).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a());
    }

    public final l<LoginResponse> updatePassword2(UpdateModel updateModel){
        return getUsersApi().updatePassword(updateModel).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a());
    }

    public final l<LoginResponse> deactivateAccount2(){
        return getUsersApi().deactivateAccount().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a());
    }

    public final l<LoginResponse> verifyOldPassword(UpdateModel updateModel){
        return getUsersApi().checkOldPassword(updateModel).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a());
    }


    public final l<StatusResponse> fetchAdsInformation(){
        return getUsersApi().getAdsInformation().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(statusResponse-> statusResponse );
    }

    public final l<StatusResponse> fetchInterstitialAdInformation(){
        return getUsersApi().getInterstitialAdInformation().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(statusResponse-> statusResponse );
    }

    public final l<StatusResponse> fetchApplicationVersion(){
        return getUsersApi().getApplicationVersion().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(statusResponse-> statusResponse );
    }

    public final l<StatusResponse> fetchPrivacyTerms(){
        return getUsersApi().getPrivacyTerms().subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(statusResponse-> statusResponse );
    }

    public final l<bs<UsersBlockModel>> getBlockedUsers() {
        // The filter uses the user id stored in PreferenceManager at call time, so the result
        // reflects whoever is signed in when this method runs.
        return l.just(realm.a(UsersBlockModel.class).b("usersModel._id",  PreferenceManager.getUserId(context)).a("usersModel.activated", true).a("usersModel.user_name",bv.ASCENDING));
    }

    /**
     * Blocking and unblocking leave the cached UsersBlockModel rows as they are. getBlockedUsers
     * only reflects whatever else has written them.
     */
    public final l<BlockResponse> blockUser( int userId){
        return getUsersApi().block(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(blockResponse-> blockResponse );
    }

    public final l<BlockResponse> unblockUser( int userId){
        return getUsersApi().unBlock(userId).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(blockResponse-> blockResponse );
    }

    public final l<BackupModel> checkUserHasBackup( String phoneNumber){
        return getUsersApi().userHasBackup(phoneNumber).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(backupResponse-> backupResponse );
    }

    public final l<StatusResponse> sendMessage2(UpdateMessageModel messageModel) {
        return getUsersApi().sendMessage(messageModel).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(response-> response );
    }

    public final l<StatusResponse> sendGroupMessage2(UpdateMessageModel messageModel) {
        return getUsersApi().sendGroupMessage(messageModel).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(response-> response );
    }

    public final l<RegisterIDResponse> updateMessageStatus2(int messageId, int userId, int chatKey, int status) {
        // The API call takes userId before messageId, the reverse of this method's parameters.
        // Keep the swap in step if either signature changes, or the two ids reach the server in
        // each other's place.
        return getUsersApi().updateMessageStatus( userId, messageId,  chatKey, status).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(response-> response );
    }

    public final l<RegisterIDResponse> updateGroupMessageStatus2(int messageId, int groupId, int status) {
        return getUsersApi().updateGroupMessageStatus( messageId,groupId,status).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(response-> response );
    }

    public final l<RegisterIDResponse> updateImage2(int userId) {
        // The flag is always true, so callers cannot send any other value through this method.
        return getUsersApi().updateImage( userId, true).subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a()).map(response-> response );
    }


}
