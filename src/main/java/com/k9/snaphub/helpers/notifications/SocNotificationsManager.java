package com.k9.snaphub.helpers.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the app's notifications and keeps them in step with the database. Each notification is
 * posted under a tag for its kind (follow/like/mention/comment, told apart by the screen a tap
 * opens; one-to-one chat; group chat) and the id its screen uses: the user, post, chat partner or
 * group id. Chat notifications carry the number of unread messages, which launchers show as the
 * app's badge. They are posted with no channel, as the app's target SDK allows, so that the sound
 * and vibration chosen in the settings go with each one.
 */
public class SocNotificationsManager {

    private static final String TAG_USER = "user";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_GROUP = "group";

    private static final String[] TAGS = {TAG_MESSAGE, TAG_GROUP};

    /**
     * The notifications shown, keyed "tag:id". The builder is kept (null when unknown) so that
     * a chat notification can be posted again with a new unread count.
     */
    private static final Map<String, NotificationCompat.Builder> shown = new LinkedHashMap<>();

    public static void showUserNotification(Context context, Intent activityIntent, Class<?> activityClass,
                                            String title, String text, int id, String image) {
        if (!PreferenceSettingsManager.isNotificationEnabled(context)) {
            return;
        }
        PendingIntent contentIntent = TaskStackBuilder.create(context)
                .addParentStack(activityClass)
                .addNextIntent(activityIntent)
                .getPendingIntent(id, pendingIntentFlags());
        NotificationCompat.Builder builder = newBuilder(context, title, text, contentIntent);
        post(TAG_USER + activityClass.getSimpleName(), id, builder);
    }

    /**
     * MainService passes the sender's phone; the title is the sender's name, kept with the
     * conversation, and the phone only when no name is known.
     */
    public static void showMessageNotification(Context context, Intent activityIntent, Intent popupIntent,
                                               String phone, String message, int recipientId, String image) {
        showChatNotification(context, TAG_MESSAGE, activityIntent, popupIntent, senderName(phone, recipientId), message, recipientId);
    }

    private static String senderName(String phone, int userId) {
        Realm realm = SocApplication.getRealm();
        try {
            ConversationsModel conversation = realm.where(ConversationsModel.class).equalTo("RecipientID", userId).findFirst();
            return conversation != null && conversation.getRecipientUsername() != null ? conversation.getRecipientUsername() : phone;
        } finally {
            realm.close();
        }
    }

    public static void showGroupNotification(Context context, Intent activityIntent, Intent popupIntent,
                                             String title, String message, int groupId, String image) {
        showChatNotification(context, TAG_GROUP, activityIntent, popupIntent, title, message, groupId);
    }

