/*
 * Covers the chat wallpaper picked from the gallery. A picture returned from the picker is copied
 * byte for byte into the wallpaper file and becomes the chat's bitmap background, while choosing
 * the default clears the stored path and brings back a plain color background. A second test shows
 * that when the copy fails partway, the earlier wallpaper is left untouched and a failure toast is
 * shown. Picker results are fed back through Robolectric shadows, and the picture's contents come
 * from input streams registered on the shadow content resolver.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.media.WallpaperSelector;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.settings.ChatsSettingsActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/** Chat wallpaper: a gallery picture becomes the chat's background until the default is chosen again. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends TestSupport {

    /**
     * Opens the wallpaper selector from the chats settings screen.
     */
    private static WallpaperSelector selector() throws Exception {
        ChatsSettingsActivity chats = Robolectric.buildActivity(ChatsSettingsActivity.class).setup().get();
        chats.findViewById(R.id.wallpaperBtn).performClick();
        return open(started(chats), WallpaperSelector.class);
    }

    @Test
    public void galleryPictureIsTheChatBackgroundUntilDefault() throws Exception {
        signedIn("wall");
        Intent chatIntent = chatWith(account("wallpal").id);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tiny PNG written with ImageIO provides real image bytes for the picker to return.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);

        WallpaperSelector selector = selector();
        tap(selector.findViewById(R.id.galleryBtn));
        Intent pick = Shadows.shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/9");
        // Registering the stream makes the content resolver serve these bytes when the selector
        // opens the picked URI.
        Shadows.shadowOf(selector.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        Shadows.shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(selector.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        assertTrue(selector.isFinishing());
        // The saved file must hold exactly the picked bytes, not a re-encoded image.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(WallpaperSelector.getWallpaper(selector)).toPath()));

        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, chatIntent).setup().get();
        // A new chat screen shows the saved picture as a bitmap background.
        assertTrue(chat.findViewById(R.id.coordinateLayout).getBackground() instanceof BitmapDrawable);

        selector = selector();
        tap(selector.findViewById(R.id.defaultBtn));
        // Choosing the default clears the stored wallpaper path.
        assertNull(WallpaperSelector.getWallpaper(selector));
        chat = Robolectric.buildActivity(MessagesActivity.class, chatIntent).setup().get();
        // With no wallpaper stored, the chat falls back to a color background.
        assertTrue(chat.findViewById(R.id.coordinateLayout).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aPictureThatFailsToCopyKeepsTheWallpaper() throws Exception {
        signedIn("wallkeep");
        // Four arbitrary bytes, not a real image; they are saved as given.
        byte[] first = {1, 2, 3, 4};
        Uri picture = Uri.parse("content://media/external/images/media/7"), broken = Uri.parse("content://media/external/images/media/8");
        for (Uri uri : new Uri[]{picture, broken}) {
            WallpaperSelector selector = selector();
            tap(selector.findViewById(R.id.galleryBtn));
            // The first URI serves the four bytes; the second serves a stream that throws on its
            // first read, so its copy fails.
            Shadows.shadowOf(selector.getContentResolver()).registerInputStream(uri, uri == picture ? new ByteArrayInputStream(first) : new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("the picture is gone");
                }
            });
            // Feeds the gallery pick back to the selector with the URI for this round.
            Shadows.shadowOf(selector).receiveResult(Shadows.shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        // Only the second, failing copy shows this toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_failed), ShadowToast.getTextOfLatestToast());
        // The wallpaper file still holds the first picture's bytes, and its path can be read
        // through the application context.
        assertArrayEquals(first, Files.readAllBytes(new File(WallpaperSelector.getWallpaper(RuntimeEnvironment.getApplication())).toPath()));
    }
}
