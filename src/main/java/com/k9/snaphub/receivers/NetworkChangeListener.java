package com.k9.snaphub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.k9.snaphub.interfaces.NetworkListener;
import com.k9.snaphub.services.MainService;

/**
 * Receives connectivity changes and tells the listener that SocApplication.setNetworkListener
 * set last (the activity in front). With no active network both flags are false. When the
 * network is back, MainService is started again, which sends the messages left unsent.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    public static NetworkListener networkListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connectedOrConnecting = networkInfo != null && networkInfo.isConnectedOrConnecting();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (connected) {
            context.startService(new Intent(context, MainService.class));
        }
        if (networkListener == null) {
            return;
        }
        networkListener.onNetworkChanged(connectedOrConnecting, connected);
    }
}
