/*
 * Static readers over the app's default SharedPreferences. Each method looks up a key named by a
 * string resource and returns the stored value, or a fixed default when the key is absent. The
 * only state is the three default sound URIs, built once when the class loads.
 */
package com.k9.snaphub.activities.settings;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

public class PreferenceSettingsManager {

    private static final String nullText = null;

    /**
     * Resolved once when the class loads; its string form is the fallback for getRingtoneUri.
     */
    private static final Uri defaultSoundUri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    public static Uri getRingtoneUri(Context context) {
        // The URI is stored as a string and parsed back; when the key is absent, the default Uri's
        // toString result is parsed instead, giving back the system notification sound.
        return Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689777),
                        "" + defaultSoundUri));
    }

   /**
    * Built by the same call as defaultSoundUri, so getNotificationUri falls back to the same
    * notification sound.
    */
   private static final Uri  secondaryDefaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

   public static Uri getNotificationUri(Context context) {
        return Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689774),
                        "" + secondaryDefaultSoundUri));
    }

    /**
     * Also the notification-type default, used as the fallback by getAlarmUri.
     */
    private static final Uri   tertiaryDefaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    public static Uri getAlarmUri(Context context) {
        return Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689771),
                        "" + tertiaryDefaultSoundUri));
    }

    public static  String getAccentColor(Context context) {
        // Colors are returned as hex strings and are not parsed here; all three color getters
        // default to "#03A9F4".
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689776), "#03A9F4");
    }

    public static String getPrimaryColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689773), "#03A9F4");
    }

    public static String getSecondaryColor(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(2131689770), "#03A9F4");
        }


    public static  float getTextSize(Context context) {
        // The size is stored as text, so Float.valueOf converts it: a missing key yields "14.0"
        // and thus 14.0f, while a stored value that is not a number throws NumberFormatException.
        return Float.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131689769), "14.0"));
    }


    public static boolean isAutoSaveEnabled(Context context) {
        // Unlike the other flags, this one defaults to false when it has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689768), false);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to true, as do the remaining flags below.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689779), true);
    }


    public static boolean isReadReceiptEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689778), true);
    }


    public static boolean isHapticEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689767), true);
    }

    public static boolean isSoundEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689775), true);
    }


    public static boolean isPreviewEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2131689772), true);
    }

}
