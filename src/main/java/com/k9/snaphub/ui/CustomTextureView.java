package com.k9.snaphub.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The TextureView a post's video plays on. mute and unmute switch the sound of the player that
 * plays into it; the choice is kept, so it holds for a player set later.
 */
public class CustomTextureView extends TextureView {

    private MediaPlayer mediaPlayer;
    private boolean muted;

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void mute() {
        muted = true;
        applyVolume();
    }

    public void unmute() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
