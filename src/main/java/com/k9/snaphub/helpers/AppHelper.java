package com.k9.snaphub.helpers;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.k9.snaphub.R;
import com.k9.snaphub.app.SocApplication;

import io.realm.Realm;

/**
 * Static helpers shared by the whole app: the one progress dialog, snackbars and toasts, logging,
 * starting activities, colours, drawables and fonts by id or name, API level checks, input checks
 * and a few device queries.
 */
public final class AppHelper {

    private static final String TAG = "SnapHub";

    /**
     * The progress dialog shown by showDialog. Only one is shown at a time; hideDialog dismisses it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Fonts are read from the assets once and kept by name.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private AppHelper() {
    }

    /**
     * Shows a progress dialog with the message. A dialog still showing from an earlier call is
     * dismissed first.
     */
    public static void showDialog(Context context, String message) {
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog shown by showDialog. Does nothing when none is showing.
     */
    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * A snackbar anchored on view, with its background in the colour resource colorId.
     */
    public static void showSnackbar(Context context, View view, String message, int colorId) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getColor(context, colorId));
        snackbar.show();
    }

    /**
     * A short toast. Callers off the main thread are served on the main thread.
     */
    public static void showToast(Context context, String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Writes the calling method's place to the debug log. The callers pass nothing, so the place
     * is all there is to write.
     */
    public static void logDebug() {
        Log.d(TAG, String.valueOf(new Throwable().getStackTrace()[1]));
    }

    /**
     * Like logDebug, at error level; called where something failed.
     */
    public static void logError() {
        Log.e(TAG, String.valueOf(new Throwable().getStackTrace()[1]));
    }

    /**
     * Starts the activity of the given class from context.
     */
    public static void launchActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * The font assets/fonts/NAME.otf, read once and then served from memory.
     */
    public static Typeface getTypeface(Context context, String name) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".otf");
                typefaces.put(name, typeface);
            }
            return typeface;
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Lollipop (Android 5, API 21) and above: status bar colour and window flags.
     */
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * KitKat (API 19) and above, where picked content comes as document Uris whose file path is
     * looked up another way.
     */
    public static boolean isNewerApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Marshmallow (API 23) and above ask for dangerous permissions at run time.
     */
    public static boolean requiresRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A file Uri for the camera output is only allowed below Nougat (API 24); from there on the
     * app's own Uri is used.
     */
    public static boolean useAlbumUri() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * The system chooser and camera are used below Nougat; from there on the in-app picker, which
     * hands out Uris the other apps may read.
     */
    public static boolean useSystemPicker() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The app's version name, or "" when the package manager does not know the app.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's version code, or 0 when the package manager does not know the app.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the top activity of the app's task is the class NAME, given relative to the app's
     * package (e.g. "activities.messages.MessagesActivity").
     */
    public static boolean isActivityRunning(Context context, String name) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().endsWith("." + name);
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Asks the user to turn location on; the positive button opens the system location settings.
     */
    public static void showEnableLocationDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.location);
        builder.setMessage(R.string.permission_warning_location);
        builder.setPositiveButton(R.string.action_settings, (dialog, which) ->
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Plays the sound file at assetPath in the app's assets once; the player is released when it
     * ends.
     */
    public static void playSound(Context context, String assetPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            logError();
        }
    }

    /**
     * Deletes what the app keeps for the signed-in user: its cache folder (downloaded and temporary
     * files) and every object of the local Realm store (chats, groups, posts, users), so that the
     * next account starts empty. Realm instances still open see the store emptied. Called on
     * sign-out, after the preferences were cleared.
     */
    public static void clearAppData(Context context) {
        deleteContents(context.getCacheDir());
        Realm realm = SocApplication.getRealm();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
