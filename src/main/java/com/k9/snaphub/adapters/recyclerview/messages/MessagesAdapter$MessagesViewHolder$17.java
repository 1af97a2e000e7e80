/*
 * Polls the adapter's shared media player to advance the holder's audio time label and progress
 * bar, rescheduling itself on the adapter's handler every 100 ms while playback continues.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsTime;

class MessagesAdapter$MessagesViewHolder$17 implements Runnable {
    final MessagesAdapter$MessagesViewHolder holder;

    MessagesAdapter$MessagesViewHolder$17(MessagesAdapter$MessagesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // Once playback stops the runnable is not posted again, which ends the polling loop.
            if (holder.adapter.mediaPlayer.isPlaying()) {
                long totalDuration = holder.adapter.mediaPlayer.getDuration();
                long currentDuration = holder.adapter.mediaPlayer.getCurrentPosition();

                holder.audioCurrentDurationAudio.setText(UtilsTime.formatDuration(currentDuration));

                // Updating progress bar
                int progress = UtilsTime.percentage(currentDuration, totalDuration);
                holder.audioController.setProgress(progress);

                // Running this task again after 100 milliseconds
                holder.adapter.handler.postDelayed(this, 100);
            }
        } catch (Exception e) {
            AppHelper.logError();
        }
    }
}
