package com.k9.snaphub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers registered at run time for the app's own notification broadcasts; a
 * subclass handles each received intent by its action.
 */
public abstract class MessagesReceiverBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleAction(intent);
    }

    protected abstract void handleAction(Intent intent);
}
