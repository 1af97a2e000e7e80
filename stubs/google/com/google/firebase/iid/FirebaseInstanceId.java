package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: getToken answers a random UUID made once per
 * installation and kept in the "com.google.firebase.iid" SharedPreferences of the running
 * application (key "token"); with no application running it is kept in memory. deleteInstanceId
 * drops it and tells the app's FirebaseInstanceIdService that the token changed.
 */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String memoryToken;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            if (memoryToken == null)
                memoryToken = UUID.randomUUID().toString();
            return memoryToken;
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    /**
     * Whoever plays the push service calls this to change the token: the next getToken makes a new
     * one, and the app's service for "com.google.firebase.INSTANCE_ID_EVENT" is started, whose
     * onStartCommand calls onTokenRefresh.
     */
    public synchronized void deleteInstanceId() {
        memoryToken = null;
        SharedPreferences prefs = preferences();
        if (prefs == null)
            return;
        prefs.edit().remove("token").commit();
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            app.startService(new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT).setPackage(app.getPackageName()));
        } catch (ReflectiveOperationException e) {
            // No application: nothing to tell.
        }
    }

    private static SharedPreferences preferences() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
