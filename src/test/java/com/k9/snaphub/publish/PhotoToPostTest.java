/*
 * Drives a photo from picking to a published post under Robolectric. Setup signs in, grants
 * storage and camera permissions, registers a back camera, writes a small file to the cache and
 * serves it through a provider under the MediaStore authority, then starts the home screen. One
 * test goes album → filter screen → publish screen and checks the server's posts. The other fires
 * the camera preview's surface callbacks, presses capture and checks the filter screen is asked
 * for with an existing file. The static `path` links setup to the provider, so it is set before
 * the provider is registered.
 */
package com.k9.snaphub.publish;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.camera.GalleryMediaActivity;
import com.k9.snaphub.activities.camera.PhotoProcessActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.posts.PublishActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A photo from the device's albums or the in-app camera, through the filter screen, into a post. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToPostTest extends TestSupport {

    /**
     * Set afresh by `home` before each test.
     */
    Account me;
    MainActivity main;
    File photo;

    /** The device's media store: one photo in one album. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Path of the photo written in setup; every query answers it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the resolver will route queries to
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns and the row's four values
            // fill them by position. A projection of any other width makes `addRow` throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "bucket-7", "Holidays", 1700000000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert yields no Uri, and delete and update report zero rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
    @Before
    public void home() throws Exception {
        me = signedIn("snapper");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers camera 0 as back-facing, so the gallery screen finds a back camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // `nanoTime` in the name gives each run its own file under the cache directory.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6});
        }
        MediaStoreProvider.path = photo.getPath();
        // The provider answers `MediaStore.AUTHORITY`, so media queries from the gallery reach it.
        // It has to exist before the gallery opens.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
    }

    @Test
    public void albumPhotoIsFilteredAndPosted() throws Exception {
        main.findViewById(R.id.context_media).performClick();
        GalleryMediaActivity gallery = next(main, GalleryMediaActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.albumsList);
        // Waits until the album list has bound its first row before touching it.
        assertTrue(settleUntil(3000, () -> row(albums, 0) != null));
        // The album of all photos, then the device's one album.
        assertEquals(2, GalleryMediaActivity.spinner.getAdapter().getCount());
        row(albums, 0).findViewById(R.id.thumbnail).performClick();

        PhotoProcessActivity process = next(gallery, PhotoProcessActivity.class);
        // The filter screen receives the picked file's path unchanged under "fileName".
        assertEquals(photo.getPath(), process.getIntent().getStringExtra("fileName"));
        RecyclerView filters = process.findViewById(R.id.bottomToolBarRecyclerView);
        assertTrue(settleUntil(5000, () -> filters.getAdapter() != null));
        // Ten filters are offered; the second (index 1) must carry the label "Mono", and its image
        // is what gets tapped.
        assertEquals(10, filters.getAdapter().getItemCount());
        View mono = row(filters, 1);
        assertEquals("Mono", ((TextView) mono.findViewById(R.id.label)).getText().toString());
        mono.findViewById(R.id.imageView).performClick();
        // Saving leads to the publish screen with a new file, which must not be empty.
        process.findViewById(R.id.save_filtered_img_btn).performClick();

        PublishActivity publish = next(process, PublishActivity.class);
        String saved = publish.getIntent().getStringExtra("fileName");
        assertTrue(saved, new File(saved).length() > 0);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.feed_media_layout).getVisibility());
        ((TextView) publish.findViewById(R.id.publish_field)).setText("mono holiday");
        publish.findViewById(R.id.publish_done).performClick();
        // An IOException while reading posts counts as "not yet", so the wait keeps polling
        // instead of failing.
        assertTrue(settleUntil(8000, () -> {
            try {
                return postsOf(me).contains("mono holiday");
            } catch (IOException e) {
                return false;
            }
        }));
        // The post has to be typed as an image on the server.
        assertTrue(postsOf(me).contains("\"feed_file_type\":\"image\""));
    }

    @Test
    public void cameraShotOpensTheFilterScreen() throws Exception {
        main.findViewById(R.id.context_media).performClick();
        GalleryMediaActivity gallery = next(main, GalleryMediaActivity.class);
        SurfaceView preview = gallery.findViewById(R.id.cameraPreview);
        // Runs the preview's surface callbacks before capture, as the window system would once the
        // surface exists.
        Surfaces.create(preview);
        gallery.findViewById(R.id.captureBtn).performClick();
        settle(200);
        // The started intent must name the filter screen and point to a file that exists on disk.
        Intent next = Shadows.shadowOf(gallery).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhotoProcessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("fileName")).exists());
    }

    /** Plays the window system: the preview's surface comes into being. */
    static final class Surfaces {
        static void create(SurfaceView view) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
            // Calls `surfaceCreated` on each callback the view's holder has registered, handing
            // them that same holder.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
    }
}
