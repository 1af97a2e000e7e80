/*
 * Drives the main screen under Robolectric to check three things it shows the user: a rating
 * dialog once saved use reaches a threshold, a blocking update dialog when the stored flags mark
 * the app outdated, and a snackbar for each connectivity broadcast. Each test seeds shared
 * preferences or the shadowed package and connectivity services before start() builds the
 * activity, and close() tears that activity down afterwards. start() and close() share the
 * controller field, so a test may close and start again within itself. Dialogs are read back
 * through ShadowDialog's latest dialog, and the snackbar by searching the window's view tree.
 */
package com.k9.snaphub.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.start.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** What the main screen tells its user: the rate prompt, the outdated-version prompt, the network snackbar. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest extends TestSupport {
    /**
     * The Robolectric application, whose shared preferences, package manager and connectivity
     * service the tests seed before each start().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    /** As a user who allowed storage at an earlier start. */
    @Before
    public void storage() {
        grantStorage();
    }

    /**
     * Runs after each test and is also called from inside ratePromptLeadsToTheStoreOnce. The
     * isDestroyed check keeps a second call from driving an already destroyed activity through
     * pause again, and the null check covers a test that never reached start().
     */
    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. Waiting for at least one
     * attached fragment lets its first screen load before a test reads dialogs or views.
     */
    private MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settleUntil(5000, () -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        return controller.get();
    }

    /** Counts as left by earlier use: one launch and one event short of the prompt. */
    private void usedAlmostEnough() {
        // commit() writes synchronously, so the counts are stored before the next start() reads
        // them.
        app.getSharedPreferences("snaphub_rate", Context.MODE_PRIVATE).edit()
                .putInt("launches", 4).putInt("events", 9).commit();
    }

    /**
     * Fails unless the newest dialog is showing with this title. The title is read from the
     * appcompat alertTitle view inside the dialog.
     */
    private static AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView shown = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(title, shown.getText().toString());
        return dialog;
    }

    /**
     * Checks for a view intent whose data is the store's details page for this package.
     */
    private static void assertStore(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.k9.snaphub", intent.getDataString());
    }

    @Test
    public void ratePromptLeadsToTheStoreOnce() throws Exception {
        signedIn("rate");
        usedAlmostEnough();
        MainActivity main = start();
        AlertDialog asked = dialog("Enjoying SnapHub?");
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleUntil(5000, () -> !asked.isShowing());
        // The positive button must have started the store intent from the main activity.
        assertStore(Shadows.shadowOf(main).getNextStartedActivity());
        close();
        // The counts are set one short again, so the second start() alone would reach the
        // threshold. assertSame then proves no newer dialog appeared, meaning a prompt answered
        // with the positive button is not asked again.
        usedAlmostEnough();
        start();
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptLaterWaitsForNewUse() throws Exception {
        signedIn("later");
        usedAlmostEnough();
        MainActivity main = start();
        AlertDialog asked = dialog("Enjoying SnapHub?");
        asked.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settleUntil(5000, () -> !asked.isShowing());
        assertFalse(asked.isShowing());
        // Twelve taps alternate between the search and home tabs, six on each, as further use
        // after Later.
        for (int i = 0; i < 12; i++) {
            main.findViewById(i % 2 == 0 ? R.id.searchtab : R.id.homeTab).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // assertSame holds only if no dialog newer than the dismissed one appeared after that use.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void outdatedAppCanOnlyGoToTheStore() throws Exception {
        signedIn("outdated");
        // The stored app version equals the installed versionCode, so only the update-available
        // flag marks the app outdated.
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PreferenceManager.setAppVersion(app, installed);
        PreferenceManager.setUpdateAvailable(app, true);
        MainActivity main = start();
        AlertDialog prompt = dialog("Update required");
        // A back press must leave the dialog showing, so its positive button is the only way on:
        // it opens the store and finishes the activity.
        prompt.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleUntil(5000, main::isFinishing);
        assertStore(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInstalledUpdateEndsTheOutdatedPrompt() throws Exception {
        signedIn("updated");
        // Installed versionCode 8 is above the stored 7, and start() treats this as the update
        // having arrived. No dialog is shown, isOutDated turns false and the stored version
        // becomes 8.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 8;
        PreferenceManager.setAppVersion(app, 7);
        PreferenceManager.setUpdateAvailable(app, true);
        start();
        // assertNull relies on Robolectric resetting its dialog state between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(PreferenceManager.isOutDated(app));
        assertEquals(8, PreferenceManager.getAppVersion(app));
    }

    @Test
    public void networkChangesShowASnackbar() throws Exception {
        signedIn("network");
        MainActivity main = start();
        // The three states run in order, so the wifi one is a change back from offline. A null
        // active network reads as offline, a connected wifi network as back online, and a mobile
        // network still connecting as slow.
        network(main, null, "You are offline");
        network(main, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED), "You are back online");
        network(main, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING), "Slow connection");
    }

    /** Sends the system's broadcast for this network state and checks the snackbar it brings. */
    private void network(MainActivity main, NetworkInfo info, String expected) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(info);
        // The broadcast is sent after the shadow's active network is set, so whatever listens for
        // it reads the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settleUntil(5000, () -> snackbar(main.getWindow().getDecorView(), expected));
        // settleUntil's result goes unchecked; this assertion repeats the search so that a failure
        // names the expected text.
        assertTrue(expected, snackbar(main.getWindow().getDecorView(), expected));
    }

    /**
     * Depth-first search of the view tree for the design library's snackbar_text view, returning
     * true at the first one whose text equals text. A snackbar_text view with other text returns
     * false without looking below it, and a tree with none returns false.
     */
    private static boolean snackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
