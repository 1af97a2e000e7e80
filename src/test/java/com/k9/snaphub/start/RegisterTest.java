/*
 * Tests sign-up on the welcome screen's sign-up page, together with the avatar pick, the phone
 * screen and the country list. The country list supplies a dial code to the phone screen and a
 * country name to the form. Pickers are built from the intent their caller started, and their
 * result code and intent are handed back to the caller through receiveResult. The full test checks
 * the stored user fields and the activation mail. The others check the order of the form's checks,
 * the server's refusal of a taken email, and a phone number too short for its country.
 */
package com.k9.snaphub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.SelectPhoneActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.activities.settings.CountryActivity;
import com.k9.snaphub.fragments.bottomSheets.BottomSheetCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import snaphub.backend.BackendServer;

/** Registering on the welcome screen's sign-up page, with the phone and country pickers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends TestSupport {

    /** Opens the picker the activity started and returns it with the intent that started it. */
    private static <T extends Activity> T open(Activity from, Class<T> cls, Intent[] request) throws InterruptedException {
        // The intent goes into the caller's one-element array so that the same request can later
        // be passed back through answer.
        request[0] = started(from);
        assertEquals(cls.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, request[0]).setup().get();
    }

    /** Types the query into the country list and taps the first country left. */
    private static void pickCountry(CountryActivity countries, String query) throws InterruptedException {
        // The query may be a country name or a dial code, as the last test's "+33" shows.
        type(countries, "searchCountry", query);
        RecyclerView list = (RecyclerView) view(countries, "countriesList");
        // Waits up to 2000 ms for rows, no pending adapter update and no pending layout, so that
        // row 0 is the first match after filtering. The result is not asserted; with no rows,
        // getChildAt returns null and the click throws.
        settleUntil(2000, () -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        list.getChildAt(0).performClick();
        assertTrue(countries.isFinishing());
    }

    /**
     * Delivers the picker's result code and intent to the caller as the result of the original
     * request.
     */
    private static void answer(Activity caller, Intent request, Activity picker) {
        Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
    }

    private static WelcomeActivity signUpPage() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, "GoToSignUpBtn");
        return welcome;
    }

    /**
     * Both password fields get the same value, so the match check passes unless a test changes one
     * of them.
     */
    private static void fill(WelcomeActivity welcome, String name, String email) {
        type(welcome, "SignUpUserName", name);
        type(welcome, "SignUpUserEmail", email);
        type(welcome, "SignUpUserPassword", PASSWORD);
        type(welcome, "SignUpUserPasswordConfirm", PASSWORD);
    }

    /** Picks a picture through the avatar's bottom sheet and the gallery. */
    private static void pickAvatar(WelcomeActivity welcome) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(welcome, "SignUpUserAvatarEdit");
        // The bottom sheet is taken as the first fragment of the support fragment manager.
        BottomSheetCamera sheet = (BottomSheetCamera) welcome.getSupportFragmentManager().getFragments().get(0);
        sheet.getDialog().findViewById(R.id.gallery_btn).performClick();
        Intent chooser = started(welcome);
        File picture = new File(welcome.getCacheDir(), "face.png");
        // A 4 by 4 RGB PNG is written to the cache and returned as the chooser's data URI with
        // RESULT_OK.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        Shadows.shadowOf(welcome).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void registerWithAvatarPhoneAndCountryMailsTheActivationLink() throws Exception {
        WelcomeActivity welcome = signUpPage();
        pickAvatar(welcome);

        // Two arrays are needed. phoneRequest must survive the nested dial-code pick, while
        // request is reused by both country lists.
        Intent[] phoneRequest = new Intent[1];
        Intent[] request = new Intent[1];
        click(welcome, "SignUpUserPhone");
        SelectPhoneActivity phone = open(welcome, SelectPhoneActivity.class, phoneRequest);
        click(phone, "user_country_code");
        CountryActivity dialCodes = open(phone, CountryActivity.class, request);
        pickCountry(dialCodes, "United Kingdom");
        answer(phone, request[0], dialCodes);
        // Picking "United Kingdom" puts the dial code "+44" into the phone screen's code field.
        assertEquals("+44", ((TextView) view(phone, "user_country_code")).getText().toString());
        type(phone, "user_phone", "7400 123456");
        click(phone, "button_save");
        answer(welcome, phoneRequest[0], phone);

        click(welcome, "userCountry");
        CountryActivity names = open(welcome, CountryActivity.class, request);
        pickCountry(names, "France");
        answer(welcome, request[0], names);

        String name = unique("reg");
        String email = name + "@start.test";
        fill(welcome, name, email);
        click(welcome, "SignBtn");
        assertTrue(dialogShows("Please check " + email));

        Map<String, Object> user = TestBackend.SERVER.user(email);
        assertEquals(name, user.get("username"));
        // The stored phone is the dial code "+44" joined with "7400 123456" with the space
        // removed, giving "+447400123456".
        assertEquals("+447400123456", user.get("phone"));
        // The country name picked from the second list is stored under state.
        assertEquals("France", user.get("state"));
        assertNotNull(user.get("avatarUrl"));
        // The account stays unactivated until the mailed link is opened.
        assertEquals(false, user.get("activated"));
        List<BackendServer.Mail> mails = TestBackend.SERVER.mails();
        BackendServer.Mail mail = mails.get(mails.size() - 1);
        assertEquals(email, mail.to);
        // The mail body must contain the activateAccount path with the same token.
        assertTrue(mail.body.contains("Users/activateAccount/" + mail.token));

        // OK clears the form for the next visit.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 2000 ms for the email field to be emptied after OK.
        assertTrue(settleUntil(2000, () -> ((EditText) view(welcome, "SignUpUserEmail")).getText().length() == 0));
    }

    @Test
    public void theFormIsCheckedInOrderAndTheServersRefusalIsShown() throws Exception {
        String taken = unique("taken");
        Seed.activatedUser(taken + "@start.test", PASSWORD, taken);
        WelcomeActivity welcome = signUpPage();
        // "Al" fails the name check while phone and country are still empty. Only the name error
        // is shown, so the name is checked first.
        fill(welcome, "Al", taken + "@start.test");
        click(welcome, "SignBtn");
        assertEquals(welcome.getString(R.string.enter_your_name),
                String.valueOf(((EditText) view(welcome, "SignUpUserName")).getError()));

        // Phone and country are now filled but the confirmation differs, so the next failure must
        // be the password match.
        type(welcome, "SignUpUserName", unique("ok"));
        type(welcome, "SignUpUserPhone", "+33612345678");
        type(welcome, "userCountry", "France");
        type(welcome, "SignUpUserPasswordConfirm", PASSWORD + "x");
        click(welcome, "SignBtn");
        assertEquals(welcome.getString(R.string.compare_password),
                String.valueOf(((EditText) view(welcome, "SignUpUserPasswordConfirm")).getError()));

        // Without a picture nothing is sent.
        int mails = TestBackend.SERVER.mails().size();
        type(welcome, "SignUpUserPasswordConfirm", PASSWORD);
        click(welcome, "SignBtn");
        assertTrue(shows(welcome, welcome.getString(R.string.profile_error_profile_picture)));

        // With a picture the form passes every local check and reaches the server, which refuses
        // the taken email without sending a mail.
        pickAvatar(welcome);
        click(welcome, "SignBtn");
        assertTrue(shows(welcome, "This email is already registered"));
        assertEquals(mails, TestBackend.SERVER.mails().size());
    }

    @Test
    public void aNumberThatIsNotValidForTheCountryIsRefused() throws Exception {
        SelectPhoneActivity phone = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        Intent[] request = new Intent[1];
        click(phone, "user_country_code");
        CountryActivity countries = open(phone, CountryActivity.class, request);
        // Querying "+33" finds France by its dial code.
        pickCountry(countries, "+33");
        answer(phone, request[0], countries);
        assertEquals("+33", ((TextView) view(phone, "user_country_code")).getText().toString());

        // "12" is too short for the "+33" dial code, so saving is refused: the screen stays open,
        // the field shows the error, and no result intent is set.
        type(phone, "user_phone", "12");
        click(phone, "button_save");
        assertFalse(phone.isFinishing());
        assertEquals(phone.getString(R.string.phoneNumberValidator),
                String.valueOf(((EditText) view(phone, "user_phone")).getError()));
        assertNull(Shadows.shadowOf(phone).getResultIntent());
    }
}
