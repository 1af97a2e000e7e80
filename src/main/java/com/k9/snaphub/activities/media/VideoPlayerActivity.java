package com.k9.snaphub.activities.media;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsTime;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.ui.CustomTextureView;

/**
 * Full-screen player for a post's video. The extras "videoUrl" and "videoThumbUrl" carry the
 * server file names (or a local path for a post not uploaded yet). The thumbnail and a loading
 * label show until the first frame; a tap on the video pauses it or plays it on.
 */
public class VideoPlayerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {
    @BindView(R.id.videoLayout)
    FrameLayout videoLayout;
    @BindView(R.id.feedThumbnail)
    ImageView feedThumbnail;
    @BindView(R.id.feedVideo)
    CustomTextureView feedVideo;
    @BindView(R.id.videoTime)
    TextView videoTime;
    @BindView(R.id.videoTimeTotal)
    TextView videoTimeTotal;
    @BindView(R.id.videoLoading)
    TextView videoLoading;
    @BindView(R.id.feedVideoPlayBtn)
    AppCompatImageButton feedVideoPlayBtn;
    @BindView(R.id.img_vol)
    AppCompatImageView img_vol;
    @BindView(R.id.actionLayout)
    LinearLayout actionLayout;

    String videoUrl;
    MediaPlayer mediaPlayer;
    boolean prepared;
    boolean muted;
    /**
     * True between onPause and onResume, so a player prepared meanwhile waits for a tap.
     */
    boolean paused;
    final Handler handler = new Handler();

    /**
     * Shows the playing position twice a second while the video plays.
     */
    final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                videoTime.setText(UtilsTime.formatDuration(mediaPlayer.getCurrentPosition()));
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        videoUrl = fileUrl(getIntent().getStringExtra("videoUrl"), "video/postVideo/");
        String thumbUrl = fileUrl(getIntent().getStringExtra("videoThumbUrl"), "video/postVideoThumbnail/");
        if (thumbUrl != null) {
            InstaImageLoader.loadImage(this, thumbUrl, new BitmapImageViewTarget(feedThumbnail), 500);
        }

        videoTime.setTypeface(AppHelper.getTypeface(this, "Futura"));
        videoTimeTotal.setTypeface(AppHelper.getTypeface(this, "Futura"));
        videoLoading.setTypeface(AppHelper.getTypeface(this, "Futura"));

        feedVideo.setSurfaceTextureListener(this);
        feedVideoPlayBtn.setOnClickListener(v -> startPlayback());
        // A tap on the video pauses it, or plays it on when paused. The top bar shows while paused.
        videoLayout.setOnClickListener(v -> {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                pausePlayback();
            } else if (mediaPlayer != null && prepared) {
                startPlayback();
            }
        });
        img_vol.setOnClickListener(v -> {
            muted = !muted;
            applyVolume();
            img_vol.setImageResource(muted ? R.drawable.no_volume : R.drawable.vol);
        });
    }

    /**
     * A bare file name is served under the backend's address; a full address or a local path is
     * used as it is.
     */
    private static String fileUrl(String name, String kind) {
        if (name == null || name.isEmpty() || name.equals("null")) {
            return null;
        }
        if (name.startsWith("http") || name.startsWith("/") || name.contains("://")) {
            return name;
        }
        return EndPoints.BASE_URL + kind + name;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (videoUrl == null) {
            showPlaybackError();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                videoLoading.setVisibility(View.GONE);
                videoTimeTotal.setText(UtilsTime.formatDuration(mp.getDuration()));
                applyVolume();
                if (paused) {
                    feedVideoPlayBtn.setVisibility(View.VISIBLE);
                } else {
                    startPlayback();
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    feedThumbnail.setVisibility(View.GONE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    videoLoading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoLoading.setVisibility(View.GONE);
                }
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(timeUpdater);
                videoTime.setText(UtilsTime.formatDuration(mp.getDuration()));
                feedVideoPlayBtn.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                showPlaybackError();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.getMessage();
            AppHelper.logError();
            showPlaybackError();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        AppHelper.logDebug();
    }

    /**
     * The surface goes with the view, so the player is released with it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        return true;
    }

    /**
     * A frame has been drawn, so the thumbnail above it can go.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (prepared && feedThumbnail.getVisibility() == View.VISIBLE) {
            feedThumbnail.setVisibility(View.GONE);
        }
    }

    final void startPlayback() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        mediaPlayer.start();
        feedVideoPlayBtn.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        handler.removeCallbacks(timeUpdater);
        handler.post(timeUpdater);
    }

    final void pausePlayback() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(timeUpdater);
        feedVideoPlayBtn.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The sound of this player follows the mute toggle; the view keeps the same choice.
     */
    final void applyVolume() {
        if (muted) {
            feedVideo.mute();
        } else {
            feedVideo.unmute();
        }
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    final void showPlaybackError() {
        handler.removeCallbacks(timeUpdater);
        videoLoading.setVisibility(View.VISIBLE);
        videoLoading.setText(getString(R.string.error_video_playback));
        feedVideoPlayBtn.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    final void releasePlayer() {
        handler.removeCallbacks(timeUpdater);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick(R.id.shareButton)
    public void ShareContent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, videoUrl);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_video)));
    }

    @OnClick(R.id.b_back)
    public void oBack() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_close_down);
    }

    @Override
    public void onBackPressed() {
        oBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
