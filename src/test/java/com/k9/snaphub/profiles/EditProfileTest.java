/*
 * Drives the profile editor under Robolectric and checks what the test server stores. openEditor()
 * opens the editor and waits for the signed-in user's data. pick() carries a click through to the
 * picker activity it starts and hands that picker's result back, and it can nest, as the phone
 * picker itself picks a country code. One test fills every field and reopens the editor to read
 * them back, one uploads an avatar, and two check that invalid input is refused with a field error
 * and nothing saved.
 */
package com.k9.snaphub.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.SelectPhoneActivity;
import com.k9.snaphub.activities.settings.CountryActivity;
import com.k9.snaphub.activities.users.EditProfileActivity;
import com.k9.snaphub.start.TestSupport;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Editing one's profile, saved to the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends TestSupport {

    static EditProfileActivity openEditor(Account a) throws InterruptedException {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The form counts as loaded once the username field shows the account's name, so an
        // Account whose name is outdated never passes this wait.
        assertTrue(settleUntil(8000, () -> a.name.equals(text(edit, "user_name"))));
        // the presenter loads the user twice (profile and stats); both fill the form
        settle(700);
        return edit;
    }

    /** Starts the picker the field opens, lets pick() choose, and hands its result back. */
    interface Pick {
        void on(Activity picker) throws Exception;
    }

    /**
     * Clicks the field, takes the activity it started for a result, builds that class with the
     * same intent and lets pick act in it. The picker must have finished itself; its result code
     * and intent are then delivered to from as if the system had returned them.
     */
    static void pick(Activity from, String field, Pick pick) throws Exception {
        view(from, field).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(from).getNextStartedActivityForResult();
        // The class is resolved by name from the intent's component, so any picker a field starts
        // can be driven this way.
        Class<? extends Activity> cls = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity picker = Robolectric.buildActivity(cls, request.intent).setup().get();
        pick.on(picker);
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(from).receiveResult(request.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
    }

    /** In CountryActivity: filters by the name and taps the first country left. */
    static void chooseCountry(Activity country, String name) throws InterruptedException {
        type(country, "searchCountry", name);
        tapRow(country.getWindow().getDecorView(), "countryName", null);
    }

    @Test
    public void everyFieldIsSavedToTheServerAndShownAgain() throws Exception {
        Account alice = signedIn("alice");
        EditProfileActivity edit = openEditor(alice);
        // The email changes too, so the server lookup by it further down succeeds only once the
        // save has gone through.
        String name = alice.name + "x", email = alice.name + "@edited.test";
        type(edit, "user_name", name);
        type(edit, "user_full_name", "Alice Liddell");
        type(edit, "user_email", email);
        type(edit, "user_website", "http://alice.example.org");
        type(edit, "user_bio", "Down the rabbit hole");
        type(edit, "user_status", "Late for tea");
        view(edit, "user_gender").performClick();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the gender list, which the server later holds as the female string.
        genders.getListView().performItemClick(null, 1, 1);
        // the birthday picker (its font is an asset of its AAR), a day chosen as a tap on it does
        view(edit, "user_birthdate").performClick();
        settle(300);
        DatePickerDialog birthday = (DatePickerDialog) edit.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Month 4 is zero-based, as in Calendar, so this is 17 May 1990, stored as "5-17-1990".
        birthday.onDayOfMonthSelected(1990, 4, 17);
        birthday.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        pick(edit, "user_country", country -> chooseCountry(country, "Norway"));
        // Inside the phone picker a second pick() chooses the dialing code. Norway plus "412 34
        // 567" is stored as "+4741234567": the code is prefixed and the spaces are dropped.
        pick(edit, "user_phone", phone -> {
            pick(phone, "user_country_code", country -> chooseCountry(country, "Norway"));
            type(phone, "user_phone", "412 34 567");
            tap(view(phone, "button_save"));
        });
        // The click turns the private switch on, stored as private_profile true.
        view(edit, "private_switch").performClick();
        tap(view(edit, "save_button"));
        assertTrue(settleUntil(8000, () -> TestBackend.SERVER.user(email) != null));

        Map<String, Object> stored = TestBackend.SERVER.user(email);
        assertEquals(name, stored.get("user_name"));
        assertEquals("Alice Liddell", stored.get("user_fullname"));
        assertEquals("http://alice.example.org", stored.get("user_website"));
        assertEquals("Down the rabbit hole", stored.get("user_bio"));
        assertEquals("Late for tea", stored.get("user_status"));
        assertEquals(edit.getString(R.string.female), stored.get("user_gender"));
        assertEquals("5-17-1990", stored.get("user_birthday"));
        assertEquals("Norway", stored.get("user_country"));
        assertEquals("+4741234567", stored.get("user_phone"));
        assertEquals(true, stored.get("private_profile"));

        // The name is updated so that openEditor's wait matches the saved name.
        alice.name = name;
        EditProfileActivity again = openEditor(alice);
        assertEquals(email, text(again, "user_email"));
        assertEquals("Down the rabbit hole", text(again, "user_bio"));
        assertEquals("+4741234567", text(again, "user_phone"));
        assertEquals("Norway", text(again, "user_country"));
        assertTrue(((android.widget.Switch) view(again, "private_switch")).isChecked());
    }

    @Test
    public void aNewAvatarIsUploadedAndKeepsTheProfilePrivate() throws Exception {
        Account alice = signedIn("alice");
        // The profile is made private before the editor opens, so the last assertion can see
        // whether the save kept it.
        http("POST", "Users/updateProfile", alice.token, "privacy", "1");
        EditProfileActivity edit = openEditor(alice);
        // The picked image is a four-byte temporary .jpg file.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});

        view(edit, "edit_user_opp_avatar").performClick();
        Intent chooser = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result is delivered as if a file had been picked, with its data URI
        // pointing at the temporary file.
        Shadows.shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        tap(view(edit, "save_button"));
        // On failure the message prints the server's stored user.
        assertTrue(TestBackend.SERVER.user(alice.email).toString(), settleUntil(8000, () -> TestBackend.SERVER.user(alice.email).get("user_image") != null));
        // Saving with a new avatar must leave the privacy set earlier unchanged.
        assertEquals(true, TestBackend.SERVER.user(alice.email).get("private_profile"));
    }

    @Test
    public void anInvalidEmailShortNameOrBadWebsiteIsRefused() throws Exception {
        Account alice = signedIn("alice");
        EditProfileActivity edit = openEditor(alice);
        // Each round makes one field invalid after restoring the one before it, so each error
        // comes from that field alone.
        type(edit, "user_email", "alice-at-nowhere");
        tap(view(edit, "save_button"));
        assertNotNull(((EditText) view(edit, "user_email")).getError());

        type(edit, "user_email", alice.email);
        type(edit, "user_name", "al");
        tap(view(edit, "save_button"));
        assertNotNull(((EditText) view(edit, "user_name")).getError());

        type(edit, "user_name", alice.name);
        type(edit, "user_website", "not a site");
        tap(view(edit, "save_button"));
        assertNotNull(((EditText) view(edit, "user_website")).getError());
        settle(500);
        // After the settle, no website on the server shows that none of the refused saves reached
        // it.
        assertNull(TestBackend.SERVER.user(alice.email).get("user_website"));
    }

    @Test
    public void anInvalidPhoneIsRefused() throws Exception {
        signedIn("alice");
        SelectPhoneActivity phone = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        pick(phone, "user_country_code", country -> chooseCountry(country, "Norway"));
        // A two-digit number is refused: the field gets an error and the picker stays open instead
        // of returning a result.
        type(phone, "user_phone", "12");
        tap(view(phone, "button_save"));
        assertNotNull(((EditText) view(phone, "user_phone")).getError());
        assertFalse(phone.isFinishing());
    }
}
