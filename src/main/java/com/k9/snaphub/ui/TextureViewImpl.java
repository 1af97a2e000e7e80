/*
 * Plays a video file on its own surface once the view's SurfaceTexture becomes available, using a
 * MediaPlayer with music audio and optional looping. Playback starts only when videoPath is
 * non-null and no player is already started. releasePlayer tears the player down when the texture
 * is destroyed or setup fails.
 */
package com.k9.snaphub.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.k9.snaphub.helpers.AppHelper;

public class TextureViewImpl extends TextureView implements TextureView.SurfaceTextureListener {

    private String videoPath;
    private boolean looping;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean started;
    /**
     * Set only after prepare succeeds, so releasePlayer calls stop only on a player that reached
     * the prepared state.
     */
    private boolean prepared;

    protected TextureViewImpl(Context context) {
        super(context);
        // Registering itself routes the surface callbacks to this instance.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppHelper.logDebug();
        this.surface = new Surface(surface);
        // Prepare a MediaPlayer that renders the video onto this surface.
        if (!started) {
            try {
                if (videoPath != null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setSurface(this.surface);
                    mediaPlayer.setLooping(looping);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            AppHelper.logDebug();
                        }
                    });
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                AppHelper.logDebug();
                            }
                            return false;
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                    // Synchronous prepare on the calling thread, then playback starts.
                    mediaPlayer.prepare();
                    prepared = true;
                    mediaPlayer.start();
                    started = true;
                }
            } catch (Exception e) {
                AppHelper.logDebug();
                // Any failure from setDataSource, prepare or start releases the partly built
                // player and resets the flags, so a later surface can try again.
                releasePlayer();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppHelper.logDebug();
        // The player goes first, before the Surface it renders into is released.
        releasePlayer();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true tells the view it may release the SurfaceTexture itself, since nothing
        // renders into it after this point.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Flags are reset even when no player exists, so the next available surface starts
        // playback afresh.
        mediaPlayer = null;
        started = false;
        prepared = false;
    }
}
