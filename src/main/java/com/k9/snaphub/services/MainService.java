/*
 * Runs as a sticky background service that, on each start, resends this user's pending one-to-one
 * file-upload messages, reports delivery of received messages, and registers a broadcast receiver
 * for notification intents. The receiver dispatches on an "actionType" extra. Social events
 * (follow, like, comment, post) either show a system notification or change the local Realm data
 * and post EventBus Pusher events so subscribers refresh. Message events show chat notifications,
 * and status events move stored messages through the statuses 1, 2 and 3. Static helpers build
 * UpdateMessageModel objects, send them or status updates through APIHelper's users service, and
 * on success update the local status and post Pusher events. A partial wake lock is held from
 * onCreate to onDestroy, and the receiver field is replaced on every start and unregistered on
 * destroy.
 */
package com.k9.snaphub.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.messages.MessagesPopupActivity;
import com.k9.snaphub.activities.posts.CommentsActivity;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.CommentsModel;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.messages.UpdateMessageModel;
import com.k9.snaphub.models.notifications.NotificationsModel;
import com.k9.snaphub.models.users.StatusResponse;
import com.k9.snaphub.models.users.UsersBlockModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.receivers.MessagesReceiverBroadcast;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onStartCommand is overridden without calling super, so IntentService's own start handling does
 * not run. The work happens on the main thread during each start and later in the receiver
 * callbacks, and the service keeps running between starts.
 */
public class MainService extends IntentService {

    /**
     * Acquired in onCreate without a timeout and released in onDestroy, so the CPU is kept awake
     * for the whole life of the service instance.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * The application context, set on every start. The receiver and onDestroy both read it, so it
     * is null until onStartCommand has run once.
     */
    Context context;

