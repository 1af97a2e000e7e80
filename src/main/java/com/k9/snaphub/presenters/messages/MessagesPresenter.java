/*
 * Drives the messages screen for either a group or a one-to-one chat. start reads the ids and the
 * group flag from the activity's intent and builds the services. It then subscribes the activity's
 * display methods to observables for the current user, the recipient or group, its members and the
 * messages, and collects every subscription in one CompositeDisposable. Each branch cancels its
 * notification and posts a delayed mark-as-read. That step runs a Realm transaction which sets
 * statuses to 3, zeroes unread counters and posts EventBus Pushers. stop undoes what start set up:
 * it unregisters the activity, clears the subscriptions and closes the Realm.
 */
package com.k9.snaphub.presenters.messages;

import android.os.Handler;

import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.MessagesService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.groups.MembersGroupModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.List;

public class MessagesPresenter implements Presenter {

    /**
     * Shared by the subscribers created in start, both mark-as-read methods and
     * findConversationId; stop closes it.
     */
    final Realm realm;
    final MessagesActivity activity;
    private MessagesService messagesService;
    private UsersService usersService;
    /**
     * Filled from intent extras in start, and each stays 0 when its extra is absent;
     * markConversationAsRead may later fill conversationId.
     */
    int conversationId, recipientId, groupId;
    /**
     * Boxed and assigned only when the intent carries "isGroup"; start unboxes it to choose the
     * branch.
     */
    private Boolean isGroup;
    /**
     * Every subscription made in start is added here so stop can dispose of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MessagesPresenter(MessagesActivity activity) {
        this.activity = activity;
        realm = SocApplication.getRealm();
    }

    @Override
    public void start() {
        // The guard matters because EventBus refuses to register the same subscriber twice; stop
        // does the matching unregister.
        if (!EventBus.getDefault().isRegistered(activity))
            EventBus.getDefault().register(activity);

        // The extras are only read when present, so a bare intent leaves all ids at 0.
        if (activity.getIntent().getExtras() != null) {
            if (activity.getIntent().hasExtra("conversationID")) {
                conversationId = activity.getIntent().getExtras().getInt("conversationID");
            }
            if (activity.getIntent().hasExtra("recipientID")) {
                recipientId = activity.getIntent().getExtras().getInt("recipientID");
            }
            if (activity.getIntent().hasExtra("groupID")) {
                groupId = activity.getIntent().getExtras().getInt("groupID");
            }

            if (activity.getIntent().hasExtra("isGroup")) {
                isGroup = activity.getIntent().getExtras().getBoolean("isGroup");
            }
        }


        // create an instance of the service
        APIService service = APIService.create(activity.getApplicationContext());
        // Both services work on the presenter's Realm; UsersService also gets the API service for
        // network fetches.
        messagesService = new MessagesService(realm);
        usersService = new UsersService(realm, activity.getApplicationContext(), service);

        if (isGroup) {

            // USERS
            try {
                // The cached and the fetched current user both feed showCurrentUser, so the
                // activity can be called once per source.
                Observable<UsersModel> currentUserFromRealm = usersService.findUserById(PreferenceManager.getUserId(activity));
                disposables.add(currentUserFromRealm.subscribe(activity::showCurrentUser, MessagesActivity::handleError));
                Observable<UsersModel> currentUserFromApi = usersService.fetchUser(PreferenceManager.getUserId(activity));
                disposables.add(currentUserFromApi.subscribe(activity::showCurrentUser, MessagesActivity::handleError));

            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }

            // Show group
            Observable<GroupsModel> groupsModelObservable = messagesService.getGroupFromRealm(groupId);
            // The group comes from Realm, but the members come straight from the API helper's
            // groups service.
            disposables.add(groupsModelObservable.subscribe(activity::showGroup, MessagesActivity::handleError));

            // Show group member
            Observable<List<MembersGroupModel>> membersObservable = APIHelper.getGroupsService().getGroupMembers(groupId);
            disposables.add(membersObservable.subscribe(activity::showMembers, MessagesActivity::handleError));

            //  Cancel group messages notification  //
            if (SocNotificationsManager.hasNotifications()) {
                // The notification is keyed by the group id here and by the recipient id in the
                // one-to-one branch.
                SocNotificationsManager.cancelNotification(groupId);
            }

            // FETCH MESSAGES
            Observable<List<MessagesModel>> messagesModelObservable = messagesService.getGroupMessages(groupId);
            // The empty completion action only supplies the third subscribe argument; completion
            // triggers nothing.
            disposables.add(messagesModelObservable.subscribe(activity::showMessages, MessagesActivity::handleError, () -> {
            }));

            // mark messages as read
            new Handler().postDelayed(this::markGroupAsRead, 500);

        } else {
            // USERS
            Observable<UsersModel> currentUserFromApi = usersService.fetchUser(PreferenceManager.getUserId(activity));
            // Here the network fetch is subscribed before the Realm lookup, the reverse of the
            // group branch.
            disposables.add(currentUserFromApi.subscribe(activity::showCurrentUser, MessagesActivity::handleError));

            try {
                Observable<UsersModel> currentUserFromRealm = usersService.findUserById(PreferenceManager.getUserId(activity));
                disposables.add(currentUserFromRealm.subscribe(activity::showCurrentUser, MessagesActivity::handleError));

            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }

            try {
                Observable<UsersModel> contactsObservable = usersService.fetchUser(recipientId);
                // Besides showing the fetched recipient, this copies the recipient's last-seen
                // value onto the matching stored conversation.
                disposables.add(contactsObservable.subscribe((UsersModel contactsModel) -> {

                    contactsModel.getId();
                    AppHelper.logDebug();
                    activity.showRecipient(contactsModel);

                    // This local shadows the conversationId field, so the field keeps its intent
                    // value (markConversationAsRead looks it up when that is 0). A result of 0
                    // means no conversation was found, and the last-seen update is skipped.
                    int conversationId = findConversationId(contactsModel.getId(),
                            PreferenceManager.getUserId(activity),

                            realm);
                    if (conversationId != 0) {

                        // The lookup and the update share one transaction, so the conversation is
                        // changed where it is stored.
                        realm.executeTransaction(realm1 -> {
                            ConversationsModel model = realm1.where(ConversationsModel.class).
                                    equalTo("_id", conversationId).findFirst();
                            model.setLastSeen(contactsModel.getLastSeen());
                            realm1.copyToRealmOrUpdate(model);

                            // The Pusher carries the conversation id so listeners can refresh just
                            // that conversation.
                            EventBus.getDefault().post(new Pusher(conversationId, "update_message_conversation"));
                        });
                    }

                }, MessagesActivity::handleError));

                Observable<UsersModel> recipientObservable = usersService.findUserById(recipientId);
                // The cached recipient feeds the same showRecipient callback as the fetched one.
                disposables.add(recipientObservable.subscribe(activity::showRecipient, MessagesActivity::handleError));

            } catch (Exception contactsModel) {
                contactsModel.getMessage();
                AppHelper.logDebug();
            }

            //  Cancel message notification  //
            if (SocNotificationsManager.hasNotifications()) {
                SocNotificationsManager.cancelNotification(recipientId);
            }

            try {
                Observable<List<MessagesModel>> messagesObservable = messagesService
                        .getConversationMessages(conversationId, recipientId, PreferenceManager.getUserId(activity));
                disposables.add(messagesObservable.subscribe((List<MessagesModel> messagesModels) -> activity.showMessages(
                        messagesModels), MessagesActivity::handleError));

            } catch (Exception e) {
                e.getMessage();
                AppHelper.logDebug();
            }

            // mark messages as read
            new Handler().postDelayed(this::markConversationAsRead, 500);
        }
    }

    /**
     * Marks the open one-to-one conversation as read by updating the stored conversation and the
     * recipient's unread messages in a single Realm transaction.
     */
    public void markConversationAsRead() {
        // A chat opened without its conversation id (from a profile or the users list) finds it here.
        if (conversationId == 0)
            conversationId = findConversationId(recipientId, PreferenceManager.getUserId(activity), realm);
        try {
            realm.executeTransaction(realm -> {

                // Both the id and the recipient must match, so a conversation stored under another
                // RecipientID is left alone and nothing is posted.
                ConversationsModel model1 = realm.where(ConversationsModel.class)
                        .equalTo("_id", conversationId)
                        .equalTo("RecipientID", recipientId).findFirst();

                if (model1 != null) {


                    // Status 3 and the counter string "0" are the same values markGroupAsRead
                    // writes for groups.
                    model1.setStatus(3);
                    model1.setUnreadMessageCounter("0");
                    realm.copyToRealmOrUpdate(model1);

                    // update messages status
                    for (MessagesModel messagesModel : realm.where(MessagesModel.class)
                            .equalTo("conversationID",
                                    conversationId).equalTo("senderID", recipientId).findAll())
                        if (messagesModel.getStatus() == 0) {
                            messagesModel.setStatus(3);
                            // update messages
                            realm.copyToRealmOrUpdate(messagesModel);
                        }


                    // Update messages counter
                    EventBus.getDefault().post(new Pusher("MessagesCounter"));

                    // Update current conversation
                    EventBus.getDefault().post(new Pusher(conversationId, "messages_read"));

                    // Update notifications
                    SocNotificationsManager.updateNotifications();
                }
            });
        } catch (Exception e) {
            // Any failure in the transaction is only logged, so the screen stays open with its
            // data unchanged.
            AppHelper.logDebug();
        }

    }

