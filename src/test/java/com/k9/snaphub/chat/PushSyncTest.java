/*
 * Robolectric tests of work done outside a chat screen. MainService resends a message stored while
 * offline once connectivity returns, and status updates arriving as pushes change the stored
 * message. The main screen registers the Firebase token with the backend, and later a refreshed
 * token. The status helper reads a message's stored status from a fresh Realm instance on each
 * call, so the checks see what the services have committed.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.services.BootService;
import com.k9.snaphub.services.MainService;
import com.k9.snaphub.services.firebase.GcmInstanceIdListener;
import com.k9.snaphub.services.firebase.GcmTopicSubscribe;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

/** MainService's background work (resending, status updates) and the push token's registration. */
@RunWith(RobolectricTestRunner.class)
public class PushSyncTest extends TestSupport {

    /**
     * Expects a stored message with this id. Otherwise findFirst yields null, getStatus throws,
     * and the test fails.
     */
    private static int status(int messageId) {
        Realm realm = SocApplication.getRealm();
        int status = realm.where(MessagesModel.class).equalTo("_id", messageId).findFirst().getStatus();
        realm.close();
        return status;
    }

    @Test
    public void unsentMessageGoesOutWhenTheNetworkReturnsAndItsTicksFollow() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        signIn(ann);
        runStartedService(BootService.class);
        MainService service = (MainService) runStartedService(MainService.class);
        // written by the chat screen while the network was down: still status 0
        Realm realm = SocApplication.getRealm();
        // The message and its conversation are built by hand, with the message added to the
        // conversation's RealmList. copyToRealmOrUpdate on the conversation then stores both.
        realm.executeTransaction(r -> {
            MessagesModel m = new MessagesModel();
            m.setId(1);
            m.setConversationID(1);
            m.setSenderID(ann.id);
            m.setRecipientID(bob.id);
            m.setUsername(ann.name);
            m.setMessage("are you there");
            m.setStatus(0);
            m.setFileUpload(true);
            m.setImageFile("null");
            m.setVideoFile("null");
            m.setAudioFile("null");
            m.setDocumentFile("null");
            m.setVideoThumbnailFile("null");
            m.setFileSize("0");
            m.setDuration("0");
            ConversationsModel c = new ConversationsModel();
            c.setId(1);
            c.setRecipientID(bob.id);
            c.setMessages(new RealmList<>());
            c.getMessages().add(m);
            r.copyToRealmOrUpdate(c);
        });
        realm.close();
        // Nothing has gone to bob yet, so the stored message alone sends nothing.
        assertTrue(pushes(bob, "fire_base_new_message_server").isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's ConnectivityManager shadow is set to report a connected Wi-Fi network, and
        // the CONNECTIVITY_ACTION broadcast lets registered receivers react to it.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        // onStartCommand is called again, with start id 2, on the service that is already running,
        // so it repeats its start work now that the network is up.
        service.onStartCommand(startedService(MainService.class), 0, 2);

        // Success means status 1 within five seconds and exactly one new-message push to bob,
        // carrying the text and ann's name.
        assertTrue(settleUntil(5000, () -> status(1) == 1));
        List<Map<String, String>> sent = pushes(bob, "fire_base_new_message_server");
        assertEquals(1, sent.size());
        assertEquals("are you there", sent.get(0).get("messageBody"));
        assertEquals(ann.name, sent.get(0).get("senderName"));

        // bob's device reports the message delivered, then seen
        http("POST", "Messages/updateMessageStatus", bob.token, "senderId", "" + bob.id, "recipientId", "" + ann.id,
                "messageId", "1", "status", "2");
        // deliver hands ann's queued status push to her device, which moves the stored status from
        // 1 to 2. The second update below moves it to 3.
        deliver(ann);
        assertEquals(2, status(1));
        http("POST", "Messages/updateMessageStatus", bob.token, "senderId", "" + bob.id, "recipientId", "" + ann.id,
                "messageId", "0", "status", "3");
        deliver(ann);
        assertEquals(3, status(1));
    }

    @Test
    public void mainScreenRegistersThePushTokenAndARefreshedOne() throws Exception {
        Account ann = account("ann");
        signIn(ann);
        // setup takes the activity through create, start and resume. After that, the current
        // Firebase token must reach the backend for ann within three seconds, and
        // GcmTopicSubscribe must be started with the topic "Snap_Hub".
        Robolectric.buildActivity(MainActivity.class).setup();
        String first = FirebaseInstanceId.getInstance().getToken();
        assertTrue(settleUntil(3000, () -> first.equals(pushToken(ann))));
        assertEquals("Snap_Hub", startedService(GcmTopicSubscribe.class).getStringExtra("topic"));

        FirebaseInstanceId.getInstance().deleteInstanceId();
        // Robolectric records started services rather than running them, so the test takes the
        // service intent started after the deletion and runs it through GcmInstanceIdListener
        // itself.
        Intent refresh = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GcmInstanceIdListener.class, refresh).create().startCommand(0, 1);
        String second = FirebaseInstanceId.getInstance().getToken();
        // The new token must differ from the first and replace it on the backend.
        assertNotEquals(first, second);
        assertTrue(settleUntil(3000, () -> second.equals(pushToken(ann))));
    }
}
