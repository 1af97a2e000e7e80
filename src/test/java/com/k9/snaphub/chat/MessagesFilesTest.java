/*
 * Drives the chat screen under Robolectric to check file attachments end to end against the shared
 * test backend. One helper writes a zero-filled file of a chosen size into the activity's cache.
 * Another clicks an attach button and answers the chooser it started with that file's URI, so no
 * real picker is needed. Each test signs in and opens the chat before attaching. It then polls the
 * Realm store with settleUntil for a message status or an uploaded or downloaded flag, and reads
 * the pushes the backend queued for the recipient to check what went out.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The chat screen's attachments: each kind uploaded and sent, a received file downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFilesTest extends TestSupport {

    /**
     * Creates or overwrites the named file in the cache directory and fills it with exactly size
     * zero bytes, so the length the server later stores can be compared with size;
     * try-with-resources closes the stream before the file is handed on.
     */
    private static File file(Activity activity, String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Picks the file in the chooser that the attach button opened. */
    private static void attach(MessagesActivity activity, int buttonId, File file) {
        // The click must start an activity for result; getNextStartedActivityForResult takes that
        // pending request, and receiveResult answers it with RESULT_OK and the file URI as the
        // chosen data, as a picker would. If the button started nothing, started is null and the
        // next line fails.
        activity.findViewById(buttonId).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void eachKindIsUploadedThenSent() throws Exception {
        Account me = account("gus"), hal = account("hal");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(hal.id)).setup().get();
        // Read permission on storage is granted after setup but before any attach, so the picked
        // files can be read when the results arrive.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settle(500);
        attach(activity, R.id.attachPhoto, file(activity, "photo.jpg", 300));
        attach(activity, R.id.attachVideo, file(activity, "clip.mp4", 400));
        attach(activity, R.id.attachAudio, file(activity, "song.mp3", 500));
        attach(activity, R.id.attachDocument, file(activity, "paper.pdf", 600));

        Realm realm = SocApplication.getRealm();
        // All four attachments must reach status 1 within 8 seconds of settled time; fewer makes
        // the assertion fail.
        assertTrue(settleUntil(8000, () -> realm.where(MessagesModel.class).equalTo("status", 1).count() == 4));
        realm.close();
        List<Map<String, String>> pushes = TestBackend.SERVER.takePushes(hal.pushToken);
        assertEquals(4, pushes.size());
        String[][] kinds = {{"image", "300"}, {"video", "400"}, {"audio", "500"}, {"document", "600"}};
        for (String[] kind : kinds) {
            Map<String, String> push = null;
            // A push counts for a kind when its field for that kind is not the string "null"; if
            // several matched, the last one would win, so with one file per kind the loop finds
            // the single push carrying it.
            for (Map<String, String> p : pushes) if (!"null".equals(p.get(kind[0]))) push = p;
            assertNotNull(kind[0], push);
            // fileSize travels as a string, e.g. "300" for the photo, and the file fetched back
            // from the server must be exactly that many characters long.
            assertEquals(kind[1], push.get("fileSize"));
            // The server path is built from the kind and the file name the push carried, and the
            // request is made with a null token.
            String stored = http("GET", kind[0] + "/message/" + push.get(kind[0]), null);
            assertEquals(Integer.parseInt(kind[1]), stored.length());
        }
        for (Map<String, String> p : pushes) {
            // Only a push that carries a video is checked for a thumbnail, whose name must begin
            // with "thumb".
            if (!"null".equals(p.get("video"))) {
                assertTrue(p.get("thumbnail").startsWith("thumb"));
            }
        }
    }

    @Test
    public void videoUploadEndingAfterTheChatClosedIsStored() throws Exception {
        Account me = account("may"), ned = account("ned");
        signIn(me);
        org.robolectric.android.controller.ActivityController<MessagesActivity> chat =
                Robolectric.buildActivity(MessagesActivity.class, chatWith(ned.id)).setup();
        MessagesActivity activity = chat.get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settle(500);
        // An 8,000,000-byte video keeps the upload running, so closing the chat 300 ms later
        // happens while it is still in flight.
        attach(activity, R.id.attachVideo, file(activity, "clip.mp4", 8000000));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The activity goes through pause, stop and destroy mid-upload, and the stored message
        // must still end up marked uploaded.
        chat.pause().stop().destroy();
        Realm realm = SocApplication.getRealm();
        MessagesModel sent = realm.where(MessagesModel.class).findFirst();
        // sent is a live Realm object, so each poll of isFileUploaded reads the current stored
        // flag.
        assertTrue(settleUntil(15000, sent::isFileUploaded));
        // A further second of settling lets queued work finish before the Realm is closed.
        settle(1000);
        realm.close();
    }

    @Test
    public void receivedImageIsDownloaded() throws Exception {
        Account me = account("ida"), jon = account("jon");
        signIn(me);
        startMainService();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(jon.id)).setup().get();
        settle(500);
        // The sender uploads 700 bytes first and gets back the server file name, which the send
        // request then names together with a fileSize of 700.
        String name = upload(jon, "uploadMessageImage", "image", "pic.jpg", new byte[700]);
        http("POST", "Messages/send", jon.token, "recipientId", "" + me.id, "messageId", "3", "messageBody", "",
                "image", name, "fileSize", "700");
        // deliver must hand this device exactly one queued push, the image message.
        assertEquals(1, deliver(me).size());
        RecyclerView list = activity.findViewById(R.id.list);
        assertTrue(settleUntil(3000, () -> list.getChildCount() == 1));
        // Clicking the first row's download button starts the download that the next poll waits
        // on.
        list.getChildAt(0).findViewById(R.id.downloadImage).performClick();
        Realm realm = SocApplication.getRealm();
        MessagesModel received = realm.where(MessagesModel.class).findFirst();
        assertTrue(settleUntil(5000, received::isFileDownloaded));
        settle(1000);
        // The download sends nothing: no message reaches anyone, nor is one stored here.
        assertTrue(pushes(me, null).isEmpty());
        assertEquals(1, realm.where(MessagesModel.class).count());
        realm.close();
    }

    @Test
    public void aPendingFileBoundAgainIsUploadedOnce() throws Exception {
        Account me = account("kim"), lee = account("lee");
        signIn(me);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, chatWith(lee.id)).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settle(500);
        // 8,000,000 bytes keeps the upload running while the row is bound again 300 ms later.
        File photo = file(activity, "photo.jpg", 8000000);
        attach(activity, R.id.attachPhoto, photo);
        RecyclerView list = activity.findViewById(R.id.list);
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(300));
        // The row is bound again while its upload runs.
        list.getAdapter().notifyDataSetChanged();
        looper.idleFor(Duration.ofMillis(300));

        Realm realm = SocApplication.getRealm();
        MessagesModel sent = realm.where(MessagesModel.class).findFirst();
        // Waits for the message to reach status 1, then two more seconds, so a second upload
        // started by the rebind would have time to produce its own push.
        assertTrue(settleUntil(15000, () -> sent.getStatus() == 1));
        settle(2000);
        List<Map<String, String>> pushes = TestBackend.SERVER.takePushes(lee.pushToken);
        // Exactly one push reaches the recipient, its image name is the one stored on the message,
        // and the message keeps the picked file's local path.
        assertEquals(1, pushes.size());
        assertEquals(sent.getImageFile(), pushes.get(0).get("image"));
        assertEquals(photo.getPath(), sent.getLocalPath());
        realm.close();
    }
}
