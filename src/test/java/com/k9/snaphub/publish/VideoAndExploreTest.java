/*
 * Tests video in the home feed and in the full-screen player, and the explore grid.
 * `postFromDevice` puts posts on the server directly: it builds a multipart upload by hand, then
 * shares a post referring to the returned file, and answers the server's reply. The tests compare
 * fields of that reply with what the app passes on in intents. The feed test has the viewer follow
 * the poster, then checks the mute toggle, the player's intent and duration, pause and play,
 * sharing and back. The explore test checks that a long press adds a view over the grid and that a
 * tap opens the post.
 */
package com.k9.snaphub.publish;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.media.VideoPlayerActivity;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** Videos in the feed and full screen, and the explore grid. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndExploreTest extends TestSupport {

    /**
     * A post made by the account's other device: its files uploaded (a video with its thumbnail, or an
     * image), then shared. Answers the server's post.
     */
    private static String postFromDevice(Account a, String body, boolean video) throws IOException {
        // The boundary changes per call and separates the multipart parts.
        String boundary = "b" + System.nanoTime();
        String part = video ? "video" : "image";
        StringBuilder form = new StringBuilder();
        // Each part opens with "--" and the boundary, then its headers, a blank line, the data and
        // CRLF. The part name ("video" or "image") is reused as the JSON key below.
        form.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part)
                .append("\"; filename=\"f.").append(video ? "mp4" : "jpg").append("\"\r\n\r\nDATA\r\n");
        if (video) {
            // A video also sends a second part named "thumbnail".
            form.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"thumbnail\"; filename=\"t.jpg\"\r\n\r\nTHUMB\r\n");
        }
        // The boundary followed by "--" closes the body.
        form.append("--").append(boundary).append("--\r\n");
        // The endpoint depends on the kind, and the content type carries the boundary so the
        // server can split the parts.
        String uploaded = request("POST", video ? "uploadVideo" : "uploadImage", a.token,
                "multipart/form-data; boundary=" + boundary, form.toString());
        // Refers to the uploaded file by the "url" field of the upload reply, and to the thumbnail
        // only for video; privacy is sent as 1.
        String json = "{\"body\":\"" + body + "\",\"" + part + "\":\"" + field(uploaded, "url") + "\""
                + (video ? ",\"thumbnail\":\"" + field(uploaded, "thumbnail") + "\"" : "")
                + ",\"privacy\":1}";
        return request("POST", "Feeds/sharePost", a.token, "application/json", json);
    }

    @Test
    public void feedVideoMutesInlineAndPlaysFullScreen() throws Exception {
        Account friend = account("filmer");
        // The filmer posts before the watcher exists. The watcher then follows, so the clip is in
        // the watcher's home feed when it loads.
        String post = postFromDevice(friend, "my clip", true);
        Account me = signedIn("watcher");
        http("GET", "Users/follow/" + friend.id, me.token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.feedList);
        assertTrue(settleUntil(5000, () -> row(feed, 0) != null));
        View row = row(feed, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.videoLayout).getVisibility());

        ImageView volume = row.findViewById(R.id.img_vol);
        // Each tap on the video flips the volume icon, first to no_volume, then back to vol.
        // `getCreatedFromResId` names the drawable resource shown.
        row.findViewById(R.id.feedVideo).performClick();
        assertEquals(R.drawable.no_volume, Shadows.shadowOf(volume.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.feedVideo).performClick();
        assertEquals(R.drawable.vol, Shadows.shadowOf(volume.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.feedVideoPlayBtn).performClick();
        // The play button starts VideoPlayerActivity with the post's "feed_file" as "videoUrl" and
        // its thumbnail as "videoThumbUrl".
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(field(post, "feed_file"), intent.getStringExtra("videoUrl"));
        assertEquals(field(post, "feed_video_thumbnail"), intent.getStringExtra("videoThumbUrl"));

        String url = EndPoints.BASE_URL + "video/postVideo/" + field(post, "feed_file");
        // Registers the player's data source with a 61000 ms duration and a 10 ms preparation
        // delay. 61000 ms is 61 s, shown as "1:01".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(61000, 10));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        TextureView video = player.findViewById(R.id.feedVideo);
        // Tells the view's listener a new texture of 1080×1080 is ready, which lets playback
        // start.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        settle(200);
        assertEquals(View.GONE, player.findViewById(R.id.videoLoading).getVisibility());
        assertEquals("1:01", ((android.widget.TextView) player.findViewById(R.id.videoTimeTotal)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.feedVideoPlayBtn).getVisibility());

        // A tap pauses; the play button plays on.
        player.findViewById(R.id.videoLayout).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.feedVideoPlayBtn).getVisibility());
        player.findViewById(R.id.feedVideoPlayBtn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.feedVideoPlayBtn).getVisibility());

        player.findViewById(R.id.shareButton).performClick();
        Intent share = Shadows.shadowOf(player).getNextStartedActivity();
        // The share intent wraps, under EXTRA_INTENT, an intent whose EXTRA_TEXT is the video's
        // full URL.
        assertEquals(url, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        settle(50);
        player.findViewById(R.id.b_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void exploreGridShowsOthersPostsWithPreviewAndOpensOne() throws Exception {
        Account stranger = account("painter");
        String post = postFromDevice(stranger, "public art", false);
        signedIn("explorer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        main.findViewById(R.id.explore).performClick();
        settle(100);
        RecyclerView grid = main.findViewById(R.id.exploreList);
        assertNotNull(grid);
        assertTrue(settleUntil(5000, () -> row(grid, 0) != null));
        // The post id from the server's reply; the tap must pass it on as the int extra "postId".
        int id = Integer.parseInt(field(post, "_id"));
        // The newest post of the others comes first.
        View cell = row(grid, 0);
        assertNotNull(cell);

        FrameLayout root = main.findViewById(R.id.photosGrid);
        int before = root.getChildCount();
        // A long press must be handled and must add a child to the photosGrid FrameLayout.
        assertTrue(cell.findViewById(R.id.feedImage).performLongClick());
        assertTrue(root.getChildCount() > before);

        cell.findViewById(R.id.feedImage).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SinglePostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("postId", 0));
    }
}
