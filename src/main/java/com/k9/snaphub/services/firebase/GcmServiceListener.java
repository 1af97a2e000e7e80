/*
 * Receives Firebase Cloud Messaging data messages and acts on their "actionType" entry. Social
 * actions such as follows, likes, comments and posts become broadcasts limited to this app's
 * package, all on one shared action string, with ids parsed from the string map into ints. Direct
 * and group chat messages are copied into a JSONObject, checked against the blocked-user list and
 * the local user id, then stored in Realm through saveNewConversation/updateConversation or
 * saveNewGroup/updateGroup; these helpers also post EventBus events and a notification broadcast.
 * After storing, delivered and seen statuses go back through MainService after fixed waits, and
 * the chat branches open Realm instances from SocApplication and close them after use.
 */
package com.k9.snaphub.services.firebase;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.backup.RealmBackupRestore;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.groups.GroupsModel;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.services.MainService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FireBaseCloudMessagingListenerService
 */
public class GcmServiceListener extends FirebaseMessagingService {

    /**
     * Holds the broadcast being built. Every use in this class assigns a new Intent before filling
     * and sending it, so nothing read later depends on an earlier message's value.
     */
    Intent intent;

    /**
     * Looks up a display name for a phone number in the local users table. If no user matches,
     * RealmResults.first() throws, the catch logs, and the phone number itself is returned as the
     * name. Used when a chat payload carries no senderName.
     */
    private static String getUsernameByPhone(String phone, Realm realm) {
        try {
            UsersModel user = realm.where(UsersModel.class).equalTo("user_phone", phone).findAll().first();
            return user.getUsername();
        }catch (Exception e){
            AppHelper.logDebug();
        }
        return phone;
    }

