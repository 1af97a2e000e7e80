/*
 * Wraps a users network client and a Realm database so that screens get RxJava Observables for
 * user lookups, follow and block actions, account updates, message status calls and app
 * information. Network methods go through the lazily built client in getUsersApi(), subscribe on
 * the io scheduler and deliver on the Android main thread. Where results are cached, the map step
 * writes them into the shared Realm after observeOn, so those writes run on the main thread. Realm
 * instances are bound to the thread that opened them. Cached-read methods query Realm as soon as
 * they are called and wrap the result, so they never touch the network.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class UsersService {
    /**
     * Built once on first use with the token read at that moment; this class never sets it back to
     * null, so later calls keep that token.
     */
    private APIUsers usersApi;
    /**
     * One Realm instance shared by every cached read and every write below; the caller supplies it
     * and owns its lifecycle.
     */
    Realm realm;
    private APIService apiService;
    private Context context;

    /**
     * Nothing is fetched or built here; the network client waits until the first network method
     * calls getUsersApi().
     */
    public UsersService(Realm realm,Context context, APIService apiService) {
        this.context = context;
        this.realm = realm;
        this.apiService = apiService;
    }


    // Lazily creates the users API client with the stored token
    private APIUsers getUsersApi(){
        // The first call reads the token through PreferenceManager.getToken(context); every later
        // call returns the same client without reading it again.
        if (usersApi == null)
            usersApi  = APIService.createServiceWithToken(APIUsers.class,  PreferenceManager.getToken(context));
        return usersApi;
    }

    public final Observable<UsersModel> findUserById(int userId) {
        // The query runs when this method is called, on the calling thread, before the Observable
        // is built. It does not run when the result is later consumed.
        UsersModel user = realm.where(UsersModel.class).equalTo("_id", userId).findFirst();
        // When no row has that _id, for example userId 42 absent, subscribers get onComplete with
        // no item instead of an error.
        return user == null ? Observable.empty() : Observable.just(user);
    }

    public final Observable<List<UsersModel>> getCachedFollowers() {
        // Rows must have follower true and mine false; the RealmResults is handed out as a List
        // and stays backed by Realm.
        return Observable.just(realm.where(UsersModel.class).equalTo("follower", true).equalTo("mine", false).findAll());
    }

    // Cached users that are a follower or followed, excluding the own user
    public final Observable<List<UsersModel>> getContactsList() {
        // The group acts as parentheses: (follower OR followed) AND mine == false. Without it, the
        // mine filter would bind only to the followed condition.
        return Observable.just(realm.where(UsersModel.class).beginGroup().equalTo("follower", true).or().equalTo("followed", true).endGroup().equalTo("mine",false).findAll());
    }

    public final Observable<List<UsersModel>> getCachedFollowed() {
        return Observable.just(realm.where(UsersModel.class).equalTo("followed", true).equalTo("mine", false).findAll());
    }


    /**
     * Fetches every user, caches the full list through saveUsersToRealm, then returns only the
     * Realm copies whose id differs from the stored user id.
     */
    public final Observable<List<UsersModel>> getUsersList(){
        return getUsersApi().getAllUsers().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModels -> {
                    // The signed-in user is stored with the others but not offered among them.
                    List<UsersModel> others = new ArrayList<>();
                    for (UsersModel user : saveUsersToRealm(usersModels)) {
                        // The stored user id is read again on each pass; a user with id 7 is
                        // dropped when getUserId returns 7.
                        if (user.getId() != PreferenceManager.getUserId(context)) others.add(user);
                    }
                    return others;
                });
    }

    /**
     * Search hits are cached with the same begin, copy and commit steps as saveUsersToRealm, and
     * the managed copies are returned.
     */
    public final Observable<List<UsersModel>> searchUsers( String query){
        return getUsersApi().searchUsers(query).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModels -> {
                    realm.beginTransaction();
                    List<UsersModel>  realmResults = realm.copyToRealmOrUpdate(usersModels);
                    realm.commitTransaction();
                    return realmResults;
                });
    }

    /**
     * Followers of the given user are cached and returned as managed Realm objects; the follower
     * flag is whatever the server sends.
     */
    public final Observable<List<UsersModel>> fetchFollowers( int userId){
        return getUsersApi().getFollowers(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModels -> {
                    realm.beginTransaction();
                    List<UsersModel>  realmResults = realm.copyToRealmOrUpdate(usersModels);
                    realm.commitTransaction();
                    return realmResults;
                });
    }

    /**
     * Same flow as fetchFollowers but reuses saveUsersToRealm for the write.
     */
    public final Observable<List<UsersModel>> fetchFollowing( int userId){
        return getUsersApi().getFollowing(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModels -> saveUsersToRealm(usersModels));
    }

    // Writes the users to Realm inside a transaction and returns the stored copies
    private List<UsersModel> saveUsersToRealm(List<UsersModel>usersModels){
        // copyToRealmOrUpdate needs an open write transaction; it inserts new rows and overwrites
        // rows with a matching primary key, so refetching a user replaces its cached fields.
        realm.beginTransaction();
        List<UsersModel>  realmResults = realm.copyToRealmOrUpdate(usersModels);
        realm.commitTransaction();
        return realmResults;
    }

    /**
     * A single user is cached the same way as the list methods, returning the managed copy.
     */
    public final Observable<UsersModel> fetchUser( int userId){
        return getUsersApi().getUser(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModel -> {
                    realm.beginTransaction();
                    UsersModel  realmResults = realm.copyToRealmOrUpdate(usersModel);
                    realm.commitTransaction();
                    return realmResults;
                });
    }

    /**
     * The identity map passes the server response through unchanged; nothing about the follow is
     * written to Realm here, so cached follower or followed flags change only on a later fetch.
     */
    public final Observable<UsersResponse> followUser( int userId){
        return getUsersApi().follow(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModel-> usersModel );
    }

    public final Observable<UsersResponse> unfollowUser( int userId){
        return getUsersApi().unFollow(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModel-> usersModel );
    }

    /**
     * Only the scheduling is added; the server's NetworkModel reaches the subscriber as is.
     */
    public final Observable<NetworkModel> checkNetworkConnection(){
        return getUsersApi().checkNetwork().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(usersModel-> usersModel );
    }


    /**
     * Sends the device id to the server for registration; the response is passed through without
     * caching.
     */
    public final Observable<RegisterIDResponse> registerDeviceId(String deviceId){
        return getUsersApi().updateRegisteredId(deviceId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(users-> users );
    }

    /**
     * Unlike most methods here, no map step is added; the response comes through with only the
     * scheduler changes.
     */
    public final Observable<LoginResponse> uploadImage(MultipartBody.Part image){
        return getUsersApi().uploadImage(image).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> updateProfile(UpdateModel updateModel){
        return getUsersApi().updateProfile(updateModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> updatePassword(UpdateModel updateModel){
        return getUsersApi().updatePassword(updateModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like the profile and password calls, this returns the server's LoginResponse without
     * touching Realm or stored preferences.
     */
    public final Observable<LoginResponse> deactivateAccount(){
        return getUsersApi().deactivateAccount().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<LoginResponse> verifyOldPassword(UpdateModel updateModel){
        return getUsersApi().checkOldPassword(updateModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The ad, version and privacy-terms methods below share this shape: one server call, returned
     * as a StatusResponse on the main thread.
     */
    public final Observable<StatusResponse> fetchAdsInformation(){
        return getUsersApi().getAdsInformation().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(statusResponse-> statusResponse );
    }

    public final Observable<StatusResponse> fetchInterstitialAdInformation(){
        return getUsersApi().getInterstitialAdInformation().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(statusResponse-> statusResponse );
    }

    public final Observable<StatusResponse> fetchApplicationVersion(){
        return getUsersApi().getApplicationVersion().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(statusResponse-> statusResponse );
    }

    public final Observable<StatusResponse> getPrivacyTerms(){
        return getUsersApi().getPrivacyTerms().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(statusResponse-> statusResponse );
    }

    public final Observable<RealmResults<UsersBlockModel>> getBlockedUsers() {
        // Query runs now, not on subscribe: it skips entries whose user is the stored user id,
        // keeps only activated users and sorts by user_name A to Z.
        return Observable.just(realm.where(UsersBlockModel.class).notEqualTo("usersModel._id",  PreferenceManager.getUserId(context)).equalTo("usersModel.activated", true).findAllSorted("usersModel.user_name",Sort.ASCENDING));
    }

    /**
     * Blocking and unblocking only call the server; the cached UsersBlockModel rows read by
     * getBlockedUsers are not changed here.
     */
    public final Observable<BlockResponse> blockUser( int userId){
        return getUsersApi().block(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(blockResponse-> blockResponse );
    }

    public final Observable<BlockResponse> unblockUser( int userId){
        return getUsersApi().unBlock(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(blockResponse-> blockResponse );
    }

    /**
     * Asks the server whether a backup exists for the phone number; the BackupModel is returned as
     * is.
     */
    public final Observable<BackupModel> checkUserHasBackup( String phoneNumber){
        return getUsersApi().userHasBackup(phoneNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(backupResponse-> backupResponse );
    }

    /**
     * Sends a direct message through the users client; sendGroupMessage below differs only in the
     * endpoint it calls.
     */
    public final Observable<StatusResponse> sendMessage(UpdateMessageModel messageModel) {
        return getUsersApi().sendMessage(messageModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(response-> response );
    }

    public final Observable<StatusResponse> sendGroupMessage(UpdateMessageModel messageModel) {
        return getUsersApi().sendGroupMessage(messageModel).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(response-> response );
    }

    public final Observable<RegisterIDResponse> updateMessageStatus(int messageId, int userId, int chatKey, int status) {
        // The client call takes userId before messageId, so the two are passed in a different
        // order than this method declares them; chatKey and status follow unchanged.
        return getUsersApi().updateMessageStatus( userId, messageId,  chatKey, status).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(response-> response );
    }

    public final Observable<RegisterIDResponse> updateStatus(int messageId, int groupId, int status) {
        // Forwards to the group message status call with the arguments in declared order.
        return getUsersApi().updateGroupMessageStatus( messageId,groupId,status).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(response-> response );
    }

    public final Observable<RegisterIDResponse> notifyGroupImageChanged(int userId) {
        // The flag is always true here, so callers cannot send false through this method.
        return getUsersApi().updateImage( userId, true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(response-> response );
    }


}
