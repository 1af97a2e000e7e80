package com.k9.snaphub.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the signed-in user's data and the app's server-driven settings, kept in one
 * private preferences file. Not to be confused with android.preference.PreferenceManager, whose
 * default file holds the settings screens' values (see PreferenceSettingsManager).
 */
public final class PreferenceManager {

    private static final String PREFS_NAME = "snaphub_user";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AVATAR = "avatar_url";
    private static final String KEY_NEW_USER = "new_user";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DATABASE_SUFFIX = "database_suffix";
    private static final String KEY_BANNER_UNIT_ID = "ads_banner_unit_id";
    private static final String KEY_BANNER_ENABLED = "ads_banner_enabled";
    private static final String KEY_INTERSTITIAL_UNIT_ID = "ads_interstitial_unit_id";
    private static final String KEY_INTERSTITIAL_ENABLED = "ads_interstitial_enabled";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_UPDATE_AVAILABLE = "update_available";

    /**
     * With no suffix stored, the live database is <name>_msgstore.realm, the same file name the
     * backup uses (AppConstants.databaseName).
     */
    private static final String DEFAULT_DATABASE_SUFFIX = "_msgstore";

    private PreferenceManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until the user signs in, and again after sign-out.
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * A null token removes the stored one.
     */
    public static void setToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 0 when nobody is signed in.
     */
    public static int getUserId(Context context) {
        return prefs(context).getInt(KEY_USER_ID, 0);
    }

    public static void setUserId(Context context, int userId) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static void setUsername(Context context, String username) {
        prefs(context).edit().putString(KEY_USERNAME, username).apply();
    }

    public static void setEmail(Context context, String email) {
        prefs(context).edit().putString(KEY_EMAIL, email).apply();
    }

    public static void setPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static void setAvatarUrl(Context context, String avatarUrl) {
        prefs(context).edit().putString(KEY_AVATAR, avatarUrl).apply();
    }

    /**
     * Set at sign-in: true sends a new account through PreMainActivity (backup restore) first.
     */
    public static void setNewUser(Context context, boolean newUser) {
        prefs(context).edit().putBoolean(KEY_NEW_USER, newUser).apply();
    }

    public static boolean shouldShowPreMain(Context context) {
        return prefs(context).getBoolean(KEY_NEW_USER, false);
    }

    /**
     * "" when no language has been chosen, so the device language applies.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Goes between the database name and ".realm" in the live database's file name.
     */
    public static String getDatabaseSuffix(Context context) {
        return prefs(context).getString(KEY_DATABASE_SUFFIX, DEFAULT_DATABASE_SUFFIX);
    }

    /**
     * Banner ads: the flag and unit id come from the server's ads information call.
     */
    public static void setAdsInfo(Context context, String bannerUnitId) {
        prefs(context).edit().putString(KEY_BANNER_UNIT_ID, bannerUnitId).apply();
    }

    public static void setAdsInfoEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_BANNER_ENABLED, enabled).apply();
    }

    public static boolean isAdsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BANNER_ENABLED, false);
    }

    public static String getBannerUnitId(Context context) {
        return prefs(context).getString(KEY_BANNER_UNIT_ID, null);
    }

    /**
     * Interstitial ads: the flag and unit id come from the server's ads settings call.
     */
    public static void setAdsSettings(Context context, String interstitialUnitId) {
        prefs(context).edit().putString(KEY_INTERSTITIAL_UNIT_ID, interstitialUnitId).apply();
    }

    public static void setAdsSettingsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_INTERSTITIAL_ENABLED, enabled).apply();
    }

    public static boolean isInterstitialEnabled(Context context) {
        return prefs(context).getBoolean(KEY_INTERSTITIAL_ENABLED, false);
    }

    public static String getInterstitialUnitId(Context context) {
        return prefs(context).getString(KEY_INTERSTITIAL_UNIT_ID, null);
    }

    /**
     * The version code that was current when an update was last found; 0 when none is stored.
     */
    public static int getAppVersion(Context context) {
        return prefs(context).getInt(KEY_APP_VERSION, 0);
    }

    public static void setAppVersion(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_APP_VERSION, versionCode).apply();
    }

    /**
     * True when the server reported a newer version than the stored (or installed) one.
     */
    public static void setUpdateAvailable(Context context, boolean updateAvailable) {
        prefs(context).edit().putBoolean(KEY_UPDATE_AVAILABLE, updateAvailable).apply();
    }

    public static boolean isOutDated(Context context) {
        return prefs(context).getBoolean(KEY_UPDATE_AVAILABLE, false);
    }

    /**
     * Removes the signed-in user's values only; language, ads and version values stay.
     */
    public static void clearUserData(Context context) {
        prefs(context).edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER_ID)
                .remove(KEY_USERNAME)
                .remove(KEY_EMAIL)
                .remove(KEY_PHONE)
                .remove(KEY_AVATAR)
                .remove(KEY_NEW_USER)
                .apply();
    }

    /**
     * Removes every value in this file, as at sign-out.
     */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }
}
