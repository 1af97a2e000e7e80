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
import io.reactivex.l;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.bh;

import java.util.List;

import okhttp3.au;

public class GroupsService{

    private APIGroups apiGroups;
    private Context context;
    private APIService apiService;
    Realm realm;

    /**
     * Created on first use and then cached, so the token read here is the one stored at that
     * moment; a token saved later is not picked up by this instance.
     */
    private APIGroups getApiGroups() {
        if (apiGroups == null) {
            apiGroups =  APIService.createServiceWithToken(APIGroups.class, PreferenceManager.getToken(context));
        }

        return apiGroups;
    }

    public GroupsService(Realm paramrealm, Context context, APIService apiService) {
        this.context = context;
        realm = paramrealm;
        this.apiService = apiService;
    }


    public final l<List<GroupsModel>> getGroups() {
        // The map below uses realm, so it has to stay after observeOn: a Realm instance is bound
        // to the thread that opened it, while the network call runs on the subscribeOn scheduler.
        return getApiGroups().groups().subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread())
                .map(groupsModels -> {
                    new StringBuilder("groupsModels szie ").append(groupsModels.size());
                    AppHelper.logDebug();
                    bh<GroupsModel> modelRealmList = new bh<GroupsModel>();
                    int i1;
                    if (groupsModels.size() != 0) {
                        // groups flagged as deleted are removed locally, groups not stored yet are collected
                        for (GroupsModel model : groupsModels) {
                            if (model.isDeleted()) {
                                // For a deleted group the Pusher event is posted before its
                                // messages with that groupID are touched; a local row with id 0
                                // gets no event and is left unchanged.
                                realm.b(realm -> {
                                    GroupsModel deletedGroup = realm.a(GroupsModel.class).a("_id", model.getId()).g();
                                    if (deletedGroup != null) {
                                        if (deletedGroup.getId() != 0) {
                                            EventBus.a().d(new Pusher(deletedGroup.getId(), "deleteConversationGroup"));
                                            realm.a(MessagesModel.class).a("groupID", deletedGroup.getId()).e().c();
                                            deletedGroup.w();
                                        }
                                    }
                                });
                            } else {
                                int i2 = model.getId();
                                // Only groups whose _id lookup gives 0 are collected, so the
                                // returned list holds just the groups from this response that this
                                // check finds new, not every group the server sent.
                                if (realm.a(GroupsModel.class).a("_id", i2).d() != 0) {
                                    i1 = 1;
                                } else {
                                    i1 = 0;
                                }
                                if (i1 == 0) {
                                    modelRealmList.a(model);
                                }
                            }
                        }
                    } else {
                        // Reached only when the server returns an empty list; modelRealmList then
                        // stays empty.
                        realm.b(bgRealm -> bgRealm.a(GroupsModel.class).e().c());
                    }
                    realm.b();
                    List<GroupsModel> copyToRealmOrUpdate = realm.a(modelRealmList);
                    realm.c();
                    return copyToRealmOrUpdate;
                });
    }

    public final l<GroupsModel> getGroup2(final int groupID) {
        return getApiGroups().getGroup(groupID).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .map((groupsModelResponse) -> {
                    new StringBuilder("groupsModel ewwe").append(groupsModelResponse.getGroupName());
                    AppHelper.logDebug();
                    realm.b();
                    //Getting realm object
                    GroupsModel modelGroup = realm.a(GroupsModel.class).a("_id", groupsModelResponse.getId()).g();
                    //Updating local db
                    modelGroup.setGroupImage((groupsModelResponse.getGroupImage()));
                    modelGroup.setCreatorID((groupsModelResponse.getCreatorID()));
                    modelGroup.setGroupName((groupsModelResponse.getGroupName()));
                    modelGroup.setCreatedDate((groupsModelResponse.getCreatedDate()));
                    modelGroup.setAdmin((groupsModelResponse.isAdmin()));
                    // Members are appended to the stored list rather than replacing it, so each
                    // call adds the response's members again.
                    modelGroup.getMembers().addAll(groupsModelResponse.getMembers());
                    modelGroup.setStatus((groupsModelResponse.getStatus()));
                    modelGroup.setMembersCount((groupsModelResponse.getMembersCount()));
                    modelGroup.setDeleted((groupsModelResponse.isDeleted()));
                    realm.b(modelGroup);
                    realm.c();
                    return modelGroup;
                });
    }

    public final l<GroupsModel> getGroupFromRealm(int groupID) {
        // The query runs when this method is called, on the calling thread, not when the result is
        // subscribed to.
        return l.just(realm.a(GroupsModel.class)
                .a("_id", groupID)
                .g());
    }

    public final l<List<MembersGroupModel>> getMembers(int groupID) {
        return l.just(realm.a(MembersGroupModel.class).a("groupID", groupID).e());
    }

    private List<MembersGroupModel> replaceMembers(List<MembersGroupModel> apiModel) {
        // With an empty list the stored members are kept as they are and only the later write
        // runs.
        if (apiModel.size() != 0) {
            realm.b(realm -> realm.a(MembersGroupModel.class).e().c());
        }
        try {
            // Blocks the calling thread for half a second.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            //interrupted
        }
        realm.b();
        List realmModel = realm.a(apiModel);
        realm.c();
        return realmModel;
    }

    public final l<GroupResponse> exitGroup2( int groupID) {
        // Server call only; nothing in realm is changed here, and the same holds for the image
        // upload and delete calls below.
        return getApiGroups().exitGroup(groupID).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final l<GroupResponse> uploadGroupImage(au body, int groupID) {
        return getApiGroups().uploadImage(body, groupID).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final l<GroupResponse> deleteGroup2(int groupID) {
        return getApiGroups().deleteGroup(groupID).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final l<StatusResponse> editGroupName2(String newName, int groupID) {
        EditName editName = new EditName();
        editName.setName(newName);
        editName.setGroupId(groupID);
        // Only the server is asked to rename; the locally stored group name is not changed by this
        // method.
        return getApiGroups().editGroupName(editName).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);

    }
}
