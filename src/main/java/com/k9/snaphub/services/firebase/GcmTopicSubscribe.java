package com.k9.snaphub.services.firebase;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.k9.snaphub.helpers.AppHelper;

/**
 * Subscribes the device to the push topic in the "topic" extra; MainActivity starts it once the
 * backend has the push token.
 */
public class GcmTopicSubscribe extends IntentService {

    public GcmTopicSubscribe() {
        super("GcmTopicSubscribe");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String topic = intent == null ? null : intent.getStringExtra("topic");
        if (topic != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            AppHelper.logDebug();
        }
    }
}
