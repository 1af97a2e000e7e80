/*
 * Wraps the group endpoints as RxJava Observables that send each request on the io scheduler and
 * deliver the result on the Android main thread. The fetch calls also copy each response into the
 * Realm passed to the constructor, so that Realm must belong to the main thread. The API client is
 * built on first use from the stored token and then reused, so this instance keeps using the token
 * it read first. The local reads query the Realm as soon as they are called, not when someone
 * subscribes.
 */
package com.k9.snaphub.api.apiServices;

import android.content.Context;

import com.k9.snaphub.api.APIGroups;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.EditName;
import com.k9.snaphub.models.groups.GroupResponse;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.StatusResponse;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import okhttp3.RequestBody;

public class GroupsService{

    private APIGroups apiGroups;
    private Context context;
    private APIService apiService;
    /**
     * Package-private; the transaction lambdas below reuse the name realm for their background
     * instance, which hides this field inside them.
     */
    Realm realm;

    /**
     * Relies on context, which the constructor sets; every request method goes through here rather
     * than reading the field.
     */
    private APIGroups getApiGroups() {
        if (apiGroups == null) {
            apiGroups =  APIService.createServiceWithToken(APIGroups.class, PreferenceManager.getToken(context));
        }

        return apiGroups;
    }

    public GroupsService(Realm realm, Context context, APIService apiService) {
        this.context = context;
        this.realm = realm;
        this.apiService = apiService;
    }


    /**
     * Emits only groups that were not stored yet, not the full list. For a response of groups 1
     * (deleted), 2 (already stored) and 3 (new), group 1 is queued for deletion and the result is
     * [3].
     */
    public final Observable<List<GroupsModel>> getGroups() {
        return getApiGroups().groups().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(groupsModels -> {
                    AppHelper.logDebug();
                    RealmList<GroupsModel> modelRealmList = new RealmList<GroupsModel>();
                    // A per-group flag: 1 when the group id is already stored, 0 when it is new.
                    int stored;
                    if (groupsModels.size() != 0) {
                        // groups flagged as deleted are removed locally, groups not stored yet are collected
                        for (GroupsModel model : groupsModels) {
                            if (model.isDeleted()) {
                                realm.executeTransactionAsync(realm -> {
                                    // Group removal runs in a background transaction, together
                                    // with that group's messages and a deleteConversationGroup
                                    // event; a group with id 0 is left in place.
                                    GroupsModel deletedGroup = realm.where(GroupsModel.class).equalTo("_id", model.getId()).findFirst();
                                    if (deletedGroup != null) {
                                        if (deletedGroup.getId() != 0) {
                                            EventBus.getDefault().post(new Pusher(deletedGroup.getId(), "deleteConversationGroup"));
                                            realm.where(MessagesModel.class).equalTo("groupID", deletedGroup.getId()).findAll().deleteAllFromRealm();
                                            deletedGroup.deleteFromRealm();
                                        }
                                    }
                                });
                            } else {
                                int groupId = model.getId();
                                // This check runs on the main-thread Realm, so deletions queued
                                // above may not have happened yet.
                                if (realm.where(GroupsModel.class).equalTo("_id", groupId).count() != 0) {
                                    stored = 1;
                                } else {
                                    stored = 0;
                                }
                                if (stored == 0) {
                                    modelRealmList.add(model);
                                }
                            }
                        }
                    } else {
                        // An empty response clears every stored group. This runs in the
                        // background, so the write below, which then saves nothing, may finish
                        // first.
                        realm.executeTransactionAsync(bgRealm -> bgRealm.where(GroupsModel.class).findAll().deleteAllFromRealm());
                    }
                    realm.beginTransaction();
                    // The returned list holds the managed copies of the new groups.
                    List<GroupsModel> savedGroups = realm.copyToRealmOrUpdate(modelRealmList);
                    realm.commitTransaction();
                    return savedGroups;
                });
    }

