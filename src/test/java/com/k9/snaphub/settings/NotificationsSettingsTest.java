/*
 * Toggles the notification preferences and picks a silent sound, then posts a chat notification
 * through SocNotificationsManager after each change and inspects what reached the shadow
 * NotificationManager. messageArrives posts under the tag "message" with the chat id as the
 * notification id, so each step uses a new id and looks up only its own notification. The order
 * matters: the defaults are checked first, then preview, haptic and sound off with the silent
 * sound, and finally the master switch, which suppresses the notification entirely.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.NotificationsSettingsActivity;
import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notification preferences: the switches and the sound, as the chat notifications read them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsTest extends TestSupport {

    private static void messageArrives(Context context, int chatId) {
        // The chat id is also the id the notification is posted under.
        SocNotificationsManager.showMessageNotification(context, new Intent(), new Intent(), "555", "the secret plan", chatId, null);
    }

    @Test
    public void switchesAndSoundReachTheChatNotifications() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.notifications).performClick();
        NotificationsSettingsActivity screen = open(started(settings), NotificationsSettingsActivity.class);
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE));

        SwitchCompat preview = screen.findViewById(R.id.previewSwitch);
        SwitchCompat haptic = screen.findViewById(R.id.hapticSwitch);
        // Preview and haptic feedback are on by default.
        assertTrue(preview.isChecked() && haptic.isChecked());
        messageArrives(screen, 40);
        Notification loud = notifications.getNotification("message", 40);
        // With defaults, the notification uses the stored sound and vibrates.
        assertEquals(PreferenceSettingsManager.getNotificationUri(screen), loud.sound);
        assertNotNull(loud.sound);
        assertNotNull(loud.vibrate);
        preview.performClick();
        haptic.performClick();
        screen.findViewById(R.id.soundSwitch).performClick();
        assertFalse(PreferenceSettingsManager.isPreviewEnabled(screen));
        assertFalse(PreferenceSettingsManager.isHapticEnabled(screen));
        assertFalse(PreferenceSettingsManager.isSoundEnabled(screen));

        // The sound picker answers "silent" (no sound picked).
        TextView soundText = screen.findViewById(R.id.notificationSoundText);
        assertEquals(screen.getString(R.string.sound_default), soundText.getText().toString());
        screen.findViewById(R.id.notificationSoundBtn).performClick();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // A result with no picked ringtone in its extras counts as choosing silence.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals(screen.getString(R.string.sound_silent), soundText.getText().toString());
        // Silence is stored as an empty URI.
        assertEquals("", PreferenceSettingsManager.getNotificationUri(screen).toString());

        messageArrives(screen, 41);
        Notification shown = notifications.getNotification("message", 41);
        // With preview off, the message text is replaced by a generic line.
        assertEquals("New message", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the sound switch off and the silent URI stored, no sound or vibration is set.
        assertNull(shown.sound);
        assertNull(shown.vibrate);

        screen.findViewById(R.id.notificationsSwitch).performClick();
        // With notifications switched off, showMessageNotification posts nothing for the next
        // message.
        assertFalse(PreferenceSettingsManager.isNotificationEnabled(screen));
        messageArrives(screen, 42);
        assertNull(notifications.getNotification("message", 42));
    }
}
