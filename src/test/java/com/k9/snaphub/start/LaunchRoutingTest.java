/*
 * Tests the app's start and the routing done by the launcher screen. The first test checks effects
 * at the application level: the singleton, the crash handler, the boot service starting the main
 * service, the chat database keeping its data, and the stored language. The routing tests build
 * WelcomeActivity with different stored preferences: no token, a token, and a token with the
 * new-user flag. Each checks which activity is started next and whether the welcome screen
 * finishes. Tests that change the shared backend fields or the default locale put them back in
 * finally blocks.
 */
package com.k9.snaphub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.PreMainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.ExceptionHandler;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.users.UsersModel;
import com.k9.snaphub.services.BootService;
import com.k9.snaphub.services.MainService;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

/** The app's start, the launcher screen's routing, and the checks made after an automatic sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest extends TestSupport {

    @Test
    public void appStartOpensTheDatabaseStartsTheServicesAndAppliesTheLanguage() {
        SocApplication app = (SocApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SocApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        // Starting the application queued BootService. The test builds it from that same intent
        // and runs one start command with flags 0 and start id 1. After that, BootService must
        // have started MainService and stopped itself.
        Intent boot = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(BootService.class.getName(), boot.getComponent().getClassName());
        BootService bootService = Robolectric.buildService(BootService.class, boot).create().startCommand(0, 1).get();
        assertEquals(MainService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Shadows.shadowOf(bootService).isStoppedBySelf());

        // The chat database keeps what is written to it for the next opening.
        Realm realm = SocApplication.getRealm();
        UsersModel user = new UsersModel();
        user.setUserId(7);
        user.setUsername("stored");
        // Realm's copyToRealmOrUpdate replaces an object with the same primary key, so record 7 is
        // written once even if the write runs again.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(user));
        realm.close();
        // Closing and then reopening through getRealm shows that the data survives into a new
        // instance, not just a cached one.
        realm = SocApplication.getRealm();
        // The query uses the field name _id for the value that setUserId set.
        assertEquals("stored", realm.where(UsersModel.class).equalTo("_id", 7).findFirst().getUsername());
        realm.close();

        // The device's English is stored; a language chosen since is applied at the next start.
        assertEquals("en", PreferenceManager.getLanguage(app));
        // The process-wide default locale is saved because onCreate changes it, and the finally
        // block restores it for later tests.
        Locale before = Locale.getDefault();
        try {
            PreferenceManager.setLanguage(app, "fr");
            // Running onCreate again on the same application acts as the next start, which must
            // apply the stored "fr" to both the resources and the default locale.
            app.onCreate();
            assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
            assertEquals("fr", Locale.getDefault().getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void withoutATokenTheWelcomePagerOpensOnItsLandingPage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On creation, the launcher screen requests permissions with request code 4, and reading
        // external storage is among them.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(welcome).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Without a token the pager opens at index 1, not 0.
        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.view_pager)).getCurrentItem());
        // No activity may start within 500 ms, and the screen must stay open.
        assertNull(started(welcome, 500));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void aSignedInUserGoesToMainAndTheVersionAndAdsAreCheckedAfterwards() throws Exception {
        SocApplication app = SocApplication.getInstance();
        // Sets stored version 3 while the backend reports "4" with ads on and a banner unit. The
        // checks made after the move to main should then mark the app outdated and store the ad
        // settings.
        PreferenceManager.setToken(app, "stored-token");
        PreferenceManager.setAppVersion(app, 3);
        String version = TestBackend.SERVER.versionCode;
        TestBackend.SERVER.versionCode = "4";
        TestBackend.SERVER.adsEnabled = true;
        TestBackend.SERVER.bannerUnitId = "banner-unit";
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
            assertTrue(welcome.isFinishing());
            // Waits up to 8000 ms, because these preferences are set by backend replies that
            // arrive after the routing has already happened.
            assertTrue(settleUntil(8000, () -> PreferenceManager.isOutDated(app) && PreferenceManager.isAdsEnabled(app)
                    && PreferenceManager.isInterstitialEnabled(app)));
            assertEquals("banner-unit", PreferenceManager.getBannerUnitId(app));
            // The stored app version is still 3: the check only raises the outdated flag and does
            // not overwrite the installed version.
            assertEquals(3, PreferenceManager.getAppVersion(app));
        } finally {
            // The version is restored from the saved value. Ads and the banner are reset to off
            // and empty rather than to saved values.
            TestBackend.SERVER.versionCode = version;
            TestBackend.SERVER.adsEnabled = false;
            TestBackend.SERVER.bannerUnitId = "";
        }
    }

    @Test
    public void aNewUsersTokenLeadsToTheRestoreScreen() throws Exception {
        SocApplication app = SocApplication.getInstance();
        PreferenceManager.setToken(app, "stored-token");
        PreferenceManager.setNewUser(app, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = started(welcome);
        assertEquals(PreMainActivity.class.getName(), next.getComponent().getClassName());
        // Checked with a bitwise AND, so other flags on the intent do not affect the result.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(welcome.isFinishing());
    }
}