    /**
     * The string passed to super only names the worker thread that IntentService would create.
     */
    public MainService() {
        super("johnDoe");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Called here and again in onDestroy, so it brackets the lifetime of the service.
        SocNotificationsManager.refresh();

        PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. The second argument
        // is only the lock's tag.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "InstaWakeLock");

        // onCreate runs once per instance, so this single acquire pairs with the single release in
        // onDestroy.
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppHelper.logDebug();

        // The application context is stored rather than the service, because the receiver and
        // onDestroy need it after this call returns.
        context = getApplicationContext();

        // Queued outgoing messages are pushed first, before incoming ones are acknowledged.
        sendUnsentMessages(context);

        Realm startRealm = SocApplication.getRealm();
        // Selects messages addressed to the current user that still have status 1, the status that
        // the receiver's "delivered" branch later moves to 2. Each one has its delivery reported
        // to its sender.
        List<MessagesModel> messagesModelList = startRealm.where(MessagesModel.class).equalTo("recipientID", PreferenceManager.getUserId(context)).equalTo("status", 1).findAll();

        if (messagesModelList.size() != 0) {
            for (MessagesModel messagesModel : messagesModelList) {
                // The report is sent asynchronously and nothing here changes the local status, so
                // every start reports these messages again for as long as they stay at status 1.
                sendDeliveredStatus(context, messagesModel.getSenderID(), messagesModel.getId());
            }
        }

        // The loop has finished with the live results, so the Realm can be closed. Any later
        // access to messagesModelList would fail.
        startRealm.close();

        // Handles the notification broadcasts and keeps the local database in sync with them. A
        // start while running (the network is back) replaces the receiver of the earlier start.
        if (receiver != null)
            getApplication().unregisterReceiver(receiver);
        // The anonymous receiver reads this service's context field and string resources, so it
        // depends on the assignment of context made above.
        receiver = new MessagesReceiverBroadcast() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            protected final void handleAction(Intent intent) {
                // Only the action named in the IntentFilter below is handled. Any other action
                // matches no case and does nothing.
                switch (intent.getAction()) {
                    case "new_user_notification_InstaNetwork":
                        // Bundle.getInt returns 0 for a missing key, so an absent user, post,
                        // sender or comment id reads as 0 in the comparisons and queries below.
                        String actionType = intent.getExtras().getString("actionType");
                        int userId = intent.getExtras().getInt("userId");
                        int postId = intent.getExtras().getInt("postId");
                        int fromId = intent.getExtras().getInt("fromId");
                        int commentId = intent.getExtras().getInt("commentId");
                        String user_image = intent.getExtras().getString("user_image");
                        String user_name = intent.getExtras().getString("user_name");

                        // Returning here happens before a Realm is opened, so nothing needs
                        // closing.
                        if (actionType == null) {
                            return;
                        }

                        Intent activityIntent = null;
                        // One Realm instance serves every branch's guard query. The finally block
                        // closes it, and that also covers the early returns inside the try.
                        Realm realm = SocApplication.getRealm();

                        try {
                        switch (actionType) {
                            case "follow":

                                // Notifications about the current user's own actions are ignored.
                                // Otherwise the notification opens MainActivity with the
                                // follower's id and shows the name followed by the followed_you
                                // string.
                                if (fromId == PreferenceManager.getUserId(context)) {
                                    return;
                                }

                                try {
                                    activityIntent = new Intent(context, MainActivity.class);
                                    activityIntent.putExtra("userId", userId);
                                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    SocNotificationsManager.showUserNotification(context, activityIntent,
                                            MainActivity.class, user_name, user_name + " " + MainService.this.getString(R.string.followed_you),
                                            userId, user_image);

                                } catch (Exception e) {
                                    // Any failure while building the notification is swallowed,
                                    // and the case still ends normally.
                                    e.getMessage();
                                    AppHelper.logDebug();
                                }
                                break;

                            case "unFollow":

                                // The branch stops when the event was caused by the current user
                                // or when the user is not cached locally, so the background
                                // transaction only runs for a known user.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(UsersModel.class).equalTo("_id", userId).count() == 0) {
                                    return;
                                }

                                // The background query also requires follower true and mine false,
                                // so the flag is cleared only on a cached user who is marked as
                                // following and is not the current user. The success and error
                                // callbacks only log.
                                realm.executeTransactionAsync(bgRealm -> {
                                    UsersModel usersModel = bgRealm.where(UsersModel.class).equalTo("_id", userId).equalTo("follower", true).equalTo("mine", false).findFirst();

                                    usersModel.setFollower(false);

                                    // copyToRealmOrUpdate matches on the primary key, so the
                                    // existing row is overwritten rather than duplicated.
                                    bgRealm.copyToRealmOrUpdate(usersModel);
                                }, () -> AppHelper.logDebug(), (error) -> {
                                    error.getMessage();
                                    AppHelper.logDebug();
                                });

                                break;

                            case "mention":

                                try {

                                    // A mention opens the single-post screen for postId. Unlike
                                    // the follow case, it does not check whether the current user
                                    // caused it.
                                    activityIntent = new Intent(context, SinglePostActivity.class);
                                    activityIntent.putExtra("postId", postId);
                                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    SocNotificationsManager.showUserNotification(context, activityIntent,
                                            SinglePostActivity.class, user_name, user_name + " " + MainService.this.getString(R.string.mentioned_you_exclamation),
                                            postId, user_image);

                                } catch (Exception e) {
                                    e.getMessage();
                                    AppHelper.logDebug();
                                }
                                break;

                            case "like":

                                try {

                                    activityIntent = new Intent(context, SinglePostActivity.class);
                                    activityIntent.putExtra("postId", postId);
                                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                                    // The same notification pattern as a mention, with the
                                    // like_notification string after the liker's name.
                                    SocNotificationsManager.showUserNotification(context, activityIntent,
                                            SinglePostActivity.class, user_name, user_name + " " + MainService.this.getString(R.string.like_notification),
                                            postId, user_image);

                                } catch (Exception e) {
                                    e.getMessage();
                                    AppHelper.logDebug();
                                }

                                // This is outside the try, so the feed refresh is posted even when
                                // showing the notification fails.
                                EventBus.getDefault().post(new Pusher("RefreshFeeds"));

                                break;

                            case "unLike":

                                // The like is looked up by post (to_id) and liker (from_id). The
                                // branch stops when that like is not stored, so the delete below
                                // only targets an existing row.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(LikesModel.class).equalTo("to_id", postId).equalTo("from_id", userId).count() == 0) {
                                    return;
                                }

                                realm.executeTransactionAsync(bgRealm -> {
                                    LikesModel likesModel = bgRealm.where(LikesModel.class).equalTo("to_id", postId)
                                            .equalTo("from_id", userId).findFirst();

                                    likesModel.deleteFromRealm();

                                }, () -> {
                                    AppHelper.logDebug();
                                    // The post id travels with the event, so subscribers can
                                    // refresh just that post once the delete has committed.
                                    EventBus.getDefault().post(new Pusher(postId, "updatePosts"));
                                }, (error) -> {
                                    error.getMessage();
                                    AppHelper.logDebug();
                                });

                                break;

                            case "addComment":

                                try {

                                    // A new comment opens CommentsActivity for the post. No local
                                    // comment data is written here.
                                    activityIntent = new Intent(context, CommentsActivity.class);
                                    activityIntent.putExtra("postId", postId);
                                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    SocNotificationsManager.showUserNotification(context, activityIntent,
                                            CommentsActivity.class, user_name, user_name + " " + MainService.this.getString(R.string.commented_on_your_post),
                                            postId, user_image);

                                } catch (Exception e) {
                                    e.getMessage();
                                    AppHelper.logDebug();
                                }
                                break;

                            case "deleteComment":

                                // A comment is matched on both its own id and its post id, so a
                                // comment id arriving with a different post leaves the data alone.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(CommentsModel.class).equalTo("_id", commentId).equalTo("to_id", postId).count() == 0) {
                                    return;
                                }

                                realm.executeTransactionAsync(bgRealm -> {
                                    CommentsModel commentsModel = bgRealm.where(CommentsModel.class).equalTo("_id", commentId).equalTo("to_id", postId).findFirst();

                                    commentsModel.deleteFromRealm();

                                }, () -> {
                                    AppHelper.logDebug();
                                    // Posted from the success callback, so subscribers see the
                                    // data after the comment row is gone.
                                    EventBus.getDefault().post(new Pusher(postId, "updatePosts"));
                                }, (error) -> {
                                    error.getMessage();
                                    AppHelper.logDebug();
                                });

                                break;

                            case "updateComment":

                                // The same guard as deleteComment. An edited comment changes no
                                // local data here and only triggers the two refresh events, first
                                // for the comment row and then for the post.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(CommentsModel.class).equalTo("_id", commentId).equalTo("to_id", postId).count() == 0) {
                                    return;
                                }

                                EventBus.getDefault().post(new Pusher(commentId, "updateRowComment"));
                                EventBus.getDefault().post(new Pusher(postId, "updatePosts"));

                                break;

                            case "deletePost":

                                // The branch stops unless the post is cached locally and was not
                                // deleted by the current user.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(FeedsModel.class).equalTo("_id", postId).count() == 0) {
                                    return;
                                }

