package com.k9.snaphub.activities.messages;

import android.os.SystemClock;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsTime;

import java.util.TimerTask;

/**
 * On each timer tick, measures the time since the activity's recordStartTime, stores it as raw
 * milliseconds in recordDuration and shows a formatted form in recordTimeText on the UI thread.
 */
class MessagesPopupActivity$UpdaterTimerTask extends TimerTask {
    final MessagesPopupActivity activity;

    private MessagesPopupActivity$UpdaterTimerTask(MessagesPopupActivity messagesPopupActivity) {
        this.activity = messagesPopupActivity;
    }

    MessagesPopupActivity$UpdaterTimerTask(MessagesPopupActivity messagesPopupActivity, byte dummy) {
        this(messagesPopupActivity);
    }

    public void run() {
        // recordStartTime must come from the same uptimeMillis clock for the difference to mean
        // anything. For example, a start of 10000 and a now of 15500 give 5500 ms.
        long elapsedMillis = SystemClock.uptimeMillis() - this.activity.recordStartTime;

        // The raw millisecond count is stored as text, written from the timer's thread rather than
        // the UI thread.
        this.activity.recordDuration = String.valueOf(elapsedMillis);
        final String formatDuration = UtilsTime.formatDuration(elapsedMillis);
        // Views may be changed only on the UI thread, so the text update is posted there. The
        // formatted string is final so the posted code can capture it.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // If recordTimeText is null the update is skipped. Any other exception is
                    // logged and only that tick's display is lost.
                    if (MessagesPopupActivity$UpdaterTimerTask.this.activity.recordTimeText != null)
                        MessagesPopupActivity$UpdaterTimerTask.this.activity.recordTimeText.setText(formatDuration);
                    return;
                } catch (Exception e) {
                    AppHelper.logDebug();
                }
            }
        });
    }
}
