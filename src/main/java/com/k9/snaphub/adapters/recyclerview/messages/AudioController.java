package com.k9.snaphub.adapters.recyclerview.messages;

import com.k9.snaphub.interfaces.messages.AudioCallbacks;

/**
 * Reports the playback of one row's voice note to its AudioCallbacks: the start, each progress
 * percentage and the stop. A stop is reported once per start, so the callbacks may stop the
 * controller again while they handle the stop.
 */
class AudioController {

    private final AudioCallbacks callbacks;

    private boolean playing = false;

    AudioController(AudioCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    final void start() {
        playing = true;
        callbacks.onAudioStarted();
    }

    final void setProgress(int progressInPercent) {
        callbacks.onAudioProgress(progressInPercent);
    }

    final void stop() {
        if (playing) {
            playing = false;
            callbacks.onAudioStopped();
        }
    }

    final boolean isPlaying() {
        return playing;
    }
}
