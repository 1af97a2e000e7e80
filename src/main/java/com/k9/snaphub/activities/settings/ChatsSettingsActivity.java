package com.k9.snaphub.activities.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.media.WallpaperSelector;
import com.k9.snaphub.animations.AnimationsUtil;
import com.k9.snaphub.helpers.AppHelper;

import java.util.Arrays;

/**
 * Chat settings: writes the keys PreferenceSettingsManager reads (enter-to-send "auto save", read
 * receipts, message text size, primary, secondary and accent colours) into the default shared
 * preferences, with the same defaults, and leads to the wallpaper and backup screens.
 */
public class ChatsSettingsActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private String[] colorNames;
    private String[] colorValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_settings);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        colorNames = getResources().getStringArray(R.array.chat_color_names);
        colorValues = getResources().getStringArray(R.array.chat_color_values);

        TextView titleToolbar = findViewById(R.id.titleToolbar);
        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());

        bindSwitch(R.id.autoSaveSwitch, R.string.pref_key_auto_save, PreferenceSettingsManager.isAutoSaveEnabled(this));
        bindSwitch(R.id.readReceiptSwitch, R.string.pref_key_read_receipt, PreferenceSettingsManager.isReadReceiptEnabled(this));

        // Each size button carries its stored value ("14.0" is the default) as its tag.
        RadioGroup textSizeGroup = findViewById(R.id.textSizeGroup);
        String textSize = String.valueOf(PreferenceSettingsManager.getTextSize(this));
        for (int i = 0; i < textSizeGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) textSizeGroup.getChildAt(i);
            if (textSize.equals(button.getTag())) {
                textSizeGroup.check(button.getId());
            }
        }
        textSizeGroup.setOnCheckedChangeListener((group, checkedId) -> preferences.edit()
                .putString(getString(R.string.pref_key_text_size), (String) group.findViewById(checkedId).getTag())
                .apply());

        bindColor(R.id.primaryColorBtn, R.id.primaryColorText, R.string.pref_key_primary_color, PreferenceSettingsManager.getPrimaryColor(this));
        bindColor(R.id.secondaryColorBtn, R.id.secondaryColorText, R.string.pref_key_secondary_color, PreferenceSettingsManager.getSecondaryColor(this));
        bindColor(R.id.accentColorBtn, R.id.accentColorText, R.string.pref_key_accent_color, PreferenceSettingsManager.getAccentColor(this));

        findViewById(R.id.wallpaperBtn).setOnClickListener(v -> AppHelper.launchActivity(this, WallpaperSelector.class));
        findViewById(R.id.backupBtn).setOnClickListener(v -> AppHelper.launchActivity(this, BackupActivity.class));
    }

    private void bindSwitch(int switchId, int keyId, boolean checked) {
        SwitchCompat view = findViewById(switchId);
        String key = getString(keyId);
        view.setTypeface(AppHelper.getTypeface(this, "Futura"));
        view.setChecked(checked);
        view.setOnCheckedChangeListener((button, isChecked) -> preferences.edit().putBoolean(key, isChecked).apply());
    }

    /**
     * A colour row: its label shows the stored colour, and a tap offers the colours of
     * chat_color_values, stored as "#RRGGBB".
     */
    private void bindColor(int rowId, int textId, int keyId, String color) {
        TextView text = findViewById(textId);
        showColor(text, color);
        findViewById(rowId).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.choose_color)
                .setItems(colorNames, (dialog, which) -> {
                    preferences.edit().putString(getString(keyId), colorValues[which]).apply();
                    showColor(text, colorValues[which]);
                })
                .show());
    }

    private void showColor(TextView text, String color) {
        int index = Arrays.asList(colorValues).indexOf(color);
        text.setText(index >= 0 ? colorNames[index] : color);
        text.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationsUtil.overrideExitTransition(this);
    }
}
