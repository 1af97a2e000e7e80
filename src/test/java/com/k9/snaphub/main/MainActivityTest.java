/*
 * Runs MainActivity and checks its start-up and navigation. It covers which fragment fills
 * fragment_container for each tab, event and extra, and the push token reaching the server along
 * with the topic subscription. It also covers sign-out when the server rejects the session, and
 * the banner ad row. start and show wrap the asynchronous fragment swaps in settleUntil. The
 * controller field holds the activity, so close can destroy it after each test. The token refresh
 * is driven by deleting the Firebase instance id and running whichever service the started intent
 * resolves to.
 */
package com.k9.snaphub.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.main.WelcomeActivity;
import com.k9.snaphub.fragments.MessagesFragment;
import com.k9.snaphub.fragments.SearchFragment;
import com.k9.snaphub.fragments.posts.ExploreFragment;
import com.k9.snaphub.fragments.posts.HomeFragment;
import com.k9.snaphub.fragments.posts.NotificationsFragment;
import com.k9.snaphub.fragments.profile.ProfileFragment;
import com.k9.snaphub.fragments.profile.ProfileGroupFragment;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.services.firebase.GcmTopicSubscribe;
import com.k9.snaphub.start.TestSupport;

import de.greenrobot.event.EventBus;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main shell with its start-up work: the push token and topic, the account check and the
 * banner ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This field is set by start or by a test that builds the activity itself, and stays null if a
     * test never builds one.
     */
    private ActivityController<MainActivity> controller;

    /** As a user who allowed storage at an earlier start. */
    @Before
    public void storage() {
        grantStorage();
    }

    /** Destroyed, so that it leaves EventBus and the foreground count as the app would. */
    @After
    public void close() {
        // The isDestroyed check lets a test call close itself without the activity being destroyed
        // twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // start returns only once a first fragment is attached.
        settleUntil(5000, () -> shown(main) != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void show(MainActivity main, Runnable action, Class<? extends Fragment> expected) throws InterruptedException {
        action.run();
        // isInstance lets the wait accept a subclass, but the assertion below then requires
        // exactly the expected class.
        settleUntil(5000, () -> expected.isInstance(shown(main)));
        assertEquals(expected, shown(main).getClass());
    }

    @Test
    public void tabsAndEventsSwapTheScreen() throws Exception {
        signedIn("tabs");
        MainActivity main = start();
        assertEquals(HomeFragment.class, shown(main).getClass());
        show(main, () -> main.findViewById(R.id.searchtab).performClick(), SearchFragment.class);
        show(main, () -> main.findViewById(R.id.explore).performClick(), ExploreFragment.class);
        show(main, () -> main.findViewById(R.id.notificationsTab).performClick(), NotificationsFragment.class);
        show(main, () -> main.findViewById(R.id.profileTab).performClick(), ProfileFragment.class);
        // The profile tab opens the signed-in user's own profile, passing the stored user id.
        assertEquals(PreferenceManager.getUserId(main), shown(main).getArguments().getInt("userId"));
        show(main, () -> EventBus.getDefault().post(new Pusher("LAUNCH_CONVERSATION_FRAGMENT")), MessagesFragment.class);
        // Opening the messages fragment through the event hides the tab layout.
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());
        // This Pusher opens the profile of group 7 and shows the tab layout again.
        show(main, () -> EventBus.getDefault().post(new Pusher(7, "checkGroupProfile", true)), ProfileGroupFragment.class);
        assertEquals(7, shown(main).getArguments().getInt("groupId"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
        // Back from the group profile returns to the home fragment.
        show(main, main::onBackPressed, HomeFragment.class);
    }

    @Test
    public void aUserIdExtraOpensThatProfile() throws Exception {
        signedIn("extra");
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("userId", 42)).setup();
        MainActivity main = controller.get();
        settleUntil(5000, () -> shown(main) != null);
        // The userId extra of 42 makes the first fragment that user's profile.
        assertEquals(42, shown(main).getArguments().getInt("userId"));
    }

    @Test
    public void pushTokenGoesToTheServerAndTopicIsSubscribed() throws Exception {
        String email = signedIn("push").email;
        start();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token reaches the server asynchronously, so the test polls the stored pushToken.
        settleUntil(5000, () -> token.equals(TestBackend.SERVER.user(email).get("pushToken")));
        assertEquals(token, TestBackend.SERVER.user(email).get("pushToken"));
        Intent subscribe = nextService(GcmTopicSubscribe.class.getName());
        // The intent service runs its intent synchronously here, so the topic is subscribed before
        // the assertion.
        Robolectric.buildIntentService(GcmTopicSubscribe.class, subscribe).create().handleIntent();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Snap_Hub"));
    }

    @Test
    public void aRefreshedPushTokenReplacesTheOldOne() throws Exception {
        String email = signedIn("refresh").email;
        start();
        String old = FirebaseInstanceId.getInstance().getToken();
        settleUntil(5000, () -> old.equals(TestBackend.SERVER.user(email).get("pushToken")));
        // Deleting the instance id starts a service intent with no component, which
        // nextService(null) picks up.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Intent event = nextService(null);
        // The package manager resolves that action to the app's declared listener, which is built
        // by class name and started.
        ResolveInfo listener = app.getPackageManager().resolveService(event, 0);
        Robolectric.buildService(Class.forName(listener.serviceInfo.name).asSubclass(android.app.Service.class), event)
                .create().startCommand(0, 1);
        String fresh = FirebaseInstanceId.getInstance().getToken();
        settleUntil(5000, () -> fresh.equals(TestBackend.SERVER.user(email).get("pushToken")));
        // The refreshed token differs from the old one, and the server's stored value follows it.
        assertFalse(old.equals(fresh));
        assertEquals(fresh, TestBackend.SERVER.user(email).get("pushToken"));
    }

    /** The next service started with this class name, or with no class (an action) when null. */
    private Intent nextService(String className) {
        Intent started;
        do {
            // Each call takes an intent off the queue, so intents skipped while searching are
            // gone. When none matches, the loop ends on null and the assertion below fails.
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (started != null && (className == null ? started.getComponent() != null
                : started.getComponent() == null || !className.equals(started.getComponent().getClassName())));
        assertNotNull(started);
        return started;
    }

    /** A session ended elsewhere (a token the server no longer holds): the account check signs out. */
    @Test
    public void aSessionTheServerNoLongerKnowsIsSignedOut() throws Exception {
        // The session is written straight into preferences without signing in with the server, so
        // the account check rejects it.
        PreferenceManager.setToken(app, "0123456789abcdef");
        PreferenceManager.setUserId(app, 3);
        MainActivity main = start();
        // The account check answers asynchronously, by showing a dialog.
        settleUntil(5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleUntil(5000, main::isFinishing);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertNull(PreferenceManager.getToken(app));
        assertEquals(0, PreferenceManager.getUserId(app));
    }

    @Test
    public void anEnabledBannerIsPlacedButNeverLoads() throws Exception {
        signedIn("ads");
        PreferenceManager.setAdsInfoEnabled(app, true);
        PreferenceManager.setAdsInfo(app, "banner-unit");
        MainActivity main = start();
        ViewGroup ads = main.findViewById(R.id.adParentLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner is added as the last child of the ad row.
        AdView banner = (AdView) ads.getChildAt(ads.getChildCount() - 1);
        assertEquals("banner-unit", banner.getAdUnitId());
        // An AdView with no children has loaded no ad.
        assertEquals(0, banner.getChildCount());
        close();
        PreferenceManager.setAdsInfoEnabled(app, false);
        // The ads setting is read at start: after closing and disabling it, a fresh activity hides
        // the ad row with GONE.
        assertEquals(View.GONE, start().findViewById(R.id.adParentLayout).getVisibility());
    }
}
