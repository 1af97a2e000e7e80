/*
 * Reaches Settings from the signed-in user's profile options, then taps each Settings row and
 * checks which activity it starts.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.view.View;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.settings.AccountSettingsActivity;
import com.k9.snaphub.activities.settings.ChangePasswordActivity;
import com.k9.snaphub.activities.settings.ChatsSettingsActivity;
import com.k9.snaphub.activities.settings.LanguageActivity;
import com.k9.snaphub.activities.settings.NotificationsSettingsActivity;
import com.k9.snaphub.activities.settings.PrivacyActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings menu: reached from the own profile's options, each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest extends TestSupport {

    @Test
    public void profileOptionsOpenTheMenuAndEachRowItsScreen() throws Exception {
        signedIn("menu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's ads settings turn the interstitial on; the ad never loads, so the menu opens at once.
        PreferenceManager.setAdsSettingsEnabled(main, true);
        PreferenceManager.setAdsSettings(main, "interstitial-unit");
        main.findViewById(R.id.profileTab).performClick();
        // The options button appears only once the profile tab has loaded.
        assertTrue(settleUntil(5000, () -> main.findViewById(R.id.options) != null
                && main.findViewById(R.id.options).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.options).performClick();
        SettingsActivity settings = open(started(main), SettingsActivity.class);

        // Parallel arrays: the row at each index must open the screen at the same index, so both
        // must keep the same length and order.
        int[] rows = {R.id.edit_profile, R.id.change_password, R.id.change_language, R.id.notifications,
                R.id.about_us, R.id.chats_settings, R.id.account_settings};
        Class<?>[] screens = {EditProfileActivity.class, ChangePasswordActivity.class, LanguageActivity.class,
                NotificationsSettingsActivity.class, PrivacyActivity.class, ChatsSettingsActivity.class,
                AccountSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Every tap starts exactly one activity, which started reads before the next row is
            // tapped.
            tap(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(settings).getComponent().getClassName());
        }
    }
}
