/*
 * Receives audio start, progress as an int duration, and stop events.
 */
package com.k9.snaphub.interfaces.messages;

public interface AudioCallbacks {
    void onAudioStarted();
    void onAudioProgress(int duration);
    void onAudioStopped();
}