    /**
     * A tap opens the chat; "Reply" opens the quick-reply popup. With previews turned off the
     * text is not shown.
     */
    private static void showChatNotification(Context context, String tag, Intent activityIntent, Intent popupIntent,
                                             String title, String message, int id) {
        if (!PreferenceSettingsManager.isNotificationEnabled(context)) {
            return;
        }
        String text = PreferenceSettingsManager.isPreviewEnabled(context) ? message : context.getString(R.string.new_message);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, activityIntent, pendingIntentFlags());
        PendingIntent replyIntent = PendingIntent.getActivity(context, id, popupIntent, pendingIntentFlags());
        NotificationCompat.Builder builder = newBuilder(context, title, text, contentIntent)
                .addAction(0, context.getString(R.string.reply), replyIntent)
                .setNumber(countUnread(null, 0));
        post(tag, id, builder);
    }

    private static NotificationCompat.Builder newBuilder(Context context, String title, String text,
                                                         PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.bell_selected)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (PreferenceSettingsManager.isSoundEnabled(context)) {
            builder.setSound(PreferenceSettingsManager.getNotificationUri(context));
        }
        if (PreferenceSettingsManager.isHapticEnabled(context)) {
            builder.setVibrate(new long[]{0, 250, 150, 250});
        }
        return builder;
    }

    private static int pendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    private static NotificationManager manager() {
        return (NotificationManager) SocApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void post(String tag, int id, NotificationCompat.Builder builder) {
        synchronized (shown) {
            shown.put(tag + ":" + id, builder);
        }
        manager().notify(tag, id, builder.build());
    }

    public static boolean hasNotifications() {
        synchronized (shown) {
            return !shown.isEmpty();
        }
    }

    /**
     * Cancels whatever is shown under this id, of any kind.
     */
    public static void cancelNotification(int id) {
        for (String tag : TAGS) {
            cancel(tag, id);
        }
        for (String key : keys()) {
            if (idOf(key) == id) {
                cancel(key.substring(0, key.indexOf(':')), id);
            }
        }
    }

    private static void cancel(String tag, int id) {
        synchronized (shown) {
            shown.remove(tag + ":" + id);
        }
        manager().cancel(tag, id);
    }

    /**
     * Clears the follow, like, mention and comment notifications; chat notifications stay.
     */
    public static void clearNotifications() {
        for (String key : keys()) {
            if (key.startsWith(TAG_USER)) {
                cancel(key.substring(0, key.indexOf(':')), idOf(key));
            }
        }
    }

    /**
     * Clears every notification of the app and counts the unread messages again.
     */
    public static void resetNotifications() {
        for (String key : keys()) {
            cancel(key.substring(0, key.indexOf(':')), idOf(key));
        }
        updateBadge();
    }

    /**
     * Cancels the chat notifications whose chat has no unread message left, then updates the
     * count on the others.
     */
    public static void updateNotifications() {
        for (String key : keys()) {
            String tag = key.substring(0, key.indexOf(':'));
            int id = idOf(key);
            if (!tag.startsWith(TAG_USER) && countUnread(tag, id) == 0) {
                cancel(tag, id);
            }
        }
        updateBadge();
    }

    /**
     * Posts each chat notification again, silently, with the current number of unread messages.
     */
    public static void updateBadge() {
        int unread = countUnread(null, 0);
        for (String key : keys()) {
            String tag = key.substring(0, key.indexOf(':'));
            NotificationCompat.Builder builder;
            synchronized (shown) {
                builder = shown.get(key);
            }
            if (!tag.startsWith(TAG_USER) && builder != null) {
                builder.setNumber(unread).setOnlyAlertOnce(true);
                manager().notify(tag, idOf(key), builder.build());
            }
        }
    }

    /**
     * Takes the notifications the system still shows as the ones shown (the user may have swiped
     * some away, and a restarted process starts with none known), then brings them in step with
     * the database as updateNotifications does.
     */
    public static void refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, NotificationCompat.Builder> active = new LinkedHashMap<>();
            for (StatusBarNotification notification : manager().getActiveNotifications()) {
                if (notification.getTag() != null) {
                    String key = notification.getTag() + ":" + notification.getId();
                    synchronized (shown) {
                        active.put(key, shown.get(key));
                    }
                }
            }
            synchronized (shown) {
                shown.clear();
                shown.putAll(active);
            }
        }
        updateNotifications();
    }

    private static List<String> keys() {
        synchronized (shown) {
            return new ArrayList<>(shown.keySet());
        }
    }

    private static int idOf(String key) {
        return Integer.parseInt(key.substring(key.indexOf(':') + 1));
    }

    /**
     * Messages to the signed-in user not yet seen (status 3 is seen): all of them when tag is null,
     * else those of the one-to-one chat with user id or of group id.
     */
    private static int countUnread(String tag, int id) {
        Realm realm = SocApplication.getRealm();
        try {
            int me = PreferenceManager.getUserId(SocApplication.getInstance());
            if (TAG_MESSAGE.equals(tag)) {
                return (int) realm.where(MessagesModel.class).equalTo("isGroup", false)
                        .equalTo("senderID", id).equalTo("recipientID", me)
                        .notEqualTo("status", 3).count();
            }
            if (TAG_GROUP.equals(tag)) {
                return (int) realm.where(MessagesModel.class).equalTo("isGroup", true)
                        .equalTo("groupID", id).notEqualTo("senderID", me)
                        .notEqualTo("status", 3).count();
            }
            return (int) realm.where(MessagesModel.class).notEqualTo("_id", 0)
                    .notEqualTo("senderID", me).notEqualTo("status", 3).count();
        } finally {
            realm.close();
        }
    }
}