    /**
     * Msg Receiver With DATA Payload
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data payloads are handled; a message with an empty data map is ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> nar = remoteMessage.getData();
            // Without an "actionType" entry, nothing below runs: no cleanup, no broadcast and no
            // storage.
            if (nar.get("actionType") != null) {

            Realm RealmHandler = SocApplication.getRealm();
            // True when at least one stored message still has _id 0. In that case those rows are
            // removed before the new action is processed.
            boolean isFirstTime = (RealmHandler.where(MessagesModel.class).equalTo("_id", 0).count() != 0);
            if (isFirstTime) {
                // Realm deletes must run inside a write transaction, so the removal goes through
                // executeTransaction. The badge is refreshed afterwards because stored messages
                // were removed.
                RealmHandler.executeTransaction(realm -> deleteZeroIdMessages(realm));
                SocNotificationsManager.updateBadge();
            }

            // This instance is closed before the switch. The chat branches below open fresh
            // instances from SocApplication instead of reusing this one.
            if (!RealmHandler.isClosed())
                RealmHandler.close();

            // String switch on the action type. A value matching no case falls out of the switch,
            // so nothing further happens for that message.
            switch (nar.get("actionType")) {
                case "follow":
                    // The guard checks userId and user_name, but fromId is also parsed below. The
                    // image and name are passed through as raw strings, and may be null.
                    if (nar.get("userId") != null && nar.get("user_name") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        // setPackage makes the broadcast explicit to this app, so only receivers
                        // inside this package registered for the action get it.
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "follow");
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("user_image", nar.get("user_image"));
                        intent.putExtra("user_name", nar.get("user_name"));
                        sendBroadcast(intent);
                    }

                    break;

                // An unfollow carries only the two ids, with no image or name, because receivers
                // need only who stopped following whom.
                case "unFollow":
                    if (nar.get("userId") != null && nar.get("fromId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "unFollow");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        sendBroadcast(intent);
                    }

                    break;

                // Mention, like and addComment share the same shape: the post id and user id as
                // ints, plus the actor's image and name strings.
                case "mention":
                    if (nar.get("userId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "mention");
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        intent.putExtra("user_image", nar.get("user_image"));
                        intent.putExtra("user_name", nar.get("user_name"));
                        sendBroadcast(intent);
                    }

                    break;

                case "like":
                    if (nar.get("userId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "like");
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        intent.putExtra("user_image", nar.get("user_image"));
                        intent.putExtra("user_name", nar.get("user_name"));
                        sendBroadcast(intent);
                    }

                    break;
                // Unlike requires all three ids to be present. Unlike unfollow, it identifies the
                // post as well as both users.
                case "unLike":
                    if (nar.get("userId") != null && nar.get("fromId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "unLike");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        sendBroadcast(intent);
                    }

                    break;

                case "addComment":
                    if (nar.get("userId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "addComment");
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        intent.putExtra("user_image", nar.get("user_image"));
                        intent.putExtra("user_name", nar.get("user_name"));
                        sendBroadcast(intent);
                    }

                    break;

                // Comment updates and deletes need fromId, commentId and postId. If any is
                // missing, the broadcast is skipped silently.
                case "updateComment":
                    if (nar.get("fromId") != null && nar.get("commentId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "updateComment");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("commentId", Integer.parseInt(nar.get("commentId")));
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        sendBroadcast(intent);
                    }

                    break;

                case "deleteComment":
                    if (nar.get("fromId") != null && nar.get("commentId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "deleteComment");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("commentId", Integer.parseInt(nar.get("commentId")));
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        sendBroadcast(intent);
                    }

                    break;

                // Post deletes and updates identify the post and the user who acted, and carry no
                // user details.
                case "deletePost":
                    if (nar.get("fromId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "deletePost");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        sendBroadcast(intent);
                    }

                    break;

                case "updatePost":
                    if (nar.get("fromId") != null && nar.get("postId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "updatePost");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("postId", Integer.parseInt(nar.get("postId")));
                        sendBroadcast(intent);
                    }

                    break;

                // A new post is announced with fromId and userId only; the post id is not part of
                // this payload.
                case "addPost":
                    if (nar.get("fromId") != null && nar.get("userId") != null) {
                        intent = new Intent("new_user_notification_InstaNetwork");
                        intent.setPackage(getPackageName());
                        intent.putExtra("actionType", "addPost");
                        intent.putExtra("fromId", Integer.parseInt(nar.get("fromId")));
                        intent.putExtra("userId", Integer.parseInt(nar.get("userId")));
                        sendBroadcast(intent);
                    }

                    break;

                case "fire_base_new_message_server":

                    try {
                        // The map's strings are copied into a JSONObject. With org.json, putting a
                        // null value removes the key, so a missing map entry makes the matching
                        // getString below throw JSONException. The catch then drops the message
                        // without storing it.
                        final JSONObject data = new JSONObject();
                        data.put("recipientId", nar.get("recipientId"));
                        data.put("messageId", nar.get("messageId"));
                        data.put("messageBody", nar.get("messageBody"));
                        data.put("senderId", nar.get("senderId"));
                        data.put("phone", nar.get("phone"));
                        data.put("senderName", nar.get("senderName"));
                        data.put("date", nar.get("date"));
                        data.put("isGroup", nar.get("isGroup"));
                        data.put("image", nar.get("image"));
                        data.put("video", nar.get("video"));
                        data.put("audio", nar.get("audio"));
                        data.put("document", nar.get("document"));
                        data.put("thumbnail", nar.get("thumbnail"));
                        data.put("duration", nar.get("duration"));
                        data.put("fileSize", nar.get("fileSize"));
                        data.put("senderImage", nar.get("senderImage"));

                        Realm realmHandler = SocApplication.getRealm();

                        // getInt also accepts a numeric string, so a senderId of "42" yields 42.
                        // Messages from blocked senders are not stored; that branch only closes
                        // the Realm.
                        if (!MainService.isUserBlocked(data.getInt("senderId"), realmHandler)) {
                            if (!realmHandler.isClosed())
                                realmHandler.close();
                            // A separate Realm is opened for the storage work, after the one used
                            // for the blocked check is closed.
                            Realm messagesRealm = SocApplication.getRealm();
                            try {
                                int senderId = data.getInt("senderId");
                                // messages sent by the current user are not stored again
                                if (senderId == PreferenceManager.getUserId(this)) {
                                    if (!messagesRealm.isClosed())
                                        messagesRealm.close();
                                    // This break leaves the whole switch after closing the Realm.
                                    // A message echoed back to its own sender therefore posts no
                                    // counter event and no badge update.
                                    break;
                                }
                                int recipientId = data.getInt("recipientId");
                                int messageId = data.getInt("messageId");
                                String phone = data.getString("phone");
                                String messageBody = data.getString("messageBody");
                                String senderName;
                                // isNull is true both when senderName was absent from the map and
                                // when it holds JSON null. Either way the name is looked up by
                                // phone, falling back to the phone itself.
                                if (!data.isNull("senderName"))
                                    senderName = data.getString("senderName");
                                else
                                    senderName = getUsernameByPhone(phone, messagesRealm);
                                String senderImage = data.getString("senderImage");
                                String date = data.getString("date");
                                String video = data.getString("video");
                                String thumbnail = data.getString("thumbnail");
                                String image = data.getString("image");
                                String audio = data.getString("audio");
                                String document = data.getString("document");
                                String duration = data.getString("duration");
                                String fileSize = data.getString("fileSize");
                                // A result of 0 means no conversation exists yet between these two
                                // users. In that case a new one is created; otherwise the found id
                                // is extended.
                                int conversationID = MainService.findConversationId(recipientId, senderId, messagesRealm);
                                if (conversationID == 0) {
                                    // The lambda captures the locals above, which is why they are
                                    // never reassigned after being read. The transaction realm is
                                    // passed in so the helper writes inside this transaction.
                                    messagesRealm.executeTransaction(realm -> saveNewConversation(senderName, recipientId, date, false,
                                            senderId, image, video, audio, document, thumbnail, duration, fileSize,
                                            messageBody, phone, senderImage, messageId, realm));
                                } else {
                                    messagesRealm.executeTransaction(realm -> updateConversation(conversationID, senderName, recipientId,
                                            date, false, senderId, image, video, audio, document, thumbnail, fileSize,
                                            duration, messageBody, phone, senderImage, messageId, realm));
                                }
                                // The two waits block the receiving thread for about 3.2 seconds
                                // in total. An interrupt just cuts a wait short. The delivered
                                // status is always sent after storage, but the seen status only if
                                // the messages screen is running after the second wait.
                                try {
                                    Thread.sleep(1200);
                                } catch (InterruptedException e) {
                                }
                                MainService.sendDeliveredStatus(this, senderId, messageId);
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                }
                                // The activity is matched by the class-name fragment given here.
                                // If the chat screen is running, the message is reported as seen
                                // straight away.
                                if (AppHelper.isActivityRunning(this, "activities.messages.MessagesActivity")) {
                                    AppHelper.logDebug();
                                    MainService.sendSeenStatus(this, senderId);
                                }
                            } catch (JSONException e) {
                                AppHelper.logDebug();
                            }
                            if (!messagesRealm.isClosed())
                                messagesRealm.close();
                            // Reached both after successful storage and after a JSONException in
                            // the inner block, so the unread counter event and the badge refresh
                            // follow every non-blocked message that was not the user's own.
                            EventBus.getDefault().post(new Pusher("MessagesCounter"));
                            SocNotificationsManager.updateBadge();
                        } else {
                            if (!realmHandler.isClosed())
                                realmHandler.close();
                        }
                    } catch (JSONException e) {
                        AppHelper.logDebug();
                    }
                    break;
                // The group path mirrors the direct-message path, but keys storage on groupID
                // instead of a conversation lookup, and also carries the group name and image.
                case "fire_base_new_group_message_server":
                    try {
                        final JSONObject data = new JSONObject();
                        data.put("senderId", nar.get("senderId"));
                        data.put("recipientId", nar.get("recipientId"));
                        data.put("messageBody", nar.get("messageBody"));
                        data.put("senderName", nar.get("senderName"));
                        data.put("phone", nar.get("phone"));
                        data.put("GroupImage", nar.get("GroupImage"));
                        data.put("GroupName", nar.get("GroupName"));
                        data.put("date", nar.get("date"));
                        data.put("video", nar.get("video"));
                        data.put("thumbnail", nar.get("thumbnail"));
                        data.put("image", nar.get("image"));
                        data.put("audio", nar.get("audio"));
                        data.put("document", nar.get("document"));
                        data.put("duration", nar.get("duration"));
                        data.put("fileSize", nar.get("fileSize"));
                        data.put("groupID", nar.get("groupID"));

                        Realm realmHandler = SocApplication.getRealm();
                        if (!MainService.isUserBlocked(data.getInt("senderId"), realmHandler)) {
                            if (!realmHandler.isClosed())
                                realmHandler.close();
                            Realm groupRealm = SocApplication.getRealm();
                            try {
                                int senderId = data.getInt("senderId");
                                if (senderId == PreferenceManager.getUserId(this)) {
                                    if (!groupRealm.isClosed())
                                        groupRealm.close();
                                    break;
                                }
                                // The value is not kept, but the call still throws JSONException
                                // when recipientId is missing or not numeric, which ends
                                // processing through the catch below.
                                data.getInt("recipientId");
                                String messageBody = data.getString("messageBody");
                                String phone = data.getString("phone");
                                String senderName;
                                if (!data.isNull("senderName"))
                                    senderName = data.getString("senderName");
                                else
                                    senderName = getUsernameByPhone(phone, groupRealm);
                                String groupImage = data.getString("GroupImage");
                                String groupName = data.getString("GroupName");
                                String date = data.getString("date");
                                String video = data.getString("video");
                                String thumbnail = data.getString("thumbnail");
                                String image = data.getString("image");
                                String audio = data.getString("audio");
                                String document = data.getString("document");
                                String duration = data.getString("duration");
                                String fileSize = data.getString("fileSize");
                                int groupID = data.getInt("groupID");
                                // An unknown groupID creates the group locally from this message's
                                // name and image, with this message as its first entry. A known
                                // group gets the message appended instead.
                                if (groupRealm.where(GroupsModel.class).equalTo("_id", groupID).count() == 0) {
                                    groupRealm.executeTransaction(realm -> saveNewGroup(date, senderId, senderName, phone, groupID,
                                            image, video, audio, document, thumbnail, duration, fileSize, messageBody,
                                            groupName, groupImage, realm));
                                } else {
                                    // When the body equals this fixed marker and a group message
                                    // with the same body is already stored for this group,
                                    // processing stops there. The Realm is closed and no delivered
                                    // or seen status is sent.
                                    if (messageBody.equals("0x0ibna0x0") && groupRealm.where(MessagesModel.class)
                                            .equalTo("groupID", groupID).equalTo("isGroup", true)
                                            .equalTo("message", messageBody).count() != 0) {
                                        if (!groupRealm.isClosed())
                                            groupRealm.close();
                                        break;
                                    }
                                    groupRealm.executeTransaction(realm -> updateGroup(groupID, date, senderName, phone, senderId,
                                            messageBody, image, video, audio, document, thumbnail, fileSize, duration,
                                            groupName, groupImage, realm));
                                }
                                try {
                                    Thread.sleep(1200);
                                } catch (InterruptedException e) {
                                }
                                // The group delivered and seen calls take the sender first and the
                                // context second, the reverse order of the direct-message calls
                                // above.
                                MainService.sendGroupDeliveredStatus(senderId, this, groupID);
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                }
                                if (AppHelper.isActivityRunning(this, "activities.messages.MessagesActivity")) {
                                    AppHelper.logDebug();
                                    MainService.sendGroupSeenStatus(senderId, this, groupID);
                                }
                            } catch (JSONException e) {
                                e.getMessage();
                                AppHelper.logDebug();
                            }
                            // Here the counter event and badge refresh run before the Realm is
                            // closed, unlike the direct-message branch. Neither call is passed the
                            // Realm.
                            EventBus.getDefault().post(new Pusher("MessagesCounter"));
                            SocNotificationsManager.updateBadge();
                            if (!groupRealm.isClosed())
                                groupRealm.close();
                        } else {
                            if (!realmHandler.isClosed())
                                realmHandler.close();
                        }
                    } catch (JSONException e) {
                        AppHelper.logDebug();
                    }
                    break;

                // senderId and status are parsed without a presence check. messageId and
                // recipientId are added only when present, so receivers must handle their absence.
                case "update_single_message_status":
                    intent = new Intent("new_user_notification_InstaNetwork");
                    intent.setPackage(getPackageName());
                    intent.putExtra("actionType", "new_status_message_notification");
                    intent.putExtra("senderId", Integer.parseInt(nar.get("senderId")));

                    if (nar.get("messageId") != null)
                        intent.putExtra("messageId", Integer.parseInt(nar.get("messageId")));

                    if (nar.get("recipientId") != null)
                        intent.putExtra("recipientId", Integer.parseInt(nar.get("recipientId")));

                    intent.putExtra("status", Integer.parseInt(nar.get("status")));
                    sendBroadcast(intent);

                    break;

                // A group status update always needs groupId, senderId and status. All three are
                // parsed unguarded.
                case "update_group_message_status":
                    intent = new Intent("new_user_notification_InstaNetwork");
                    intent.setPackage(getPackageName());
                    intent.putExtra("actionType", "new_status_group_message_notification");
                    intent.putExtra("groupId", Integer.parseInt(nar.get("groupId")));
                    intent.putExtra("senderId", Integer.parseInt(nar.get("senderId")));
                    intent.putExtra("status", Integer.parseInt(nar.get("status")));
                    sendBroadcast(intent);

                    break;

                case "updateImage":
                    intent = new Intent("new_user_notification_InstaNetwork");
                    intent.setPackage(getPackageName());
                    intent.putExtra("actionType", "new_update_image_notification");
                    intent.putExtra("ownerId", Integer.parseInt(nar.get("ownerId")));
                    // Boolean.parseBoolean yields true only for "true" in any letter case. A
                    // missing or other value counts as not a group.
                    intent.putExtra("isGroup", Boolean.parseBoolean(nar.get("isGroup")));
                    sendBroadcast(intent);

                    break;

                case "createNewGroup":
                    // The group-creation event is posted only when another user created the group.
                    // If the owner is the local user, this action does nothing.
                    if (Integer.parseInt(nar.get("ownerId")) != PreferenceManager.getUserId(this))
                    EventBus.getDefault().post(new Pusher("CREATE_NEW_GROUP_FIRBASE"));
                    break;
            }
            }
        }
    }


    /**
     * The send, deletion and send-error callbacks only call the base implementation and log. No
     * local state changes.
     */
    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        AppHelper.logDebug();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        AppHelper.logDebug();
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        AppHelper.logDebug();
    }

    /**
     * Removes the messages still stored with the id 0.
     */
    private static void deleteZeroIdMessages(Realm realm) {
        // Must be called inside a write transaction, as the caller does with executeTransaction.
        // Each matching row is deleted in turn.
        for (MessagesModel messagesModel : realm.where(MessagesModel.class).equalTo("_id", 0).findAll()) {
            messagesModel.deleteFromRealm();
        }
    }

    /**
     * Creates a conversation holding this one incoming message and writes it to the given realm;
     * the caller must run it inside a transaction. The conversation id and message id both come
     * from RealmBackupRestore. After the write, it posts EventBus events and sends the
     * notification broadcast.
     */
    private void saveNewConversation(String username, int recipientId, String date, boolean isGroup, int senderId,
                                     String image, String video, String audio, String document, String thumbnail,
                                     String duration, String fileSize, String message, String phone,
                                     String senderImage, int messageId, Realm realm) {
        int conversationID = RealmBackupRestore.getConversationLastId();
        int lastID = RealmBackupRestore.getMessageLastId();
        RealmList<MessagesModel> messagesModelRealmList = new RealmList<>();
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setId(lastID);
        messagesModel.setUsername(username);
        messagesModel.setRecipientID(recipientId);
        messagesModel.setDate(date);
        messagesModel.setStatus(0);
        messagesModel.setGroup(isGroup);
        messagesModel.setSenderID(senderId);
        messagesModel.setFileUpload(true);
        // Attachment fields arrive as the text "null" when empty. Only when all five are "null" is
        // the download flag set true, because there is nothing to fetch.
        if (image.equals("null") && video.equals("null") && audio.equals("null") && document.equals("null")
                && thumbnail.equals("null")) {
            messagesModel.setFileDownLoad(true);
        } else {
            messagesModel.setFileDownLoad(false);
        }
        messagesModel.setDuration(duration);
        messagesModel.setFileSize(fileSize);
        messagesModel.setConversationID(conversationID);
        messagesModel.setMessage(message);
        messagesModel.setImageFile(image);
        messagesModel.setVideoFile(video);
        messagesModel.setAudioFile(audio);
        messagesModel.setDocumentFile(document);
        messagesModel.setVideoThumbnailFile(thumbnail);
        messagesModel.setPhone(phone);
        messagesModelRealmList.add(messagesModel);
        ConversationsModel conversationsModel = new ConversationsModel();
        // The conversation's recipient is the sender of the incoming message, i.e. the other party
        // from the local user's point of view.
        conversationsModel.setRecipientID(senderId);
        conversationsModel.setLastMessage(message);
        conversationsModel.setRecipientUsername(username);
        // The literal "null" image is stored as a real null, so the conversation has no image
        // rather than the text "null".
        if (!senderImage.equals("null"))
            conversationsModel.setRecipientImage(senderImage);
        else
            conversationsModel.setRecipientImage(null);
        conversationsModel.setMessageDate(date);
        conversationsModel.setId(conversationID);
        conversationsModel.setStatus(0);
        conversationsModel.setRecipientPhone(phone);
        conversationsModel.setMessages(messagesModelRealmList);
        // The unread counter is kept as a string. A new conversation starts at "1" for this
        // message.
        conversationsModel.setUnreadMessageCounter("1");
        conversationsModel.setLastMessageId(lastID);
        // copyToRealmOrUpdate writes the conversation and its message list in one call. If a
        // conversation with this id already exists, it is overwritten.
        realm.copyToRealmOrUpdate(conversationsModel);
        // Picks the first non-"null" attachment in the order image, video, audio, document; the
        // thumbnail is not considered. For example, image "null" with video "clip.mp4" gives
        // "Video". With none, fileType stays null.
        String fileType = null;
        if (!messagesModel.getImageFile().equals("null"))
            fileType = "Image";
        else if (!messagesModel.getVideoFile().equals("null"))
            fileType = "Video";
        else if (!messagesModel.getAudioFile().equals("null"))
            fileType = "Audio";
        else if (!messagesModel.getDocumentFile().equals("null"))
            fileType = "Document";
        // One event carries the new message row; the other carries the conversation id with the
        // "new row" tag, since this conversation did not exist before.
        EventBus.getDefault().post(new Pusher("new_message_messages_new_row", messagesModel));
        EventBus.getDefault().post(new Pusher(conversationID, "new_message_conversation_new_row"));
        intent = new Intent("new_user_notification_InstaNetwork");
        intent.setPackage(getPackageName());
        intent.putExtra("actionType", "new_user_message_notification");
        intent.putExtra("conversationID", conversationID);
        // The extras swap the parameter roles: "recipientID" carries the message sender, and
        // "senderId" carries the message's recipient id.
        intent.putExtra("recipientID", senderId);
        intent.putExtra("senderId", recipientId);
        intent.putExtra("userImage", senderImage);
        intent.putExtra("username", username);
        intent.putExtra("file", fileType);
        intent.putExtra("phone", phone);
        intent.putExtra("messageId", messageId);
        intent.putExtra("message", message);
        intent.putExtra("app", getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Appends an incoming message to an existing conversation and refreshes its summary fields
     * inside the caller's transaction. Note that the parameter order here puts fileSize before
     * duration, unlike saveNewConversation; the call site follows this order.
     */
    private void updateConversation(int conversationID, String username, int recipientId, String date,
                                    boolean isGroup, int senderId, String image, String video, String audio,
                                    String document, String thumbnail, String fileSize, String duration,
                                    String message, String phone, String senderImage, int messageId, Realm realm) {
        int lastID = RealmBackupRestore.getMessageLastId();
        ConversationsModel conversationsModel = realm.where(ConversationsModel.class)
                .equalTo("_id", conversationID).findAll().first();
        // The stored counter string is parsed and incremented. For example, "3" becomes 4 and is
        // written back as "4" below.
        int unreadMessageCounter = Integer.parseInt(conversationsModel.getUnreadMessageCounter()) + 1;
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setId(lastID);
        messagesModel.setUsername(username);
        messagesModel.setRecipientID(recipientId);
        messagesModel.setDate(date);
        messagesModel.setStatus(0);
        messagesModel.setGroup(isGroup);
        messagesModel.setSenderID(senderId);
        messagesModel.setFileUpload(true);
        if (image.equals("null") && video.equals("null") && audio.equals("null") && document.equals("null")
                && thumbnail.equals("null")) {
            messagesModel.setFileDownLoad(true);
        } else {
            messagesModel.setFileDownLoad(false);
        }
        messagesModel.setFileSize(fileSize);
        messagesModel.setDuration(duration);
        messagesModel.setConversationID(conversationID);
        messagesModel.setMessage(message);
        messagesModel.setImageFile(image);
        messagesModel.setVideoFile(video);
        messagesModel.setAudioFile(audio);
        messagesModel.setDocumentFile(document);
        messagesModel.setVideoThumbnailFile(thumbnail);
        messagesModel.setPhone(phone);
        // The conversation here is a managed object inside the transaction, so adding to its list
        // stores the new message with it.
        conversationsModel.getMessages().add(messagesModel);
        conversationsModel.setLastMessageId(lastID);
        conversationsModel.setRecipientID(senderId);
        conversationsModel.setLastMessage(message);
        conversationsModel.setMessageDate(date);
        conversationsModel.setRecipientUsername(username);
        if (!senderImage.equals("null"))
            conversationsModel.setRecipientImage(senderImage);
        else
            conversationsModel.setRecipientImage(null);
        conversationsModel.setRecipientPhone(phone);
        conversationsModel.setStatus(0);
        conversationsModel.setUnreadMessageCounter(String.valueOf(unreadMessageCounter));
        realm.copyToRealmOrUpdate(conversationsModel);
        String fileType = null;
        if (!messagesModel.getImageFile().equals("null"))
            fileType = "Image";
        else if (!messagesModel.getVideoFile().equals("null"))
            fileType = "Video";
        else if (!messagesModel.getAudioFile().equals("null"))
            fileType = "Audio";
        else if (!messagesModel.getDocumentFile().equals("null"))
            fileType = "Document";
        EventBus.getDefault().post(new Pusher("new_message_messages_new_row", messagesModel));
        // Unlike the new-conversation case, this event uses the plain "new_message_conversation"
        // tag for an existing row, and the messages event carries the model just added.
        EventBus.getDefault().post(new Pusher(conversationID, "new_message_conversation"));
        intent = new Intent("new_user_notification_InstaNetwork");
        intent.setPackage(getPackageName());
        intent.putExtra("actionType", "new_user_message_notification");
        intent.putExtra("conversationID", conversationID);
        intent.putExtra("recipientID", senderId);
        intent.putExtra("senderId", recipientId);
        intent.putExtra("userImage", senderImage);
        intent.putExtra("username", username);
        intent.putExtra("file", fileType);
        intent.putExtra("phone", phone);
        intent.putExtra("messageId", messageId);
        intent.putExtra("message", message);
        intent.putExtra("app", getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Creates a group holding this first message and writes it to the given realm inside the
     * caller's transaction. The group id comes from the server payload; the message id comes from
     * RealmBackupRestore. The group is marked active.
     */
    private void saveNewGroup(String date, int senderId, String username, String phone, int groupID, String image,
                              String video, String audio, String document, String thumbnail, String duration,
                              String fileSize, String message, String groupName, String groupImage, Realm realm) {
        // This conversation id is not stored on the group or the message; it only travels in the
        // notification broadcast below.
        int conversationID = RealmBackupRestore.getConversationLastId();
        int lastID = RealmBackupRestore.getMessageLastId();
        GroupsModel groupsModel = new GroupsModel();
        RealmList<MessagesModel> messagesModelRealmList = new RealmList<>();
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setId(lastID);
        messagesModel.setDate(date);
        messagesModel.setSenderID(senderId);
        messagesModel.setUsername(username);
        messagesModel.setPhone(phone);
        // Group messages have no single recipient or conversation, so both ids are 0. groupID
        // links the message to its group instead.
        messagesModel.setRecipientID(0);
        messagesModel.setStatus(0);
        messagesModel.setGroup(true);
        messagesModel.setGroupID(groupID);
        messagesModel.setImageFile(image);
        messagesModel.setVideoFile(video);
        messagesModel.setAudioFile(audio);
        messagesModel.setDocumentFile(document);
        messagesModel.setVideoThumbnailFile(thumbnail);
        messagesModel.setFileUpload(true);
        if (image.equals("null") && video.equals("null") && audio.equals("null") && document.equals("null")
                && thumbnail.equals("null")) {
            messagesModel.setFileDownLoad(true);
        } else {
            messagesModel.setFileDownLoad(false);
        }
        messagesModel.setDuration(duration);
        messagesModel.setFileSize(fileSize);
        messagesModel.setConversationID(0);
        messagesModel.setMessage(message);
        messagesModelRealmList.add(messagesModel);
        groupsModel.setLastMessageId(lastID);
        groupsModel.setGroupName(groupName);
        groupsModel.setGroupImage(groupImage);
        groupsModel.setCreatedDate(date);
        groupsModel.setId(groupID);
        groupsModel.setMessages(messagesModelRealmList);
        groupsModel.setLastMessage(message);
        groupsModel.setStatus(0);
        groupsModel.setUnreadMessageCounter("1");
        groupsModel.setActive(true);
        // Written with copyToRealmOrUpdate, so if a group with this id already exists, its row is
        // replaced with this single-message version.
        realm.copyToRealmOrUpdate(groupsModel);
        // Only the group-row event is posted here; no per-message event is sent for a newly
        // created group.
        EventBus.getDefault().post(new Pusher(groupID, "new_message_group_conversation_new_row"));
        String fileType = null;
        if (!messagesModel.getImageFile().equals("null"))
            fileType = "Image";
        else if (!messagesModel.getVideoFile().equals("null"))
            fileType = "Video";
        else if (!messagesModel.getAudioFile().equals("null"))
            fileType = "Audio";
        else if (!messagesModel.getDocumentFile().equals("null"))
            fileType = "Document";
        intent = new Intent("new_user_notification_InstaNetwork");
        intent.setPackage(getPackageName());
        intent.putExtra("actionType", "new_group_message_notification");
        // For a new group this extra holds the freshly taken conversation id, whereas updateGroup
        // puts the group id into the same extra.
        intent.putExtra("conversationID", conversationID);
        intent.putExtra("recipientID", senderId);
        intent.putExtra("groupID", groupID);
        intent.putExtra("groupImage", groupImage);
        intent.putExtra("username", username);
        intent.putExtra("file", fileType);
        intent.putExtra("senderPhone", phone);
        intent.putExtra("groupName", groupName);
        intent.putExtra("message", message);
        intent.putExtra("app", getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Appends an incoming message to an existing group and refreshes its name, image, last message
     * and unread counter inside the caller's transaction. The name and image are overwritten with
     * the values from each message payload.
     */
    private void updateGroup(int groupID, String date, String username, String phone, int senderId, String message,
                             String image, String video, String audio, String document, String thumbnail,
                             String fileSize, String duration, String groupName, String groupImage, Realm realm) {
        int lastID = RealmBackupRestore.getMessageLastId();
        // findFirst returns null if the group is missing. The caller reaches this only after
        // counting at least one group with this id.
        GroupsModel groupsModel = realm.where(GroupsModel.class).equalTo("_id", groupID).findFirst();
        int unreadMessageCounter = Integer.parseInt(groupsModel.getUnreadMessageCounter()) + 1;
        RealmList<MessagesModel> messagesModelRealmList = groupsModel.getMessages();
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setId(lastID);
        messagesModel.setDate(date);
        messagesModel.setRecipientID(0);
        messagesModel.setStatus(0);
        messagesModel.setUsername(username);
        messagesModel.setPhone(phone);
        messagesModel.setSenderID(senderId);
        messagesModel.setGroup(true);
        messagesModel.setMessage(message);
        messagesModel.setImageFile(image);
        messagesModel.setVideoFile(video);
        messagesModel.setAudioFile(audio);
        messagesModel.setDocumentFile(document);
        messagesModel.setVideoThumbnailFile(thumbnail);
        messagesModel.setFileUpload(true);
        if (image.equals("null") && video.equals("null") && audio.equals("null") && document.equals("null")
                && thumbnail.equals("null")) {
            messagesModel.setFileDownLoad(true);
        } else {
            messagesModel.setFileDownLoad(false);
        }
        messagesModel.setFileSize(fileSize);
        messagesModel.setDuration(duration);
        messagesModel.setGroupID(groupID);
        messagesModel.setConversationID(0);
        messagesModelRealmList.add(messagesModel);
        groupsModel.setLastMessageId(lastID);
        groupsModel.setGroupName(groupName);
        groupsModel.setGroupImage(groupImage);
        // The list is the group's own managed list, which already received the message above;
        // setting it again passes the same list back.
        groupsModel.setMessages(messagesModelRealmList);
        groupsModel.setLastMessage(message);
        groupsModel.setActive(true);
        groupsModel.setStatus(0);
        groupsModel.setUnreadMessageCounter(String.valueOf(unreadMessageCounter));
        realm.copyToRealmOrUpdate(groupsModel);
        EventBus.getDefault().post(new Pusher("new_group_message_messages_new_row", messagesModel));
        // The tag uses a double underscore; it has to match, character for character, whatever
        // subscriber listens for it.
        EventBus.getDefault().post(new Pusher(groupsModel.getId(), "new_message_group__conversation"));
        String fileType = null;
        if (!messagesModel.getImageFile().equals("null"))
            fileType = "Image";
        else if (!messagesModel.getVideoFile().equals("null"))
            fileType = "Video";
        else if (!messagesModel.getAudioFile().equals("null"))
            fileType = "Audio";
        else if (!messagesModel.getDocumentFile().equals("null"))
            fileType = "Document";
        intent = new Intent("new_user_notification_InstaNetwork");
        intent.setPackage(getPackageName());
        intent.putExtra("actionType", "new_group_message_notification");
        // Here the group id itself fills "conversationID", so receivers of group notifications
        // cannot assume it matches the id sent by saveNewGroup.
        intent.putExtra("conversationID", groupsModel.getId());
        intent.putExtra("recipientID", senderId);
        intent.putExtra("groupID", groupID);
        intent.putExtra("groupImage", groupImage);
        intent.putExtra("username", username);
        intent.putExtra("file", fileType);
        intent.putExtra("senderPhone", phone);
        intent.putExtra("groupName", groupName);
        intent.putExtra("message", message);
        intent.putExtra("app", getPackageName());
        sendBroadcast(intent);
    }
}