                                realm.executeTransactionAsync(bgRealm -> {

                                    FeedsModel feedsModel = bgRealm.where(FeedsModel.class).equalTo("_id", postId).findFirst();

                                    feedsModel.deleteFromRealm();

                                }, () -> {
                                    AppHelper.logDebug();
                                    // Unlike "like", this RefreshFeeds event carries the deleted
                                    // post's id.
                                    EventBus.getDefault().post(new Pusher(postId, "RefreshFeeds"));
                                }, (error) -> {
                                    error.getMessage();
                                    AppHelper.logDebug();
                                });

                                break;

                            case "updatePost":

                                if (fromId == PreferenceManager.getUserId(context) || realm.where(FeedsModel.class).equalTo("_id", postId).count() == 0) {
                                    return;
                                }

                                // Edits to a cached post only produce an event, and the data
                                // itself is left to the subscribers.
                                EventBus.getDefault().post(new Pusher(postId, "updatePosts"));


                                break;

                            case "addPost":

                                // A new post refreshes the feed only when its author is a locally
                                // cached user marked as followed.
                                if (fromId == PreferenceManager.getUserId(context) || realm.where(UsersModel.class).equalTo("_id", userId).equalTo("followed", true).count() == 0) {
                                    return;
                                }

                                EventBus.getDefault().post(new Pusher("RefreshFeeds"));

                                break;

                            // This is a value of actionType inside the inner switch, not a
                            // broadcast action.
                            case "new_user_message_notification":

                                // Message details arrive as extras. The int ids default to 0 and
                                // the strings to null when missing.
                                String app = intent.getExtras().getString("app");
                                String file = intent.getExtras().getString("file");
                                String phone = intent.getExtras().getString("phone");
                                String message = intent.getExtras().getString("message");
                                int recipientId = intent.getExtras().getInt("recipientID");
                                int senderId = intent.getExtras().getInt("senderId");
                                int conversationID = intent.getExtras().getInt("conversationID");
                                String userImage = intent.getExtras().getString("userImage");

                                // Two intents carry the same conversation and recipient extras:
                                // one opens the full chat screen, the other the popup. Both are
                                // handed to the notification manager, which decides how they are
                                // used.
                                activityIntent = new Intent(context, MessagesActivity.class);
                                activityIntent.putExtra("conversationID", conversationID);
                                activityIntent.putExtra("recipientID", recipientId);
                                activityIntent.putExtra("isGroup", false);
                                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                Intent popupIntent = new Intent(context, MessagesPopupActivity.class);
                                popupIntent.putExtra("conversationID", conversationID);
                                popupIntent.putExtra("recipientID", recipientId);
                                popupIntent.putExtra("isGroup", false);
                                popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Notifications are shown only when the "app" extra equals this
                                // package's name. A null or different value shows nothing, but the
                                // counter event below is still posted.
                                if (app != null) {
                                    if (app.equals(context.getPackageName())) {
                                        // When the chat screen is running, the data goes to it as
                                        // a NotificationsModel over EventBus instead of becoming a
                                        // system notification.
                                        if (AppHelper.isActivityRunning(context, "activities.messages.MessagesActivity")) {

                                            NotificationsModel notificationsModel = new NotificationsModel();
                                            notificationsModel.setConversationID(conversationID);
                                            notificationsModel.setFile(file);
                                            notificationsModel.setGroup(false);
                                            notificationsModel.setImage(userImage);
                                            notificationsModel.setPhone(phone);
                                            notificationsModel.setMessage(message);
                                            notificationsModel.setRecipientId(recipientId);
                                            notificationsModel.setSenderId(senderId);
                                            notificationsModel.setAppName(app);

                                            EventBus.getDefault().post(new Pusher("NewUserNotification", notificationsModel));

                                        } else if (file != null) {
                                            // When a file value is present it is shown as the
                                            // notification text in place of the message text.
                                            SocNotificationsManager.showMessageNotification(context,
                                                    activityIntent, popupIntent,
                                                    phone, file, recipientId, userImage);
                                        } else {
                                            SocNotificationsManager.showMessageNotification(context,
                                                    activityIntent, popupIntent,
                                                    phone, message, recipientId, userImage);
                                        }
                                    }
                                }

                                // Posted for every message notification, including the ones that
                                // showed nothing.
                                EventBus.getDefault().post(new Pusher("MessagesCounter"));

                                break;

                            case "new_group_message_notification":

                                String appPackageName = intent.getExtras().getString("app");
                                String groupFile = intent.getExtras().getString("file");
                                String groupfrom = intent.getExtras().getString("senderPhone");
                                // The group name is passed through UtilsString.unescape before it
                                // is shown or stored.
                                String groupTitle = UtilsString.unescape(intent.getExtras().getString("groupName"));
                                String groupMessage = intent.getExtras().getString("message");
                                int group_id = intent.getExtras().getInt("groupID");
                                String groupImage = intent.getExtras().getString("groupImage");
                                int groupConversationID = intent.getExtras().getInt("conversationID");

                                // The sender's name comes from the cached user with that phone
                                // number. If none is found, the phone value itself is used.
                                String senderName = getUsernameByPhone(groupfrom, realm);
                                if (senderName == null) senderName = groupfrom;

                                // A group message without text returns here. The finally block
                                // still closes the Realm, but no counter event is posted.
                                if (groupMessage == null) return;

