/*
 * Tests composing posts from the home screen against the live server. Setup signs in "poster",
 * grants storage and camera permissions and starts MainActivity. `compose` opens the publish
 * screen from it. Tests type into the publish field, pick media through the camera sheet or pass a
 * file path in the intent, and press done. They then poll `postsOf(me)` for the post body and read
 * the home list's first row for offline and retry markers. Beyond upload and retry, the tests
 * cover the empty-post refusal, the local copy a published video leaves, the privacy and link
 * dialogs, mention completion from followers, and the location button.
 */
package com.k9.snaphub.publish;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.activities.dialogs.LinkDialogActivity;
import com.k9.snaphub.activities.dialogs.PrivacyDialogActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetCamera;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.presenters.posts.PublishPresenter;
import com.k9.snaphub.start.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Composing a post from the home screen, its media upload, and the publish on the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest extends TestSupport {

    Account me;
    MainActivity main;

    @Before
    public void home() throws Exception {
        me = signedIn("poster");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
    }

    /**
     * Clicks the home screen's publish button and answers the PublishActivity it started.
     */
    private PublishActivity compose() throws InterruptedException {
        main.findViewById(R.id.context_publish).performClick();
        return next(main, PublishActivity.class);
    }

    /**
     * Sets the field's text in one step rather than key by key.
     */
    private void type(PublishActivity publish, String text) {
        ((TextView) publish.findViewById(R.id.publish_field)).setText(text);
    }

    /** The home list's row of the newest post. */
    private View firstRow() {
        // Measures and lays out the list at an exact 1080×1920. Without a layout pass the
        // RecyclerView has no child views, so the first child could not be read. It answers null
        // when the list is empty.
        RecyclerView list = main.findViewById(R.id.feedList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** Picks a photo through the camera sheet's gallery button, the device answering with a content Uri. */
    private void pickPhoto(PublishActivity publish, byte[] bytes) {
        publish.findViewById(R.id.publish_camera_btn).performClick();
        // Lets the click's work run, then forces pending fragment transactions, so the camera
        // bottom sheet is attached before the loop looks for it.
        settle0();
        publish.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) {
            // Clicks the gallery button of each attached BottomSheetCamera. The sheet's view must
            // exist by now.
            if (f instanceof BottomSheetCamera) f.getView().findViewById(R.id.gallery_btn).performClick();
        }
        // The intent the sheet started for a result; `receiveResult` below has to be given this
        // same intent to route the answer back.
        Intent chooser = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        // A new content Uri per call; the resolver is told to serve the given bytes when it is
        // opened.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(bytes));
        // Answers the chooser with RESULT_OK and the picked Uri as data, as the device would.
        Shadows.shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Wraps `settle`'s InterruptedException in an IllegalStateException, so `pickPhoto` can wait
     * without declaring checked exceptions.
     */
    private static void settle0() {
        try {
            settle(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void photoPostIsUploadedThenPublishedFromTheHomeRow() throws Exception {
        PublishActivity publish = compose();
        type(publish, "sunset at #beach");
        pickPhoto(publish, new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        assertEquals(View.VISIBLE, publish.findViewById(R.id.feed_media_layout).getVisibility());
        publish.findViewById(R.id.publish_done).performClick();
        // The screen finishes as soon as done is pressed, before the upload; the server check has
        // to wait for it.
        assertTrue(publish.isFinishing());

        assertTrue(settleUntil(8000, () -> {
            try {
                return postsOf(me).contains("sunset at #beach");
            } catch (IOException e) {
                return false;
            }
        }));
        String posts = postsOf(me);
        assertTrue(posts, posts.contains("\"feed_file_type\":\"image\""));
        // `(?s)` lets `.*` run across line breaks. The stored file name has to begin with
        // "image_".
        assertTrue(posts, posts.matches("(?s).*\"feed_file\":\"image_[^\"]+\".*"));
        // Gives the home list time to refresh before its first row is read.
        settle(600);
        View row = firstRow();
        assertNotNull(row);
        assertEquals("sunset at #beach", ((TextView) row.findViewById(R.id.feedBody)).getText().toString());
        // A post that reached the server shows neither the offline marker nor the retry button.
        assertEquals(View.GONE, row.findViewById(R.id.createdOffline).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.retryBtn).getVisibility());
    }

    @Test
    public void emptyPostIsRefusedAndNothingIsSent() throws Exception {
        PublishActivity publish = compose();
        publish.findViewById(R.id.publish_done).performClick();
        settle(300);
        // Done with no text and no media keeps the screen open, and the server's list stays an
        // empty JSON array.
        assertFalse(publish.isFinishing());
        assertEquals("[]", postsOf(me).trim());
    }

    @Test
    public void failedUploadIsRetriedFromTheRow() throws Exception {
        // A photo the device reports but whose file is empty: the server refuses the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "retry" + System.nanoTime() + ".jpg");
        // `createNewFile` must create the file, so it starts at zero bytes.
        assertTrue(photo.createNewFile());
        // Opens the publish screen directly with the file path as "fileName", skipping the picker.
        Intent intent = new Intent(main, PublishActivity.class).putExtra("fileName", photo.getPath());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        type(publish, "second try");
        publish.findViewById(R.id.publish_done).performClick();
        // The failed upload appears as the first home row with its retry button shown.
        assertTrue(settleUntil(5000, () -> {
            View row = firstRow();
            return row != null && row.findViewById(R.id.retryBtn).getVisibility() == View.VISIBLE;
        }));
        assertEquals(View.VISIBLE, firstRow().findViewById(R.id.createdOffline).getVisibility());
        assertTrue(shows(main, main.getString(R.string.error_action_failed)));
        // The refused upload must leave no post with this body on the server.
        assertFalse(postsOf(me).contains("second try"));

        // Five bytes make the same file non-empty, so the retry's upload can succeed.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{9, 8, 7, 6, 5});
        }
        firstRow().findViewById(R.id.retryBtn).performClick();
        assertTrue(settleUntil(8000, () -> {
            try {
                return postsOf(me).contains("second try");
            } catch (IOException e) {
                return false;
            }
        }));
        settle(600);
        // After a successful retry the offline marker is hidden again.
        assertEquals(View.GONE, firstRow().findViewById(R.id.createdOffline).getVisibility());
    }

    @Test
    public void publishedVideoLeavesItsLocalCopy() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // `nanoTime` in each name keeps the files apart across runs.
        File video = new File(dir, "clip" + System.nanoTime() + ".mp4"), thumb = new File(dir, "thumb" + System.nanoTime() + ".jpg");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(thumb.toPath(), new byte[]{4, 5});
        // The publish screen hands a picked video and its thumbnail to its presenter so.
        new PublishPresenter(compose()).publishPost(null, video.getPath(), thumb.getPath(), "my clip", null, true, null);
        assertTrue(settleUntil(8000, () -> {
            try {
                return postsOf(me).contains("my clip");
            } catch (IOException e) {
                return false;
            }
        }));
        // Looks up the local video file under the name the server stored in "feed_file". Its bytes
        // must equal the picked video's three bytes.
        File copy = FilesManager.getVideoFile(main, field(postsOf(me), "feed_file"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void privacyAndLinkDialogsShapeThePost() throws Exception {
        PublishActivity publish = compose();
        type(publish, "see this");

        publish.findViewById(R.id.publish_privacy_btn).performClick();
        PrivacyDialogActivity privacy = next(publish, PrivacyDialogActivity.class);
        Switch toggle = privacy.findViewById(R.id.switch_button);
        // The privacy switch starts on. Turning it off and pressing done makes the server store
        // `feed_privacy` as 0.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        privacy.findViewById(R.id.done_button).performClick();
        assertTrue(privacy.isFinishing());

        publish.findViewById(R.id.publish_link_btn).performClick();
        LinkDialogActivity link = next(publish, LinkDialogActivity.class);
        TextView field = link.findViewById(R.id.link_field);
        field.setText("not a link");
        link.findViewById(R.id.btn_done).performClick();
        assertFalse(link.isFinishing());
        field.setText("example.com/page");
        link.findViewById(R.id.btn_done).performClick();
        assertTrue(link.isFinishing());
        TextView linkText = publish.findViewById(R.id.link_text);
        assertEquals(View.VISIBLE, linkText.getVisibility());
        assertEquals("http://example.com/page", linkText.getText().toString());

        // The dialog opens on the current link for editing.
        publish.findViewById(R.id.publish_link_btn).performClick();
        LinkDialogActivity edit = next(publish, LinkDialogActivity.class);
        assertEquals("http://example.com/page", ((TextView) edit.findViewById(R.id.link_field)).getText().toString());
        // Closed without done, so the link set earlier must stay as it was.
        edit.finish();

        publish.findViewById(R.id.publish_done).performClick();
        assertTrue(settleUntil(8000, () -> {
            try {
                return postsOf(me).contains("see this");
            } catch (IOException e) {
                return false;
            }
        }));
        String posts = postsOf(me);
        assertTrue(posts, posts.contains("\"feed_link\":\"http://example.com/page\""));
        assertTrue(posts, posts.contains("\"feed_privacy\":0"));
        // A private post is not shown to those who do not follow its author.
        assertFalse(http("GET", "Feeds/user/explore/1", account("stranger").token).contains("see this"));
    }

    @Test
    public void mentionIsSuggestedFromFollowersAndCompleted() throws Exception {
        Account fan = account("fan");
        // The fan follows the poster; the GET on the follow endpoint is what makes it.
        http("GET", "Users/follow/" + me.id, fan.token);
        // The followers list, as the profile's followers screen loads it, is what suggestions come from.
        new UsersService(SocApplication.getRealm(), main, APIService.create(main)).fetchFollowers(me.id).subscribe(l -> { }, e -> { });
        // Gives the followers fetch time to finish; its results and errors are ignored.
        settle(1500);
        PublishActivity publish = compose();
        MultiAutoCompleteTextView field = publish.findViewById(R.id.publish_field);
        // Focus is taken first so the field's selection marks where the typed text goes.
        field.requestFocus();
        // Typed at the cursor, as the keyboard does.
        field.getText().insert(field.getSelectionEnd(), "hi @" + fan.name.substring(0, 3));
        // The first three letters of the fan's name must leave exactly one suggestion in the
        // adapter.
        assertTrue(settleUntil(3000, () -> field.getAdapter().getCount() == 1));
        field.showDropDown();
        settle(100);
        assertTrue("dropdown", field.isPopupShowing());
        field.setListSelection(0);
        // Completing replaces the partial "@" token with the full name plus a trailing space.
        field.performCompletion();
        assertEquals("hi @" + fan.name + " ", field.getText().toString());
    }

    @Test
    public void noPlaceFromTheDeviceLeavesThePostWithoutOne() throws Exception {
        // Location permission is granted and GPS enabled, but no location is supplied. The
        // location label must stay hidden and a toast must appear.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PublishActivity publish = compose();
        publish.findViewById(R.id.publish_location_btn).performClick();
        settle(300);
        assertEquals(View.GONE, publish.findViewById(R.id.publish_location).getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
