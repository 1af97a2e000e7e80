/*
 * Presents group conversations in a fragment, backed by the application's Realm. start registers
 * the fragment on the default EventBus, builds the conversation and group services over that
 * Realm, then runs loadData, which pushes groups to the fragment and toggles its progress and
 * refresh indicators. refresh repeats the same load. The two loadGroupInfo methods fetch a single
 * group, then either post an EventBus event or open a conversation. start must run before refresh
 * or either loadGroupInfo method, because the services are only created there. stop unregisters
 * the fragment and closes the Realm.
 */
package com.k9.snaphub.presenters.messages;

import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.ConversationsService;
import com.k9.snaphub.api.apiServices.GroupsService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.ConversationsGroupFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class ConversationsGroupPresenter implements Presenter {

    ConversationsGroupFragment fragment;
    private ConversationsService conversationsService;

    private GroupsService groupsService;
    private final Realm realm;

    public ConversationsGroupPresenter(ConversationsGroupFragment fragment) {
        this.fragment = fragment;
        realm = SocApplication.getRealm();
    }

    @Override
    public final void start() {
        if (fragment != null) {
            // The check keeps a repeated start from registering the same subscriber a second time.
            if (!EventBus.getDefault().isRegistered(fragment))
                EventBus.getDefault().register(fragment);

            final APIService service = APIService.create(fragment.getContext());
            conversationsService = new ConversationsService(realm);
            groupsService = new GroupsService(realm, fragment.getContext(), service);
            loadData();
        }
    }

    private void loadData() {

        if (fragment != null) {
            fragment.showProgress();
        }

        try {

            if (fragment != null) {

                // Groups are only fetched from the server when none match the local query
                boolean groupsExist = (realm.where(GroupsModel.class).equalTo("createdOnline", false).count() != 0L);
                if (!groupsExist) {
                    groupsService.getGroups().subscribe(groupsModelList -> {

                        AppHelper.logDebug();

                        // An empty server list leaves progress showing until the completion
                        // callback hides it.
                        if (groupsModelList.size() != 0) {
                            fragment.showGroups(groupsModelList);
                            fragment.hideProgress();
                        }
                    }, (throwable) -> {
                        fragment.stopRefreshing();
                    }, () -> {
                        fragment.hideProgress();
                    });
                }

                // Local groups are requested on every load, whether or not the server fetch above
                // ran, so showGroups can be called twice in one load.
                conversationsService.getGroups().subscribe(groupsModels -> {
                    fragment.showGroups(groupsModels);
                    fragment.hideProgress();
                }, (throwable) -> {
                    fragment.stopRefreshing();
                }, () -> {
                    fragment.hideProgress();
                });
            }
        } catch (Exception ex) {
            AppHelper.logDebug();
        }
    }

    @Override
    public final void stop() {
        if (fragment != null)
            EventBus.getDefault().unregister(fragment);
        // The Realm is obtained only in the constructor and start does not reopen it, so work
        // started after this point would use a closed Realm.
        realm.close();
    }

    public final void refresh() {

        AppHelper.logDebug();

        loadData();
    }

    public final void loadGroupInfo(int groupId) {
        AppHelper.logDebug();

        groupsService.getGroup(groupId).subscribe(model -> {

            // Any subscriber registered on the default bus gets the group's id together with this
            // action string.
            EventBus.getDefault().post(new Pusher(model.getGroupId(), "update_message_group_conversation"));

        }, error -> {
            AppHelper.logDebug();
        });
    }

    public final void loadGroupInfoForMessage(int groupId, MessagesModel messagesModel) {
        AppHelper.logDebug();

        groupsService.getGroup(groupId).subscribe(model -> {

            fragment.openConversation(model, messagesModel);

        }, error -> {
            AppHelper.logDebug();
        });
    }
}