                                String groupDisplayMessage;
                                // Two fixed marker values are replaced by the phone value followed
                                // by the addedGroupNotification or leftGroupNotification string.
                                // Any other text is shown unchanged.
                                switch (groupMessage) {
                                    case "0x0ibna0x0":
                                        groupDisplayMessage = groupfrom + getString(R.string.addedGroupNotification);
                                        break;
                                    case "0x0ikhla0x0":
                                        groupDisplayMessage = groupfrom + getString(R.string.leftGroupNotification);
                                        break;
                                    default:
                                        groupDisplayMessage = groupMessage;
                                        break;
                                }

                                // The group intents carry groupID where the one-to-one intents
                                // carry recipientID, and isGroup is set to true.
                                Intent GroupactivityIntent = new Intent(context, MessagesActivity.class);
                                GroupactivityIntent.putExtra("conversationID", groupConversationID);
                                GroupactivityIntent.putExtra("groupID", group_id);
                                GroupactivityIntent.putExtra("isGroup", true);
                                GroupactivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                Intent popupGroupintent = new Intent(context, MessagesPopupActivity.class);
                                popupGroupintent.putExtra("conversationID", groupConversationID);
                                popupGroupintent.putExtra("groupID", group_id);
                                popupGroupintent.putExtra("isGroup", true);
                                popupGroupintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (appPackageName != null) {

                                    if (appPackageName.equals(context.getPackageName())) {

                                        if (AppHelper.isActivityRunning(context, "activities.messages.MessagesActivity")) {
                                            // The running screen receives the raw groupMessage,
                                            // not the marker-translated display text, along with
                                            // the resolved sender name and the group details.
                                            NotificationsModel notificationsModel = new NotificationsModel();
                                            notificationsModel.setConversationID(groupConversationID);
                                            notificationsModel.setFile(groupFile);
                                            notificationsModel.setGroup(true);
                                            notificationsModel.setImage(groupImage);
                                            notificationsModel.setPhone(groupfrom);
                                            notificationsModel.setMessage(groupMessage);
                                            notificationsModel.setMemberName(senderName);
                                            notificationsModel.setGroupID(group_id);
                                            notificationsModel.setGroupName(groupTitle);
                                            notificationsModel.setAppName(appPackageName);

                                            EventBus.getDefault().post(new Pusher("NewGroupNotification", notificationsModel));


                                        } else if (groupFile != null) {
                                            // The text is prefixed with the sender's name. For
                                            // example, sender "Ana" with text "hi" gives "Ana :
                                            // hi".
                                            SocNotificationsManager.showGroupNotification(context,
                                                    GroupactivityIntent, popupGroupintent,
                                                    groupTitle, senderName + " : " + groupFile, group_id, groupImage);

                                        } else {
                                            SocNotificationsManager.showGroupNotification(context,
                                                    GroupactivityIntent, popupGroupintent,
                                                    groupTitle, senderName + " : " + groupDisplayMessage, group_id, groupImage);
                                        }
                                    }
                                }

                                EventBus.getDefault().post(new Pusher("MessagesCounter"));

                                break;

                            case "new_status_message_notification":

                                // A status event names one message and both parties. Only values 2
                                // and 3 have branches; any other status does nothing.
                                int status = intent.getExtras().getInt("status");
                                int statusSenderId = intent.getExtras().getInt("senderId");
                                int statusMessageId = intent.getExtras().getInt("messageId");
                                int statusRecipientId = intent.getExtras().getInt("recipientId");

                                if (status == 2) {
                                    AppHelper.logDebug();
                                    AppHelper.logDebug();

                                    // Events whose sender is the current user are skipped, so only
                                    // the other party's reports change local statuses.
                                    if (statusSenderId != PreferenceManager.getUserId(context)) {
                                        Realm bRealm = SocApplication.getRealm();

                                        // This runs synchronously on the receiver's thread and
                                        // uses a second Realm instance, separate from the one
                                        // closed in finally.
                                        bRealm.executeTransaction(bgRealm -> {
                                            // Requiring status 1 makes the update one-way: a
                                            // message that is already at 2 or at 3 is left alone,
                                            // so a late delivery report cannot undo a seen mark.
                                            MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("_id", statusMessageId).equalTo("status", 1).findFirst();

                                            if (messagesModel != null) {
                                                messagesModel.setStatus(2);

                                                bgRealm.copyToRealmOrUpdate(messagesModel);

                                                AppHelper.logDebug();

                                                // Two events are posted: one keyed by message id and
                                                // one by conversation id, so both the message list
                                                // and the conversation list can update.
                                                EventBus.getDefault().post(new Pusher(statusMessageId, "messages_delivered_for_messages"));
                                                EventBus.getDefault().post(new Pusher(messagesModel.getConversationID(), "messages_delivered_for_conversation"));
                                            } else {
                                                AppHelper.logDebug();
                                            }
                                        });

                                        if (!bRealm.isClosed()) {
                                            bRealm.close();
                                        }

                                    }


                                } else if (status == 3) {
                                    AppHelper.logDebug();

                                    if (statusSenderId != PreferenceManager.getUserId(context)) {

                                        Realm cRealm = SocApplication.getRealm();
                                        // This resolves the conversation between the two ids. If
                                        // none is found, it is 0 and the query below finds
                                        // nothing.
                                        int conversationId = findConversationId(statusSenderId, statusRecipientId, cRealm);
                                        // Gathers the one-to-one messages in that conversation
                                        // that are not yet seen, meaning status 1 or 2.
                                        List<MessagesModel> messagesModelList1 = cRealm.where(MessagesModel.class).equalTo("conversationID", conversationId)
                                                .equalTo("isGroup", false)
                                                .beginGroup().equalTo("status", 2).or().equalTo("status", 1).endGroup().findAll();

                                        if (messagesModelList1.size() != 0) {
                                            for (MessagesModel messagesModel : messagesModelList1) {
                                                cRealm.executeTransaction(bgRealm -> {
                                                    // The query is re-run inside each transaction to get
                                                    // an object tied to bgRealm. It also requires
                                                    // recipientID to be the status sender and senderID
                                                    // the status recipient, so only messages going to
                                                    // the party who saw them move to 3, and messages in
                                                    // the other direction hit the else branch.
                                                    MessagesModel messagesModel1 = bgRealm.where(MessagesModel.class).equalTo("recipientID", statusSenderId).equalTo("senderID", statusRecipientId).equalTo("_id", messagesModel.getId()).beginGroup().equalTo("status", 2).or().equalTo("status", 1).endGroup().findFirst();

                                                    if (messagesModel1 != null) {
                                                        messagesModel1.setStatus(3);

                                                        bgRealm.copyToRealmOrUpdate(messagesModel1);

                                                        AppHelper.logDebug();

                                                        EventBus.getDefault().post(new Pusher(messagesModel1.getId(), "messages_seen_for_messages"));
                                                    } else {
                                                        AppHelper.logDebug();
                                                    }
                                                });
                                            }
                                        }

                                        // Posted even when no message changed, so the conversation
                                        // view always gets a refresh.
                                        EventBus.getDefault().post(new Pusher(conversationId, "messages_seen_for_conversation"));

                                        cRealm.close();
                                    }
                                }