    /**
     * Group counterpart of markConversationAsRead, matching the group by its id alone.
     */
    public void markGroupAsRead() {
        try {
            realm.executeTransaction(realm -> {

                GroupsModel model1 = realm.where(GroupsModel.class)
                        .equalTo("_id", groupId).findFirst();

                if (model1 != null) {


                    model1.setStatus(3);
                    model1.setUnreadMessageCounter("0");
                    realm.copyToRealmOrUpdate(model1);

                    // update messages status
                    for (MessagesModel messagesModel : realm.where(MessagesModel.class)
                            .equalTo("groupID",
                                    groupId).notEqualTo("senderID", PreferenceManager.getUserId(activity)).findAll())
                        if (messagesModel.getStatus() == 0) {
                            messagesModel.setStatus(3);
                            // update messages
                            realm.copyToRealmOrUpdate(messagesModel);
                        }


                    // Update messages counter
                    EventBus.getDefault().post(new Pusher("MessagesCounter"));

                    // Update current conversation
                    EventBus.getDefault().post(new Pusher(groupId, "messages_read"));

                    // Update notifications
                    SocNotificationsManager.updateNotifications();
                }
            });
        } catch (Exception e) {
            AppHelper.logDebug();
        }
    }

    @Override
    public void stop() {
        // Unregistering and clearing stop further callbacks to the activity before its Realm is
        // closed.
        EventBus.getDefault().unregister(activity);
        disposables.clear();
        realm.close();
    }

    /**
     * Returns the id of the first stored conversation whose RecipientID equals either argument,
     * e.g. contactId 7 and currentUserId 2 match the first conversation stored with 7 or 2.
     */
    private static int findConversationId(int contactId, int currentUserId, Realm realm) {

        // 0 is the not-found result that callers test for; empty results or any exception leave it
        // unchanged.
        int id = 0;
        try {
            ConversationsModel model = realm.where(ConversationsModel.class).beginGroup()
                    .equalTo("RecipientID", contactId).or().equalTo("RecipientID", currentUserId)
                    .endGroup().findAll().first();
            id = model.getId();
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logDebug();
        }

        return id;
    }


}
