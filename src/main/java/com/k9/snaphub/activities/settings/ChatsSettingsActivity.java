/*
 * Shows the current chat settings and saves each change the moment it is made. onCreate reads
 * every value through PreferenceSettingsManager and sets the widgets to it. Only then does it
 * attach the listeners, so filling in the screen writes nothing. Switches and the text size write
 * with apply(). Each colour row opens a dialog built from two parallel resource arrays and writes
 * the chosen value, while the wallpaper and backup rows just launch their screens.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.autoSaveSwitch)
    SwitchCompat autoSaveSwitch;
    @BindView(R.id.readReceiptSwitch)
    SwitchCompat readReceiptSwitch;
    @BindView(R.id.textSizeGroup)
    RadioGroup textSizeGroup;
    @BindView(R.id.primaryColorText)
    TextView primaryColorText;
    @BindView(R.id.secondaryColorText)
    TextView secondaryColorText;
    @BindView(R.id.accentColorText)
    TextView accentColorText;

    private SharedPreferences preferences;
    /**
     * colorNames and colorValues are parallel: the i-th name labels the i-th value, so both arrays
     * must have the same length and order.
     */
    private String[] colorNames;
    private String[] colorValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_settings);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        colorNames = getResources().getStringArray(R.array.chat_color_names);
        colorValues = getResources().getStringArray(R.array.chat_color_values);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

        bindSwitch(autoSaveSwitch, R.string.pref_key_auto_save, PreferenceSettingsManager.isAutoSaveEnabled(this));
        bindSwitch(readReceiptSwitch, R.string.pref_key_read_receipt, PreferenceSettingsManager.isReadReceiptEnabled(this));

        // Each size button carries its stored value ("14.0" is the default) as its tag.
        String textSize = String.valueOf(PreferenceSettingsManager.getTextSize(this));
        // The stored size and each button's tag are compared as exact strings, so a tag must be
        // spelled the way String.valueOf prints the value. If none matches, no button is checked.
        // Every child of the group must be a RadioButton.
        for (int i = 0; i < textSizeGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) textSizeGroup.getChildAt(i);
            if (textSize.equals(button.getTag())) {
                textSizeGroup.check(button.getId());
            }
        }
        // Set after the initial check, so it fires only for user changes; it saves the checked
        // button's tag as the size string.
        textSizeGroup.setOnCheckedChangeListener((group, checkedId) -> preferences.edit()
                .putString(getString(R.string.pref_key_text_size), (String) group.findViewById(checkedId).getTag())
                .apply());

        showColor(primaryColorText, PreferenceSettingsManager.getPrimaryColor(this));
        showColor(secondaryColorText, PreferenceSettingsManager.getSecondaryColor(this));
        showColor(accentColorText, PreferenceSettingsManager.getAccentColor(this));
    }

    @OnClick(R.id.close)
    public void onClose() {
        // Goes through onBackPressed so the close button gets the same exit transition as the back
        // key.
        onBackPressed();
    }

    @OnClick(R.id.wallpaperBtn)
    public void onWallpaper() {
        AppHelper.launchActivity(this, WallpaperSelector.class);
    }

    @OnClick(R.id.backupBtn)
    public void onBackup() {
        AppHelper.launchActivity(this, BackupActivity.class);
    }

    @OnClick(R.id.primaryColorBtn)
    public void onPrimaryColor() {
        chooseColor(primaryColorText, R.string.pref_key_primary_color);
    }

    @OnClick(R.id.secondaryColorBtn)
    public void onSecondaryColor() {
        chooseColor(secondaryColorText, R.string.pref_key_secondary_color);
    }

    @OnClick(R.id.accentColorBtn)
    public void onAccentColor() {
        chooseColor(accentColorText, R.string.pref_key_accent_color);
    }

    private void bindSwitch(SwitchCompat view, int keyId, boolean checked) {
        String key = getString(keyId);
        view.setTypeface(AppHelper.getTypeface(this, "Futura"));
        view.setChecked(checked);
        // The listener comes after setChecked, so showing the stored state does not write it back.
        view.setOnCheckedChangeListener((button, isChecked) -> preferences.edit().putBoolean(key, isChecked).apply());
    }

    /**
     * A tap on a colour row offers the colours of chat_color_values, stored as "#RRGGBB"; the
     * row's label shows the stored colour.
     */
    private void chooseColor(TextView text, int keyId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_color)
                .setItems(colorNames, (dialog, which) -> {
                    // which is the index of the tapped row, so colorValues[which] is the value for
                    // the name shown there. The label updates at once without reopening the
                    // screen.
                    preferences.edit().putString(getString(keyId), colorValues[which]).apply();
                    showColor(text, colorValues[which]);
                })
                .show();
    }

    private void showColor(TextView text, String color) {
        // Reverse lookup: a stored value found in colorValues shows its name, and any other value
        // shows the raw string. For example, a stored "#123456" that is not in the array shows
        // "#123456" in that colour. Color.parseColor throws IllegalArgumentException on a value it
        // cannot parse.
        int index = Arrays.asList(colorValues).indexOf(color);
        text.setText(index >= 0 ? colorNames[index] : color);
        text.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which starts finishing this screen, and applies to the back key and
        // the close button alike.
        AnimationsUtil.overrideExitTransition(this);
    }
}