                                break;

                            case "new_status_group_message_notification":

                                int statusGroupId = intent.getExtras().getInt("groupId");
                                int sender_id = intent.getExtras().getInt("senderId");
                                int groupStatus = intent.getExtras().getInt("status");

                                if (groupStatus == 2) {

                                    AppHelper.logDebug();
                                    AppHelper.logDebug();

                                    if (sender_id != PreferenceManager.getUserId(context)) {
                                        Realm realm1 = SocApplication.getRealm();
                                        AppHelper.logDebug();

                                        // Group delivery is not per message: one report moves
                                        // every group message at status 1 in that group to 2,
                                        // whoever sent it.
                                        List<MessagesModel> messagesModelList1 = realm1.where(MessagesModel.class).equalTo("isGroup", true).equalTo("groupID", statusGroupId).equalTo("status", 1).findAll();

                                        if (messagesModelList1.size() != 0) {
                                            for (MessagesModel messagesModel : messagesModelList1) {
                                                realm1.executeTransaction(bgRealm -> {
                                                    // The re-check of status 1 inside the transaction
                                                    // skips messages that changed between the outer
                                                    // query and this write.
                                                    MessagesModel messagesModel1 = bgRealm.where(MessagesModel.class).equalTo("groupID", statusGroupId).equalTo("_id", messagesModel.getId()).equalTo("status", 1).findFirst();

                                                    if (messagesModel1 != null) {
                                                        messagesModel1.setStatus(2);

                                                        bgRealm.copyToRealmOrUpdate(messagesModel1);

                                                        AppHelper.logDebug();

                                                        EventBus.getDefault().post(new Pusher(messagesModel1.getId(), "messages_delivered_for_messages"));
                                                    } else {
                                                        AppHelper.logDebug();
                                                    }
                                                });
                                            }
                                        }

                                        if (!realm1.isClosed()) {
                                            realm1.close();
                                        }

                                        // Posted after the Realm is closed. It carries the group
                                        // id rather than a conversation id.
                                        EventBus.getDefault().post(new Pusher(statusGroupId, "messages_group_delivered_for_conversation"));
                                    }

                                } else if (groupStatus == 3) {
                                    if (sender_id != PreferenceManager.getUserId(context)) {
                                        AppHelper.logDebug();
                                        AppHelper.logDebug();
                                        Realm realm1 = SocApplication.getRealm();
                                        AppHelper.logDebug();

                                        // A seen report for a group moves every message there at
                                        // status 1 or 2 to status 3.
                                        List<MessagesModel> messagesModelList1 = realm1.where(MessagesModel.class).equalTo("isGroup", true).equalTo("groupID", statusGroupId)
                                                .beginGroup().equalTo("status", 1).or().equalTo("status", 2).endGroup().findAll();

                                        if (messagesModelList1.size() != 0) {
                                            for (MessagesModel messagesModel1 : messagesModelList1) {
                                                realm1.executeTransaction(bgRealm -> {
                                                    MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("groupID", statusGroupId).equalTo("_id", messagesModel1.getId()).beginGroup().equalTo("status", 1).or().equalTo("status", 2).endGroup().findFirst();

                                                    if (messagesModel != null) {
                                                        messagesModel.setStatus(3);

                                                        bgRealm.copyToRealmOrUpdate(messagesModel);

                                                        AppHelper.logDebug();

                                                        EventBus.getDefault().post(new Pusher(messagesModel.getId(), "messages_seen_for_messages"));
                                                    } else {
                                                        AppHelper.logDebug();
                                                    }
                                                });
                                            }
                                        }

                                        if (!realm1.isClosed()) {
                                            realm1.close();
                                        }

                                        EventBus.getDefault().post(new Pusher(statusGroupId, "messages_group_seen_for_conversation"));
                                    }
                                }

