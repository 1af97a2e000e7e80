/*
 * Connects to Google Drive with file scope through a GoogleApiClient and, on a successful
 * connection, posts a "GOOGLE_DRIVE" Pusher event on the default EventBus. initialize must run
 * before start or stop, which otherwise throw IllegalStateException. Failed connections come back
 * to this object, which asks the Activity to resolve the problem when that is possible.
 */
package com.k9.snaphub.helpers.files.backup;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.drive.Drive;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class GoogleDriveBackupHandler implements OnConnectionFailedListener, Backup {

    /**
     * Null until initialize builds it.
     */
    @Nullable
    private GoogleApiClient apiClient;
    /**
     * Held weakly so this handler does not keep the Activity alive; once the Activity is
     * collected, connection failures just return.
     */
    @Nullable
    private WeakReference<Activity> activityRef;

    @Override
    public final void initialize(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
        apiClient = new GoogleApiClient.Builder(activity)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(new ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        AppHelper.logDebug();
                        EventBus.getDefault().post(new Pusher("GOOGLE_DRIVE"));
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(this)
                .build();
    }


    @Override
    public final GoogleApiClient getClient() {
        return apiClient;
    }

    @Override
    public final void start() {
        if (apiClient == null) {
            throw new IllegalStateException("You should call initializer before start");
        }
        apiClient.connect();
    }

    @Override
    public final void stop() {
        if (apiClient == null) {
            throw new IllegalStateException("You should call initializer before start");
        }
        apiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        AppHelper.logDebug();

        // Gives up when the failure has no resolution or the Activity is gone, because starting a
        // resolution needs a live Activity.
        if (!result.hasResolution() || activityRef == null || activityRef.get() == null) {
            AppHelper.logDebug();
            return;
        }


        Activity activity = activityRef.get();
        try {
            // Launches the Play services resolution flow with request code 1, and its outcome
            // returns to the Activity's onActivityResult.
            result.startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            // Unable to resolve, message user appropriately
            e.printStackTrace();
            // If the resolution intent cannot be sent, the standard Play services error dialog for
            // the result's error code is shown instead.
            GoogleApiAvailability.getInstance().getErrorDialog(activity, result.getErrorCode(), 0).show();

        }
    }
}
