package com.k9.snaphub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.helpers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Signing in on the welcome screen's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends TestSupport {

    /**
     * Builds a new WelcomeActivity on each call and taps GoToSignInBtn before typing, because the
     * helpers find only views shown at that moment and type() would get null otherwise.
     */
    private static WelcomeActivity signIn(String email, String password) throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, "GoToSignInBtn");
        type(welcome, "SignInUserEmail", email);
        type(welcome, "SignInUserPassword", password);
        // click() settles only about 30 ms, so callers wait for the network reply through
        // started() or shows().
        click(welcome, "SignInBtn");
        return welcome;
    }

    @Test
    public void firstSignInStoresTheSessionAndOpensPreMainThenMainAfterwards() throws Exception {
        // unique() keeps the email distinct, since every test shares one server and an address
        // used twice would clash.
        String name = unique("in");
        String email = name + "@start.test";
        Seed.activatedUser(email, PASSWORD, name);
        Context context = RuntimeEnvironment.getApplication();

        WelcomeActivity welcome = signIn(email, PASSWORD);
        Intent next = started(welcome);
        assertEquals(PreMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        String token = PreferenceManager.getToken(context);
        Map<String, Object> user = TestBackend.SERVER.user(email);
        // The token the app stored must be one of the tokens the server keeps for this user.
        assertTrue(((List<?>) user.get("tokens")).contains(token));
        assertEquals(((Number) user.get("_id")).intValue(), PreferenceManager.getUserId(context));
        assertTrue(PreferenceManager.shouldShowPreMain(context));

        // The account has signed in before now: the next sign-in goes straight to the main screen.
        PreferenceManager.clearPreferences(context);
        // The second sign-in must store a token that differs from the first one.
        next = started(signIn(email, PASSWORD));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getToken(context) != null && !token.equals(PreferenceManager.getToken(context)));
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndStays() throws Exception {
        String name = unique("bad");
        String email = name + "@start.test";
        Seed.activatedUser(email, PASSWORD, name);

        WelcomeActivity welcome = signIn(email, "wrong-pass");
        assertTrue(shows(welcome, "The email or the password is wrong"));
        // Waits only 500 ms instead of the default 8000, because a refused sign-in should start
        // nothing.
        assertNull(started(welcome, 500));
        assertNull(PreferenceManager.getToken(welcome));
    }

    @Test
    public void badFieldsAreMarkedAndNothingIsSent() throws Exception {
        // With both fields empty, only the email field gets an error and the password stays
        // unmarked.
        WelcomeActivity welcome = signIn("", "");
        EditText email = welcome.findViewById(com.k9.snaphub.R.id.SignInUserEmail);
        EditText password = welcome.findViewById(com.k9.snaphub.R.id.SignInUserPassword);
        assertEquals(welcome.getString(com.k9.snaphub.R.string.wrong_email), String.valueOf(email.getError()));
        assertNull(password.getError());

        type(welcome, "SignInUserEmail", "nobody@start.test");
        // The email is now valid, so the five-character password is the field marked.
        type(welcome, "SignInUserPassword", "12345");
        click(welcome, "SignInBtn");
        assertEquals(welcome.getString(com.k9.snaphub.R.string.wrong_password), String.valueOf(password.getError()));
        assertNull(started(welcome, 500));
    }
}
