package com.k9.snaphub.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.TestBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as its user does, with Robolectric as the host: the launcher activity of the
 * manifest, then each activity the app starts next, printing what each screen shows. Steps given
 * as arguments are done on the screen shown at that point: type:ID=TEXT, click:ID, wait:MILLIS,
 * print, allow (the permissions the screen asked for) and pick:FILE (the file chosen in the picker
 * the screen opened). The backend stand-in runs in this process; --user EMAIL:PASSWORD:NAME makes
 * an activated account on it first (the app's register job mails an activation code; this does
 * that part).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static List<String> steps = new ArrayList<>();
    /** The activities shown, the front one last, as the system's back stack. */
    private final List<Activity> shown = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // The test runs in Robolectric's own class loader, where this class's statics are fresh, so
        // the steps are handed over through a system property.
        System.setProperty("snaphub.start.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestBackend.SERVER.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        for (String step : System.getProperty("snaphub.start.steps", "").split("\n")) {
            steps.add(step);
        }
        for (String step : steps) {
            if (step.startsWith("--user=")) {
                String[] user = step.substring(7).split(":", 3);
                Seed.activatedUser(user[0], user[1], user[2]);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        for (String step : steps) {
            if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(activity, kv[0])).setText(kv[1]);
            } else if (step.startsWith("click:")) {
                // A tap on a view that takes no clicks reaches the one around it that does, as a list row.
                View tapped = find(activity, step.substring(6));
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                activity = front(activity);
                settle(1500);
                activity = front(activity);
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
                activity = front(activity);
            } else if (step.equals("print")) {
                print(activity);
            } else if (step.equals("allow")) {
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
                Shadows.shadowOf(app).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                settle(1500);
            } else if (step.startsWith("pick:")) {
                ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
                Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(step.substring(5)))));
                settle(1500);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        shown.add(activity);
        settle(1500);
        return front(null);
    }

    /**
     * The screen in front, printed when it comes to the front (it was not {@code before}): the
     * activity started last, as the system would open it, else the top one once those that
     * finished are gone, as after the system's back step; the system ends those.
     */
    private Activity front(Activity before) throws Exception {
        Activity top = shown.get(shown.size() - 1);
        Intent next = Shadows.shadowOf(top).getNextStartedActivity();
        Intent last = null;
        while (next != null) {
            last = next;
            next = Shadows.shadowOf(top).getNextStartedActivity();
        }
        if (last != null && last.getComponent() != null) {
            return open(last);
        }
        for (Activity finished : new ArrayList<>(shown)) {
            if (finished.isFinishing() && (finished != top || shown.size() > 1)) {
                shown.remove(finished);
                controllers.get(finished).pause().stop().destroy();
            }
        }
        top = shown.get(shown.size() - 1);
        if (top != before) {
            print(top);
        }
        return top;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * Lets the main thread run what the app posted, network replies and delayed work included, for
     * a while, its clock moving with real time.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            } else if (text.getHint() != null) {
                line.append(" [").append(text.getHint()).append(']');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
