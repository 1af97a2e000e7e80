/*
 * Tests the two mails a user can ask for from the sign-in page: a password reset and a repeated
 * activation mail. Each successful case opens the dialog screen through the sign-in page's button,
 * types an email and taps done. It then checks the message shown, the newest mail on the test
 * backend and how that mail changed the backend's user record, and closes the dialog with OK.
 * Refusal cases check that the screen stays open and that no mail is added. The backend's mail
 * list is shared by all tests, so checks use its last entry or its size before the action, never a
 * fixed count.
 */
package com.k9.snaphub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.dialogs.ActivationEmailDialogActivity;
import com.k9.snaphub.activities.dialogs.ResetPasswordDialogActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import snaphub.backend.BackendServer;

/** A new password and a new activation mail, asked for from the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class AccountMailTest extends TestSupport {

    /** Opens the sign-in page's dialog screen behind the given button. */
    private static <T extends Activity> T fromSignIn(String button, Class<T> cls) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the welcome page's views
        // exist before any click. The first click moves to the sign-in page, where the requested
        // button lives.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, "GoToSignInBtn");
        click(welcome, button);
        // The started intent must name the expected class, and the dialog screen is then built
        // from that same intent, so it gets whatever the page put into it.
        Intent intent = started(welcome);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * With an empty mail list, size() - 1 is -1 and get throws, which fails the test.
     */
    private static BackendServer.Mail lastMail() {
        List<BackendServer.Mail> mails = TestBackend.SERVER.mails();
        return mails.get(mails.size() - 1);
    }

    /**
     * Presses the positive button of the newest dialog, then waits up to 2000 ms for the screen to
     * finish; the assertion fails if it is still running by then.
     */
    private static void ok(Activity screen) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settleUntil(2000, screen::isFinishing));
    }

    @Test
    public void resetPasswordMailsANewPasswordThatSignsIn() throws Exception {
        String name = unique("reset");
        String email = name + "@start.test";
        Seed.activatedUser(email, PASSWORD, name);

        ResetPasswordDialogActivity reset = fromSignIn("forgotBtn", ResetPasswordDialogActivity.class);
        type(reset, "email", " " + email + " ");
        click(reset, "done_button");
        // The snackbar shows while the dialog waits its turn.
        assertTrue(shows(reset, "A new password has been sent to " + email));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogShows("A new password has been sent to " + email));
        BackendServer.Mail mail = lastMail();
        assertEquals(email, mail.to);
        // The mailed token must equal the password now stored for the user, and a sign-in with it
        // must succeed. This shows the reset really replaced the seeded password.
        assertEquals(mail.token, TestBackend.SERVER.user(email).get("password"));
        assertTrue(Seed.request("POST", "signIn",
                "{\"username\":\"" + email + "\",\"password\":\"" + mail.token + "\"}").contains("\"success\":true"));
        ok(reset);
    }

    @Test
    public void resetPasswordRefusalsKeepTheScreenOpen() throws Exception {
        // Built on its own, not through the sign-in page, because only the screen's own checks and
        // refusals are tested here.
        ResetPasswordDialogActivity reset = Robolectric.buildActivity(ResetPasswordDialogActivity.class).setup().get();
        // Counted first so the last line can show that neither refusal sent a mail.
        int mails = TestBackend.SERVER.mails().size();
        type(reset, "email", "not-an-email");
        click(reset, "done_button");
        // getError may be null, and String.valueOf then gives "null", so a missing error fails the
        // comparison instead of throwing.
        assertEquals(reset.getString(R.string.enter_valid_email), String.valueOf(((EditText) view(reset, "email")).getError()));

        // A well-formed but unregistered address passes the local check, so the refusal shown
        // comes from the server.
        type(reset, "email", unique("nobody") + "@start.test");
        click(reset, "done_button");
        assertTrue(shows(reset, "No account is registered with this email"));
        assertFalse(reset.isFinishing());
        assertEquals(mails, TestBackend.SERVER.mails().size());
    }

    @Test
    public void resendActivationMailsALinkThatActivatesTheAccount() throws Exception {
        String name = unique("act");
        String email = name + "@start.test";
        // Created through createAccount, not Seed.activatedUser, so the account stays unactivated
        // and its creation mail holds the first code.
        Seed.request("POST", "createAccount",
                "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\",\"username\":\"" + name + "\"}");
        String firstCode = lastMail().token;

        ActivationEmailDialogActivity resend = fromSignIn("resendEmailBtn", ActivationEmailDialogActivity.class);
        type(resend, "email", email);
        click(resend, "btn_done");
        assertTrue(shows(resend, "An activation email has been sent to " + email));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogShows("An activation email has been sent to " + email));
        BackendServer.Mail mail = lastMail();
        assertEquals(email, mail.to);
        assertFalse(firstCode.equals(mail.token));
        // A GET on the mailed activation path is what must flip the user's activated flag to true.
        Seed.request("GET", "Users/activateAccount/" + mail.token, null);
        assertEquals(true, TestBackend.SERVER.user(email).get("activated"));
        ok(resend);

        // Once active, another mail is refused with the server's reason.
        resend = Robolectric.buildActivity(ActivationEmailDialogActivity.class).setup().get();
        type(resend, "email", email);
        click(resend, "btn_done");
        assertTrue(shows(resend, "This account is already activated"));
        assertFalse(resend.isFinishing());
    }
}
