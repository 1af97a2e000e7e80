package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no network. subscribeToTopic only
 * records the topic, in the "com.google.firebase.messaging" SharedPreferences of the running
 * application (key "topics"), or in memory when no application is running; getSubscribedTopics
 * reads them back.
 */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            topics.add(topic);
            return;
        }
        Set<String> saved = new HashSet<>(prefs.getStringSet("topics", new HashSet<String>()));
        saved.add(topic);
        prefs.edit().putStringSet("topics", saved).commit();
    }

    public synchronized Set<String> getSubscribedTopics() {
        SharedPreferences prefs = preferences();
        return new HashSet<>(prefs == null ? topics : prefs.getStringSet("topics", new HashSet<String>()));
    }

    private static SharedPreferences preferences() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
