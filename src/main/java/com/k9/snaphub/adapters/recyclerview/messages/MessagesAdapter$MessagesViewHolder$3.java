/*
 * Links audio playback events to one message row's seek bar and controller.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.interfaces.messages.AudioCallbacks;

class MessagesAdapter$MessagesViewHolder$3 implements AudioCallbacks {
    final MessagesAdapter$MessagesViewHolder holder;
    final MessagesAdapter adapter;

    MessagesAdapter$MessagesViewHolder$3(MessagesAdapter$MessagesViewHolder holder, MessagesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onAudioProgress(int progressInPercent) {
        this.holder.audioSeekBar.setProgress(progressInPercent);
        // Only an exact 100 stops the controller; lower or higher values just move the seek bar.
        if (progressInPercent == 100) {
            this.holder.audioController.stop();
        }
    }

    @Override
    public final void onAudioStarted() {
        AppHelper.logError();
    }

    @Override
    public final void onAudioStopped() {
        AppHelper.logError();
        // Stopping returns the row's audio views to their reset state.
        this.holder.resetAudioState();
    }
}
