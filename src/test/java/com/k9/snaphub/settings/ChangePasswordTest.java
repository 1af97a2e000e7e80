/*
 * Exercises the change-password form reached from Settings. A successful change goes through a
 * confirmation dialog and is then checked by signing in against the test server, while rejected
 * attempts leave field errors and keep the old password. form opens the screen the way a user
 * would, submit fills the three fields and taps save, and error reads a field's error text. The
 * second test reuses one form for several submissions, so each step also checks which errors were
 * cleared.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.ChangePasswordActivity;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Change password: the current one checked on the server, then the new one's rules. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends TestSupport {

    /**
     * Opens Settings, taps the change-password row and returns the activity it started.
     */
    private static ChangePasswordActivity form() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        return open(started(settings), ChangePasswordActivity.class);
    }

    private static void submit(ChangePasswordActivity form, String current, String next, String confirm) throws Exception {
        ((EditText) form.findViewById(R.id.currentPassword)).setText(current);
        ((EditText) form.findViewById(R.id.newPassword)).setText(next);
        ((EditText) form.findViewById(R.id.confirmPassword)).setText(confirm);
        tap(form.findViewById(R.id.savePasswordBtn));
    }

    private static CharSequence error(ChangePasswordActivity form, int field) {
        return ((EditText) form.findViewById(field)).getError();
    }

    @Test
    public void newPasswordIsStoredAfterTheDialog() throws Exception {
        String email = signedIn("pw").email;
        ChangePasswordActivity form = form();
        submit(form, PASSWORD, "better7", "better7");
        // The dialog appears only after the server has accepted the change, so the test polls for
        // a showing AlertDialog.
        assertTrue(settleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the form.
        assertTrue(settleUntil(5000, form::isFinishing));
        // Proves the change on the server: the new password signs in and the old one no longer
        // does.
        assertTrue(http("POST", "signIn", null, "username", email, "password", "better7").contains("\"success\":true"));
        assertFalse(http("POST", "signIn", null, "username", email, "password", PASSWORD).contains("\"success\":true"));
    }

    @Test
    public void rulesRejectAndKeepTheOldPassword() throws Exception {
        String email = signedIn("pwrules").email;
        ChangePasswordActivity form = form();

        // A wrong current password is reported first, even with a new one that breaks the rules.
        submit(form, "wrong1", "abc", "abc");
        // The server's answer is asynchronous, so the test waits for the current-password field to
        // report the wrong password.
        assertTrue(settleUntil(5000, () -> error(form, R.id.currentPassword) != null));
        assertEquals(form.getString(R.string.error_wrong_current_password), error(form, R.id.currentPassword).toString());
        // The five-character new password is not flagged while the current password is wrong.
        assertNull(error(form, R.id.newPassword));

        String shortOrUnequal = form.getString(R.string.error_invalid_new_password);
        // With the right current password, a five-character new password is rejected.
        submit(form, PASSWORD, "abc12", "abc12");
        assertTrue(settleUntil(5000, () -> error(form, R.id.newPassword) != null));
        assertEquals(shortOrUnequal, error(form, R.id.newPassword).toString());
        // The earlier current-password error is cleared by this submission.
        assertNull(error(form, R.id.currentPassword));

        // Long enough, but the confirmation differs; the same message covers both failures.
        submit(form, PASSWORD, "abc123", "abc124");
        assertTrue(settleUntil(5000, () -> error(form, R.id.newPassword) != null));
        assertEquals(shortOrUnequal, error(form, R.id.newPassword).toString());

        // A new password equal to the current one gets its own error.
        submit(form, PASSWORD, PASSWORD, PASSWORD);
        assertTrue(settleUntil(5000, () -> error(form, R.id.newPassword) != null));
        assertEquals(form.getString(R.string.error_same_password), error(form, R.id.newPassword).toString());

        assertFalse(form.isFinishing());
        // After all rejected attempts the original password still signs in.
        assertTrue(http("POST", "signIn", null, "username", email, "password", PASSWORD).contains("\"success\":true"));
    }
}