                                break;

                            case "new_update_image_notification":

                                int ownerId = intent.getExtras().getInt("ownerId");
                                // getBoolean defaults to false, so a missing isGroup flag is
                                // handled as a user image update.
                                boolean isGroup = intent.getExtras().getBoolean("isGroup");

                                if (isGroup) {
                                    Realm GroupRealm = SocApplication.getRealm();

                                    // A group image event is posted only for groups that are
                                    // stored locally.
                                    if (GroupRealm.where(GroupsModel.class).equalTo("_id", ownerId).count() != 0) {
                                        EventBus.getDefault().post(new Pusher(ownerId, "groupImageUpdated"));
                                    }

                                    if (!GroupRealm.isClosed()) {
                                        GroupRealm.close();
                                    }
                                } else {
                                    if (ownerId != PreferenceManager.getUserId(context)) {
                                        // Any other user's image change posts one event without an
                                        // id. The current user's own changes are ignored.
                                        EventBus.getDefault().post(new Pusher("profileImageUpdated"));
                                    }
                                }

                                break;
                        }
                        } finally {
                            // Runs on normal completion and on every early return inside the try,
                            // so the Realm opened for the guards is never left open.
                            if (!realm.isClosed()) {
                                realm.close();
                            }
                        }

                        break;
                }
            }
        };

        // Only broadcasters holding the given permission can deliver to this receiver. The null
        // scheduler makes onReceive run on the main thread, which has the Looper that
        // executeTransactionAsync needs.
        getApplication().registerReceiver(receiver, new IntentFilter("new_user_notification_InstaNetwork"), "com.k9.snaphub.permission.NOTIFICATIONS", null);

        // After the process is killed, the system recreates the service and calls this method
        // again with a null intent. The intent is not read here, so a restart repeats the same
        // steps.
        return START_STICKY;
    }

    /**
     * Returns the first cached user's name for a phone value. RealmResults.first() throws on an
     * empty result, and the catch turns that into a null return.
     */
    static String getUsernameByPhone(String phone, Realm realm) {
        String username = null;

        try {
            UsersModel user = realm.where(UsersModel.class).equalTo("user_phone", phone).findAll().first();
            if (user != null) {
                username = user.getUsername();
            }
        } catch (Exception e) {
            AppHelper.logDebug();
        }

        return username;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be used through
        // starts.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {

        // The lock is released only once, and setting it to null keeps a second pass from
        // releasing it again.
        if (wakeLock != null) {
            wakeLock.release();

            wakeLock = null;
        }

        super.onDestroy();
        AppHelper.logDebug();

        SocNotificationsManager.refresh();

        // context is always set when receiver is, because both are assigned in onStartCommand.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * Static and synchronized on the class, so two callers cannot run this at the same time. It
     * picks this user's unsent one-to-one file-upload messages (status 0) and sends them oldest
     * first by ascending _id.
     */
    private synchronized static void sendUnsentMessages(Context context) {

        Realm realm = SocApplication.getRealm();

        List<MessagesModel> messagesModelList = realm.where(MessagesModel.class)
                .equalTo("status", 0)
                .equalTo("isGroup", false)
                .equalTo("isFileUpload", true)
                .equalTo("senderID", PreferenceManager.getUserId(context))
                .findAllSorted("_id", Sort.ASCENDING);

        AppHelper.logDebug();

        if (messagesModelList.size() != 0) {

            for (MessagesModel messagesModel : messagesModelList) {
                // Each send is asynchronous, so the loop ends before any reply arrives. The
                // success handler opens its own Realm, so closing this one below does not affect
                // it.
                sendMessage(messagesModel);
            }
        }

        realm.close();
    }

    /**
     * Copies the stored message's fields onto the UpdateMessageModel's setters in a fixed pairing.
     * For example, the sender id goes to setCount and the message id to setPriority, and
     * setSummary always gets the literal "null".
     */
    synchronized public static void sendMessage(MessagesModel messagesModel) {

        UpdateMessageModel newMessage = new UpdateMessageModel();

        newMessage.setCount(messagesModel.getSenderID());
        newMessage.setPosition(messagesModel.getRecipientID());
        newMessage.setPriority(messagesModel.getId());
        newMessage.setSequence(messagesModel.getConversationID());
        newMessage.setTitle(messagesModel.getMessage());
        newMessage.setBody(messagesModel.getUsername());
        newMessage.setSummary("null");
        newMessage.setTarget(messagesModel.getPhone());
        newMessage.setSubject(messagesModel.getDate());
        newMessage.setAuthor(messagesModel.getVideoFile());
        newMessage.setRecipient(messagesModel.getVideoThumbnailFile());
        newMessage.setTag(messagesModel.getImageFile());
        newMessage.setCategory(messagesModel.getAudioFile());
        newMessage.setSource(messagesModel.getDocumentFile());
        newMessage.setNote(messagesModel.getFileSize());
        newMessage.setExtra(messagesModel.getDuration());
        newMessage.setRead(messagesModel.isGroup());

        // Only messages flagged isFileUpload are sent, and they go through the one-to-one path
        // with isGroup false. Other messages are not sent.
        if (messagesModel.isFileUpload()) {
            sendUpdateMessage(newMessage, false);
        }
    }

    /*
        Send Message Via API
    */
    public static void sendUpdateMessage(UpdateMessageModel newMessage, boolean isGroup) {

        // The group path marks this user's pending messages in the group as sent through
        // syncMessageStatus, but only when the response reports active. Errors are ignored.
        if (isGroup) {

            APIHelper.getUsersService().sendGroupMessage(newMessage).subscribe(statusResponse -> {

                if (statusResponse.isActive()) {

                    syncMessageStatus(newMessage.getGroupId());
                }
            }, throwable -> {
            });
        } else {
            // The one-to-one path changes local data only on an active response. On an error
            // nothing changes, the message stays at status 0 and is picked up again by
            // sendUnsentMessages on the next start.
            APIHelper.getUsersService().sendMessage(newMessage).subscribe(response -> {

                StatusResponse res = response;

                if (res.isActive()) {

                    if (res.isActive()) {

                        int myID = newMessage.getSenderId();
                        int messageId = newMessage.getMessageId();
                        // No Context is passed in, so the current user's id is read through the
                        // application instance.
                        int userID = PreferenceManager.getUserId(SocApplication.getInstance());

                        try {
                            // Only messages whose sender is the current user are marked, which
                            // keeps replies for other accounts from touching local rows.
                            if (myID == userID) {

                                Realm realm = SocApplication.getRealm();

                                try {
                                    realm.executeTransaction(bgRealm -> {
                                        // A message that is no longer stored is skipped without an
                                        // event.
                                        MessagesModel messagesModel = bgRealm.where(MessagesModel.class).equalTo("_id", messageId).findFirst();

                                        if (messagesModel != null) {
                                            messagesModel.setStatus(1);

                                            bgRealm.copyToRealmOrUpdate(messagesModel);

                                            EventBus.getDefault().post(new Pusher(messageId, "new_message_sent_for_messages"));
                                            EventBus.getDefault().post(new Pusher(messagesModel.getConversationID(), "new_message_sent_for_conversation"));
                                        }
                                    });
                                } catch (Exception e) {
                                    AppHelper.logDebug();
                                }

                                // The inner catch means this close is reached even when the
                                // transaction throws.
                                realm.close();
                            }
                        } catch (Exception e) {
                            AppHelper.logDebug();
                        }

                    }
                }
            }, throwable -> {
            });
        }
    }

    /**
     * Reports status 2 for message _ID, sent by senderID to the current user. The request is
     * fire-and-forget, and its outcome only reaches the log.
     */
    public static void sendDeliveredStatus(Context context, int senderID, int _ID) {
        APIHelper.getUsersService()
                .updateMessageStatus(senderID,
                        PreferenceManager.getUserId(context), _ID, 2).subscribe(o -> AppHelper.logDebug(), throwable -> {
            Throwable t = throwable;
            t.getMessage();

            AppHelper.logDebug();
        });
        AppHelper.logDebug();
    }

    /**
     * Here _ID goes into the slot where sendDeliveredStatus puts the sender id, the message id
     * slot is 0, and the status is 3.
     */
    public static void sendSeenStatus(Context context, int _ID) {
        APIHelper.getUsersService()
                .updateMessageStatus(_ID,
                        PreferenceManager.getUserId(context), 0, 3).subscribe(o -> AppHelper.logDebug(), throwable -> {
            Throwable t = throwable;
            t.getMessage();

            AppHelper.logDebug();
        });
    }

    /**
     * The current user's own group messages are not reported. Any exception while starting the
     * request is logged, not thrown.
     */
    public static void sendGroupDeliveredStatus(int senderID, Context context, int _ID) {
        try {
            if (senderID == PreferenceManager.getUserId(context)) {
                return;
            }

            APIHelper.getUsersService().updateStatus(PreferenceManager.getUserId(context), _ID, 2).subscribe(o -> AppHelper.logDebug(), throwable -> {
                Throwable t = throwable;
                t.getMessage();

                AppHelper.logDebug();
            });
        } catch (Exception e) {
            AppHelper.logError();
        }

        AppHelper.logDebug();
    }

    /**
     * The same as the group delivered report, but with status 3.
     */
    public static void sendGroupSeenStatus(int senderID, Context context, int _ID) {
        try {
            if (senderID == PreferenceManager.getUserId(context)) {
                return;
            }

            APIHelper.getUsersService().updateStatus(PreferenceManager.getUserId(context), _ID, 3).subscribe(o -> AppHelper.logDebug(), throwable -> {
                Throwable t = throwable;
                t.getMessage();
                AppHelper.logDebug();
            });
        } catch (Exception e) {
            AppHelper.logError();
        }

        AppHelper.logDebug();
    }

    /**
     * Looks through the block list's link to the user (usersModel._id). Any matching entry, even a
     * duplicate, counts as blocked.
     */
    public static boolean isUserBlocked(int userId, Realm realm) {

        long count = realm.where(UsersBlockModel.class).equalTo("usersModel._id", userId).count();

        return count != 0;
    }

    /**
     * The transaction runs on a background Realm. The caller's instance is closed right after the
     * transaction is scheduled.
     */
    public static void syncMessageStatus(int groupId) {

        int userID = PreferenceManager.getUserId(SocApplication.getInstance());

        Realm realm = SocApplication.getRealm();

        AppHelper.logDebug();

        realm.executeTransactionAsync(bgRealm -> {

            // Only this user's file-upload messages in the group that still have status 0 are
            // moved to 1, so messages that are already delivered or seen are not touched.
            List<MessagesModel> messagesModelList = bgRealm.where(MessagesModel.class).equalTo("isGroup", true).equalTo("isFileUpload", true).equalTo("groupID", groupId).equalTo("senderID", userID).equalTo("status", 0).findAll();

            if (messagesModelList.size() != 0) {

                for (MessagesModel messagesModel : messagesModelList) {

                    messagesModel.setStatus(1);

                    bgRealm.copyToRealmOrUpdate(messagesModel);

                    // One event per message is posted inside the transaction, and one group-level
                    // event follows in the success callback.
                    EventBus.getDefault().post(new Pusher(messagesModel.getId(), "new_message_sent_for_messages"));
                }
            }

        }, () -> {

            EventBus.getDefault().post(new Pusher(groupId, "new_message_group_sent_for_conversation"));

            AppHelper.logDebug();
        }, (error) -> AppHelper.logDebug());

        if (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Returns the id of the first conversation whose RecipientID equals either argument. For
     * example, with ids 7 and 3, a conversation whose recipient is 3 matches as well as one whose
     * recipient is 7. With no match, first() throws and the result stays 0.
     */
    public static int findConversationId(int senderId, int myId, Realm realm) {

        int conversationId = 0;

        try {
            ConversationsModel conversationsModel = realm.where(ConversationsModel.class).beginGroup().equalTo("RecipientID", senderId).or().equalTo("RecipientID", myId).endGroup().findAll().first();

            conversationId = conversationsModel.getId();
        } catch (Exception e) {
            AppHelper.logDebug();
        }

        return conversationId;
    }

    /**
     * Collects the message, sender and group details into a JSONObject, then reads them back into
     * an UpdateMessageModel and always sends it through the group path of sendUpdateMessage.
     */
    public static void sendMessageNotification(Activity activity, UsersModel user, GroupsModel group, MessagesModel mMessage) {

        JSONObject parametter = new JSONObject();
        try {

            // A missing user or group, or a missing field on one, becomes the literal text "null"
            // rather than an absent key.
            if (user != null && user.getUsername() != null) {
                parametter.put("senderName", user.getUsername());
            } else {
                parametter.put("senderName", "null");
            }

            if (user != null && user.getPhone() != null) {
                parametter.put("phone", user.getPhone());
            } else {
                parametter.put("phone", "null");
            }

            if (group != null && group.getGroupImage() != null) {
                parametter.put("GroupImage", group.getGroupImage());
            } else {
                parametter.put("GroupImage", "null");
            }

            if (group != null && group.getGroupName() != null) {
                parametter.put("GroupName", group.getGroupName());
            } else {
                parametter.put("GroupName", "null");
            }

            parametter.put("messageBody", mMessage.getMessage());
            parametter.put("senderId", mMessage.getSenderID());
            parametter.put("recipientId", mMessage.getRecipientID());

            // The group's own id wins when the group is given and non-zero. For example, a group
            // with id 0 falls back to the message's groupID.
            if(group!=null && group.getId()!=0) {
                parametter.put("groupID", group.getId());
            }else {
                parametter.put("groupID", mMessage.getGroupID());
            }

            parametter.put("date", mMessage.getDate());
            // isGroup is always true here, whatever the message says.
            parametter.put("isGroup", true);
            parametter.put("image", mMessage.getImageFile());
            parametter.put("video", mMessage.getVideoFile());
            parametter.put("audio", mMessage.getAudioFile());
            parametter.put("thumbnail", mMessage.getVideoThumbnailFile());
            parametter.put("document", mMessage.getDocumentFile());

            if (!mMessage.getFileSize().equals("0")) {
                parametter.put("fileSize", mMessage.getFileSize());
            } else {
                parametter.put("fileSize", "0");
            }

            if (!mMessage.getDuration().equals("0")) {
                parametter.put("duration", mMessage.getDuration());
            } else {
                parametter.put("duration", "0");
            }

            parametter.put("userToken", PreferenceManager.getToken(activity));

            // org.json's put removes the key when the value is null. So if, for example, the image
            // file is null, getString("image") throws, the remaining setters are skipped, and the
            // catch only prints the stack trace.
            UpdateMessageModel newMessage = new UpdateMessageModel();

            try {
                newMessage.setCount(parametter.getInt("senderId"));
                newMessage.setPosition(parametter.getInt("recipientId"));
                newMessage.setTitle(parametter.getString("messageBody"));
                newMessage.setBody(parametter.getString("senderName"));
                newMessage.setFooter(parametter.getString("GroupName"));
                newMessage.setHeader(parametter.getString("GroupImage"));
                newMessage.setTotal(parametter.getInt("groupID"));
                newMessage.setSubject(parametter.getString("date"));
                newMessage.setTarget(parametter.getString("phone"));
                newMessage.setAuthor(parametter.getString("video"));
                newMessage.setRecipient(parametter.getString("thumbnail"));
                newMessage.setTag(parametter.getString("image"));
                newMessage.setCategory(parametter.getString("audio"));
                newMessage.setSource(parametter.getString("document"));
                newMessage.setNote(parametter.getString("fileSize"));
                newMessage.setExtra(parametter.getString("duration"));
                newMessage.setRead(parametter.getBoolean("isGroup"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs even when the inner catch fired, so a partly filled model can still be
            // sent.
            sendUpdateMessage(newMessage, true);

        } catch (JSONException e) {
            e.getMessage();
            AppHelper.logDebug();
        }
    }

    /**
     * The receiver currently registered on the application. Each start replaces it, and onDestroy
     * unregisters it.
     */
    MessagesReceiverBroadcast receiver;
}
