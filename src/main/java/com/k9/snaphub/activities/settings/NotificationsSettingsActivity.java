/*
 * Shows and saves notification settings. Four switches read their keys with a default of true and
 * write changes with apply(). The three sound rows share one flow, indexed 0 to 2. pickSound opens
 * the system ringtone picker with request code index + 1, and onActivityResult maps the code back
 * and stores the picked Uri as a string. showSound then redraws that row's label from what
 * PreferenceSettingsManager reads.
 */
package com.k9.snaphub.activities.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;

/**
 * Notification settings: writes the keys PreferenceSettingsManager reads (notifications on,
 * message preview, sound, vibration, and the notification, ringtone and alarm sounds) into the
 * default shared preferences, with the same defaults.
 */
public class NotificationsSettingsActivity extends AppCompatActivity {

    /**
     * Sound i: its preference key and its RingtoneManager type; its row and its label are the
     * i-th below. The picker's request code is i + 1.
     */
    private static final int[] SOUND_KEYS = {R.string.pref_key_notification_sound, R.string.pref_key_ringtone, R.string.pref_key_alarm_sound};
    /**
     * Kept in the same order as SOUND_KEYS and as the cases of getSoundUri, where any index other
     * than 0 or 1 reads the alarm sound.
     */
    private static final int[] SOUND_TYPES = {RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM};

    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.notificationsSwitch)
    SwitchCompat notificationsSwitch;
    @BindView(R.id.previewSwitch)
    SwitchCompat previewSwitch;
    @BindView(R.id.soundSwitch)
    SwitchCompat soundSwitch;
    @BindView(R.id.hapticSwitch)
    SwitchCompat hapticSwitch;
    @BindView(R.id.notificationSoundText)
    TextView notificationSoundText;
    @BindView(R.id.ringtoneText)
    TextView ringtoneText;
    @BindView(R.id.alarmSoundText)
    TextView alarmSoundText;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

        bindSwitch(notificationsSwitch, R.string.pref_key_notifications);
        bindSwitch(previewSwitch, R.string.pref_key_preview);
        bindSwitch(soundSwitch, R.string.pref_key_sound);
        bindSwitch(hapticSwitch, R.string.pref_key_haptic);

        // Fills all three sound labels from the stored values.
        for (int i = 0; i < SOUND_KEYS.length; i++) {
            showSound(i);
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.notificationSoundBtn)
    public void onNotificationSound() {
        pickSound(0);
    }

    @OnClick(R.id.ringtoneBtn)
    public void onRingtone() {
        pickSound(1);
    }

    @OnClick(R.id.alarmSoundBtn)
    public void onAlarmSound() {
        pickSound(2);
    }

    private void pickSound(int sound) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, SOUND_TYPES[sound]);
        // The picker lists sounds of this type plus Default and Silent entries, and pre-selects
        // the sound that is stored now.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, getSoundUri(sound));
        // Request code 0 is never used. For example, the alarm row, index 2, asks with code 3,
        // which onActivityResult turns back into 2.
        startActivityForResult(intent, sound + 1);
    }

    /**
     * Every switch here defaults to on, as in PreferenceSettingsManager.
     */
    private void bindSwitch(SwitchCompat view, int keyId) {
        String key = getString(keyId);
        view.setTypeface(AppHelper.getTypeface(this, "Futura"));
        view.setChecked(preferences.getBoolean(key, true));
        // Attached after setChecked, so showing the stored state writes nothing.
        view.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }

    private Uri getSoundUri(int sound) {
        switch (sound) {
            case 0:
                return PreferenceSettingsManager.getNotificationUri(this);
            case 1:
                return PreferenceSettingsManager.getRingtoneUri(this);
            default:
                return PreferenceSettingsManager.getAlarmUri(this);
        }
    }

    /**
     * "Silent" for an empty choice, "Default" for a default sound (unset keys read the default
     * notification sound), otherwise the sound's title.
     */
    private void showSound(int sound) {
        Uri uri = getSoundUri(sound);
        // The labels follow the index order of SOUND_KEYS.
        TextView text = new TextView[]{notificationSoundText, ringtoneText, alarmSoundText}[sound];
        // Checked first, so a silent choice never reaches the ringtone lookup.
        if (uri.toString().isEmpty()) {
            text.setText(R.string.sound_silent);
        } else if (uri.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                || uri.equals(RingtoneManager.getDefaultUri(SOUND_TYPES[sound]))) {
            text.setText(R.string.sound_default);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            text.setText(ringtone != null ? ringtone.getTitle(this) : uri.getLastPathSegment());
        }
    }

    /**
     * The picker answers with the chosen sound's Uri, or none for silence, which is stored as "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores request codes outside 1 to 3, a cancelled picker and a missing result. For
        // example, backing out of the picker returns RESULT_CANCELED and leaves the stored sound
        // unchanged.
        if (requestCode < 1 || requestCode > SOUND_KEYS.length || resultCode != RESULT_OK || data == null) {
            return;
        }
        int sound = requestCode - 1;
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        preferences.edit().putString(getString(SOUND_KEYS[sound]), uri != null ? uri.toString() : "").apply();
        // The label is redrawn from the stored value, so it shows what getSoundUri now reads back.
        showSound(sound);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, for both the back key and the close button.
        AnimationsUtil.overrideExitTransition(this);
    }
}
