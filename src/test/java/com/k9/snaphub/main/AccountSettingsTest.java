/*
 * Drives the account settings screen against the test server: logging out, deactivating, and a
 * deactivation that fails. Each flow ends in a confirmation dialog answered by confirm.
 * assertSignedOut checks the shared end state: WelcomeActivity started in a cleared task, the
 * screen finishing, and the stored token and user id reset. One test also checks that after a
 * logout the next account's messages hub shows none of the previous account's chats, while the
 * first main screen is still alive.
 */
package com.k9.snaphub.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.activities.settings.AccountSettingsActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.start.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out and deactivate, from the settings screen back to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As a user who allowed storage at an earlier start. */
    @Before
    public void storage() {
        grantStorage();
    }

    /** Answers "yes" to the confirmation; the dialog hands the answer on through the main thread. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the assertions see its result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedOut(Activity from) throws InterruptedException {
        // getNextStartedActivity takes the intent off the recorded queue, so each call reads the
        // next started activity.
        Intent welcome = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The cleared task leaves no signed-in screen to return to with back.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(from.isFinishing());
        // Both session values are cleared: the token to null and the user id to 0.
        assertNull(PreferenceManager.getToken(app));
        assertEquals(0, PreferenceManager.getUserId(app));
    }

    @Test
    public void logOutFromTheProfileSettings() throws Exception {
        String email = signedIn("logout").email;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profileTab).performClick();
        settleUntil(5000, () -> main.findViewById(R.id.options) != null);
        main.findViewById(R.id.options).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.account_settings).performClick();
        AccountSettingsActivity account = next(settings, AccountSettingsActivity.class);
        account.findViewById(R.id.logout_btn).performClick();
        confirm();
        assertSignedOut(account);
        // Logging out ends only the local session; the server account stays active.
        assertFalse((Boolean) TestBackend.SERVER.user(email).get("deactivated"));
    }

    /** The chat names on the main screen's messages hub. */
    private static List<String> chats(MainActivity main) {
        List<String> names = new ArrayList<>();
        // The search covers only conversationContainer, so names elsewhere on screen are not
        // counted.
        for (View name : all(main.findViewById(R.id.conversationContainer), "conversationName")) {
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    private static MainActivity hub() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settles let start-up work finish before the hub opens, and let the hub fill after
        // the click.
        settle(500);
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        return main;
    }

    @Test
    public void theNextAccountAfterALogOutSeesNoChatOfTheLast() throws Exception {
        Account ann = account("ann");
        Account bob = signedIn("bob");
        MainActivity main = hub();
        sendFrom(ann, bob, 5, "for bob only");
        deliver(bob);
        // bob's hub lists exactly one chat, the one from ann.
        assertEquals(Collections.singletonList(ann.name), chats(main));

        // bob's main screen stays open, with its Realm instances, while he logs out
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        account.findViewById(R.id.logout_btn).performClick();
        confirm();
        assertSignedOut(account);

        Account carol = signedIn("carol");
        MainActivity next = hub();
        // carol's hub starts empty, so none of bob's chats outlived his logout.
        assertTrue(chats(next).isEmpty());
        sendFrom(ann, carol, 6, "for carol");
        deliver(carol);
        // carol's own new chat still arrives in the same way as bob's did.
        assertEquals(Collections.singletonList(ann.name), chats(next));
    }

    @Test
    public void deactivateEndsTheAccount() throws Exception {
        String email = signedIn("deactivate").email;
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        account.findViewById(R.id.deactivate_btn).performClick();
        confirm();
        // The screen finishes only after the deactivation completes, so the server flag is checked
        // after that.
        settleUntil(5000, () -> account.isFinishing());
        assertTrue((Boolean) TestBackend.SERVER.user(email).get("deactivated"));
        assertSignedOut(account);
    }

    @Test
    public void aFailedDeactivationKeepsTheSession() throws Exception {
        // The session is written straight into preferences without signing in with the server, and
        // the deactivation below fails with it.
        PreferenceManager.setToken(app, "fedcba9876543210");
        PreferenceManager.setUserId(app, 5);
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        account.findViewById(R.id.deactivate_btn).performClick();
        confirm();
        View root = account.findViewById(R.id.content_frame);
        // The root view is searched, because the snackbar is not necessarily placed inside
        // content_frame.
        settleUntil(5000, () -> snackbarText(root.getRootView()) != null);
        assertEquals("Network error, try again", snackbarText(root.getRootView()));
        // On failure the screen stays open and the stored token is left unchanged.
        assertFalse(account.isFinishing());
        assertEquals("fedcba9876543210", PreferenceManager.getToken(app));
    }

    /**
     * Walks the view tree depth-first and returns the first snackbar text found, or null when none
     * is showing.
     */
    private static String snackbarText(View view) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
