/*
 * Timer task that, on each run, measures the time elapsed since the activity's recordStartTime. It
 * stores that value as a millisecond string in recordDuration and posts the formatted duration to
 * recordTimeText on the UI thread.
 */
package com.k9.snaphub.activities.messages;

import android.os.SystemClock;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsTime;

import java.util.TimerTask;

class MessagesActivity$UpdaterTimerTask extends TimerTask {
    final /* synthetic */ MessagesActivity activity;

    private MessagesActivity$UpdaterTimerTask(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    /* synthetic */ MessagesActivity$UpdaterTimerTask(MessagesActivity messagesActivity, byte b) {
        this(messagesActivity);
    }

    @Override
    public void run() {
        // If recordStartTime is 10000 and uptimeMillis is now 12500, elapsedMillis is 2500 and
        // recordDuration becomes "2500".
        long elapsedMillis = SystemClock.uptimeMillis() - this.activity.recordStartTime;
        this.activity.recordDuration = String.valueOf(elapsedMillis);
        final String formatDuration = UtilsTime.formatDuration(elapsedMillis);
        // TimerTask runs on the Timer's own thread, so the TextView update is posted to the UI
        // thread. The formatted text is computed beforehand and captured as a final local.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null recordTimeText skips the update, and any failure while setting the
                    // text is only logged, so a late tick does not crash.
                    if (MessagesActivity$UpdaterTimerTask.this.activity.recordTimeText != null) {
                        MessagesActivity$UpdaterTimerTask.this.activity.recordTimeText.setText(formatDuration);
                    }
                } catch (Exception unused) {
                    AppHelper.logDebug();
                }
            }
        });
    }
}
