/*
 * Static helpers that check Android permissions and ask the user for them, with no state of their
 * own. isPermissionGranted and hasStoragePermissions only report the current grant status.
 * requestPermission either shows an explanatory dialog that leads to the app's system settings
 * page, or hands the request to the system permission prompt. Both dialog buttons finish the
 * calling activity.
 */
package com.k9.snaphub.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.k9.snaphub.R;

public class PermissionHandler {

    public static boolean isPermissionGranted(Activity activity, String permission) {
        // checkSelfPermission is consulted only when AppHelper.requiresRuntimePermissions()
        // returns true; otherwise the permission counts as granted without asking the system.
        return !AppHelper.requiresRuntimePermissions() || ContextCompat.checkSelfPermission(activity,permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasPermission(String permission, Context context){
        // checkCallingOrSelfPermission reports granted if either this app or, during an IPC call,
        // the calling process holds the permission.
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasStoragePermissions(Context context){
        // Both storage permissions must be held; if the read check fails, the write check is
        // skipped.
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,context) &&
                hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,context);
    }

    public static void requestPermission(Activity activity, String permission) {
        // The platform returns true here after the user has denied an earlier request without
        // choosing never to be asked again, so this branch explains the need instead of prompting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            String title = null;
            String message = null;
            // A permission not listed below leaves title and message null, and the dialog is still
            // built and shown with them.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    title = activity.getString(R.string.camera_access);
                    message = activity.getString(R.string.permission_warning_camera);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    title = activity.getString(R.string.audio);
                    message = activity.getString(R.string.permission_warning_audio);
                    break;
                case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                    title = activity.getString(R.string.camera_access);
                    message = activity.getString(R.string.permission_warning_audio_settings);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    title = activity.getString(R.string.storage);
                    message = activity.getString(R.string.permission_warning_write_storage);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    title = activity.getString(R.string.storage);
                    message = activity.getString(R.string.permission_warning_read_storage);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    title = activity.getString(R.string.contacts);
                    message = activity.getString(R.string.permission_warning_contacts);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    title = activity.getString(R.string.contacts);
                    message = activity.getString(R.string.permission_warning_write_contacts);
                    break;
                case Manifest.permission.RECEIVE_SMS:
                    title = activity.getString(R.string.permission_sms_rationale_title);
                    message = activity.getString(R.string.permission_sms_rationale_message);
                    break;
                case Manifest.permission.READ_SMS:
                    title = activity.getString(R.string.sms);
                    message = activity.getString(R.string.permission_warning_sms);
                    break;
                case Manifest.permission.CALL_PHONE:
                    title = activity.getString(R.string.phone);
                    message = activity.getString(R.string.permission_warning_phone);
                    break;
                case Manifest.permission.GET_ACCOUNTS:
                    title = activity.getString(R.string.accounts);
                    message = activity.getString(R.string.permission_warning_accounts);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    title = activity.getString(R.string.location);
                    message = activity.getString(R.string.permission_warning_location);
                    break;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            // Back presses and taps outside cannot dismiss the dialog, so the user must pick one
            // of the two buttons, and each of them ends the activity.
            builder.setCancelable(false);
            // Opens the app's system settings page so the user can grant the permission there
            builder.setPositiveButton(activity.getString(R.string.action_settings), (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Settings is started in its own task rather than on top of the calling activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "package" scheme with this app's package name points the settings screen at
                // this app's own details page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                // The calling activity is finished right after settings opens, so it cannot
                // receive a result from that screen.
                activity.finish();
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                // Cancelling also finishes the activity, so declining the rationale leaves the
                // screen that needed the permission.
                dialog.dismiss();
                activity.finish();
            });
            builder.show();
        }
        else {
            // The system prompt reports its outcome to the activity's onRequestPermissionsResult
            // with request code 4, which a caller must match to tell this request apart.
            ActivityCompat.requestPermissions(activity, new String[] { permission},
                    4);
        }
    }
}