    /**
     * The request uses groupID, but the local lookup and the new row use the id from the response.
     */
    public final Observable<GroupsModel> getGroup(final int groupID) {
        return getApiGroups().getGroup(groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((groupsModelResponse) -> {
                    AppHelper.logDebug();
                    // The transaction opens before the query so that a group found here can be
                    // changed in place.
                    realm.beginTransaction();
                    //Getting realm object
                    GroupsModel modelGroup = realm.where(GroupsModel.class).equalTo("_id", groupsModelResponse.getId()).findFirst();
                    if (modelGroup == null) {
                        modelGroup = new GroupsModel();
                        modelGroup.setId(groupsModelResponse.getId());
                        modelGroup.setMembers(new RealmList<>());
                    }
                    //Updating local db
                    modelGroup.setGroupImage((groupsModelResponse.getGroupImage()));
                    modelGroup.setCreatorID((groupsModelResponse.getCreatorID()));
                    modelGroup.setGroupName((groupsModelResponse.getGroupName()));
                    modelGroup.setCreatedDate((groupsModelResponse.getCreatedDate()));
                    modelGroup.setAdmin((groupsModelResponse.isAdmin()));
                    // The stored member list is replaced with the response's members.
                    modelGroup.getMembers().clear();
                    modelGroup.getMembers().addAll(groupsModelResponse.getMembers());
                    modelGroup.setStatus((groupsModelResponse.getStatus()));
                    modelGroup.setMembersCount((groupsModelResponse.getMembersCount()));
                    modelGroup.setDeleted((groupsModelResponse.isDeleted()));
                    // For a new group this stores a copy, but the method still returns the
                    // unmanaged object built above.
                    realm.copyToRealmOrUpdate(modelGroup);
                    realm.commitTransaction();
                    return modelGroup;
                });
    }

    public final Observable<GroupsModel> getGroupFromRealm(int groupID) {
        GroupsModel group = realm.where(GroupsModel.class)
                .equalTo("_id", groupID)
                .findFirst();
        // An empty Observable stands for a group that is not stored, because a null item cannot be
        // emitted.
        return group == null ? Observable.empty() : Observable.just(group);
    }

    public final Observable<List<MembersGroupModel>> getMembers(int groupID) {
        // The query runs when this method is called; the list is then emitted once.
        return Observable.just(realm.where(MembersGroupModel.class).equalTo("groupID", groupID).findAll());
    }

    public final Observable<List<MembersGroupModel>> getGroupMembers(int groupID) {
        return getApiGroups().groupMembers(groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(apiModel -> replaceMembers(apiModel, groupID));
    }

    private List<MembersGroupModel> replaceMembers(List<MembersGroupModel> apiModel, int groupID) {
        // With an empty list the stored members are kept as they are and only the later write
        // runs. Otherwise this group's stored members are deleted before it.
        if (apiModel.size() != 0) {
            realm.executeTransaction(realm -> realm.where(MembersGroupModel.class).equalTo("groupID", groupID).findAll().deleteAllFromRealm());
        }
        // Runs even for an empty list. Returning the result of copyToRealmOrUpdate hands back
        // managed members rather than the API objects.
        realm.beginTransaction();
        List realmModel = realm.copyToRealmOrUpdate(apiModel);
        realm.commitTransaction();
        return realmModel;
    }

    /**
     * This and the next two calls only forward the request. Nothing local changes, so the caller
     * must update Realm.
     */
    public final Observable<GroupResponse> exitGroup( int groupID) {
        return getApiGroups().exitGroup(groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<GroupResponse> uploadGroupImage(RequestBody body, int groupID) {
        return getApiGroups().uploadImage(body, groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<GroupResponse> deleteGroup(int groupID) {
        return getApiGroups().deleteGroup(groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps the new name and group id in one request body; the map passes the response through
     * unchanged.
     */
    public final Observable<StatusResponse> editGroupName(String newName, int groupID) {
        EditName editName = new EditName();
        editName.setName(newName);
        editName.setGroupId(groupID);
        return getApiGroups().editGroupName(editName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);

    }
}
