/*
 * Checks the app's uncaught-exception path. A throw on a background thread kills the process and
 * starts CrashActivity in a cleared task, and CrashActivity then starts MainActivity after a delay
 * and finishes. The second test checks that leaving and returning to CrashActivity starts
 * MainActivity at once, and that the delayed start then does not fire a second time.
 */
package com.k9.snaphub.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.k9.snaphub.activities.CrashActivity;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An uncaught exception: the crash screen in a fresh task, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest extends TestSupport {

    @Test
    public void anUncaughtExceptionLeadsThroughTheCrashScreenToMain() throws Exception {
        grantStorage();
        signedIn("crash");
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // Joining waits until the worker's exception has been handled before anything is checked.
        worker.join();
        // ShadowProcess records the kill request for this process id.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The crash screen is started from the application, so its intent is read from the
        // application's shadow.
        Intent crash = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue((crash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        // Advancing the main looper by 2000 ms of scheduler time runs the delayed start of
        // MainActivity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackToTheCrashScreenOpensMainOnlyOnce() throws Exception {
        ActivityController<CrashActivity> controller = Robolectric.buildActivity(CrashActivity.class).setup();
        // Restarting the activity starts MainActivity immediately, without waiting for the delay.
        controller.pause().stop().restart();
        CrashActivity screen = controller.get();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the same 2000 ms nothing more is started, so MainActivity opens only once.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
