package com.k9.snaphub.helpers.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.PreferenceManager;

/**
 * The forced update: while PreferenceManager says the app is out of date, the screen that asks
 * shows a dialog that cannot be dismissed and only leads to the store.
 */
public class OutDateHelper {

    /**
     * The stored version is the one that was current when the update was found. An installed
     * version above it means the user has updated since, so the flag is cleared and the installed
     * version becomes the stored one; the next server check sets the flag again if it is still
     * behind.
     */
    public static void checkVersion(Context context) {
        int installedVersion;
        try {
            installedVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (installedVersion > PreferenceManager.getAppVersion(context)) {
            PreferenceManager.setAppVersion(context, installedVersion);
            PreferenceManager.setUpdateAvailable(context, false);
        }
    }

    /**
     * Shows nothing once checkVersion has found the update installed. "Update" opens the store and
     * closes the activity, so the outdated app cannot be used past this dialog.
     */
    public static void showDialog(Context context) {
        if (!PreferenceManager.isOutDated(context)) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_required_title)
                .setMessage(R.string.update_required_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_required_button, (dialog, which) -> {
                    RateHelper.openStorePage(activity);
                    activity.finish();
                })
                .show();
    }
}
