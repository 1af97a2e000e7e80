/*
 * Picks French on the language screen, checks that it is stored and that the app restarts at
 * MainActivity, then simulates the next launch by resetting the locale to US English and calling
 * the application's onCreate. The assertions show onCreate reapplies the stored language to the
 * default locale and the resources before any screen is built. French texts are then checked in
 * Settings and in MainActivity.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.settings.LanguageActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.start.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Change the app's language: stored, the screens restarted, and applied at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends TestSupport {
    /**
     * Captured when the test instance is built, before the test changes the JVM-wide default
     * locale.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void backToTheHostLocale() {
        // Restores that locale so later tests in the same JVM do not run in French.
        Locale.setDefault(before);
    }

    @Test
    public void chosenLanguageIsAppliedAtTheNextStart() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_language).performClick();
        LanguageActivity language = open(started(settings), LanguageActivity.class);
        RadioGroup group = language.findViewById(R.id.languageGroup);
        RadioButton checked = language.findViewById(group.getCheckedRadioButtonId());
        // English is the language checked on the first visit.
        assertEquals("English", checked.getText().toString());
        // English and the one language whose texts the app has
        assertEquals(2, group.getChildCount());

        for (int i = 0; i < group.getChildCount(); i++) {
            // Finds the French button by its label; checking it is enough to store the choice and
            // restart, with no further tap.
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals("Français")) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
        assertEquals("fr", PreferenceManager.getLanguage(language));
        Intent next = started(language);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The restart clears the task, so screens built in the old language are discarded.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(language.isFinishing());

        // The next start: the application reads the stored language before any screen.
        Locale.setDefault(Locale.US);
        SocApplication app = (SocApplication) RuntimeEnvironment.getApplication();
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.locale = Locale.US;
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        app.onCreate();
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        SettingsActivity french = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Strings are looked up by resource name through the helper and must now come from the
        // French resources.
        assertEquals("Paramètres", text(french, "title_toolbar_settings_activity"));
        assertEquals("Langue", text(french, "language_text_btn"));
        // and so do the screens outside Settings whose texts the layouts once wrote inline
        signedIn("fr");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Accueil", view(main, "homeTab").getContentDescription().toString());
        // Opening the conversations tab is what shows the empty-conversations view checked next.
        click(main, "message_counter");
        assertTrue(settleUntil(3000, () -> view(main, "emptyConversations") != null));
        assertEquals("Aucune conversation pour le moment",
                ((TextView) ((ViewGroup) view(main, "emptyConversations")).getChildAt(0)).getText().toString());
    }
}
