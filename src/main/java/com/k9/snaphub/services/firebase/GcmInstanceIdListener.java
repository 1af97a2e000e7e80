package com.k9.snaphub.services.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.k9.snaphub.models.Pusher;

import de.greenrobot.event.EventBus;

/**
 * Told when the push token changes; MainActivity registers the new token (in the Pusher's title)
 * with the backend on "REFRESH_TOKEN_FCM".
 */
public class GcmInstanceIdListener extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        EventBus.getDefault().post(new Pusher("REFRESH_TOKEN_FCM", token));
    }
}
