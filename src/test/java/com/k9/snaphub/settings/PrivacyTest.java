/*
 * Opens the about screen from Settings and checks that the privacy text matches what the test
 * server serves and that the version line combines the version label with the app's version.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.settings.PrivacyActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About and privacy: the server's privacy text and the app's version. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends TestSupport {

    @Test
    public void aboutShowsTheServersPrivacyTextAndTheVersion() throws Exception {
        signedIn("about");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.about_us).performClick();
        PrivacyActivity about = open(started(settings), PrivacyActivity.class);
        TextView terms = about.findViewById(R.id.privacyTermes);
        // The privacy text arrives asynchronously from the server, so the test polls until it
        // matches exactly.
        assertTrue(settleUntil(5000, () -> terms.getText().toString().equals(TestBackend.SERVER.privacyText)));
        // The label and the version are joined by a single space.
        assertEquals(about.getString(R.string.app_version) + " " + AppHelper.getAppVersion(about),
                ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
