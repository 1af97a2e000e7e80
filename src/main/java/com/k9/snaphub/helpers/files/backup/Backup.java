/*
 * Backup service contract: initialize with an Activity before start and stop, and getClient
 * exposes the Google API client.
 */
package com.k9.snaphub.helpers.files.backup;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Backup {

    void initialize(@NonNull Activity activity);
    void start();
    void stop();
    GoogleApiClient getClient();

}
