package com.k9.snaphub.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.k9.snaphub.helpers.AppHelper;

/**
 * Started when the app starts (SocApplication.onCreate): starts MainService, which sends what is
 * left unsent and listens for notification broadcasts, then stops itself.
 */
public class BootService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppHelper.logDebug();
        startService(new Intent(this, MainService.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
