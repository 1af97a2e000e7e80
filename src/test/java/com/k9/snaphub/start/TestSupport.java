package com.k9.snaphub.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.ForegroundRuning;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.dialogs.RateHelper;
import com.k9.snaphub.services.MainService;
import com.k9.snaphub.services.firebase.GcmServiceListener;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the tests share, as their base class: the backend stand-in started before any app class
 * reads its address, static state of an earlier test cleared, accounts on the stand-in, the app's
 * session, the main looper run as on a device, the screens started next, and views by id name.
 */
public abstract class TestSupport {
    public static final String PASSWORD = "secret1";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** An activated account on the stand-in, signed in over HTTP, with a push token registered. */
    public static final class Account {
        public int id;
        public String name, email, token, pushToken;
    }

    @BeforeClass
    public static void server() {
        TestBackend.SERVER.baseUrl();
    }

    /**
     * Each test has a new Application and main looper, as a new process would, but the classes keep
     * their statics: ButterKnife's click gate (reopened by a main-looper post that an ended test
     * leaves unrun), the progress dialog and the rate prompt of a window that is gone, the event
     * bus with the earlier tests' screens still registered, and the foreground watcher registered
     * on the first Application only, and the uploads that an ended test left running. They are put
     * back here.
     */
    @Before
    public void fresh() throws ReflectiveOperationException {
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        set(AppHelper.class, "progressDialog", null);
        set(RateHelper.class, "showing", false);
        set(EventBus.class, "defaultInstance", null);
        set(ForegroundRuning.class, "instance", null);
        Field uploading = Class.forName("com.k9.snaphub.adapters.recyclerview.messages.MessagesAdapter$MessagesViewHolder").getDeclaredField("uploading");
        uploading.setAccessible(true);
        ((java.util.Set<?>) uploading.get(null)).clear();
        ForegroundRuning.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A name no other test on the shared server uses. */
    public static String unique(String tag) {
        return tag + COUNTER.incrementAndGet() + "x" + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    public static Account account(String tag) throws IOException {
        Account a = new Account();
        a.name = unique(tag);
        a.email = a.name + "@snaphub.test";
        Seed.activatedUser(a.email, PASSWORD, a.name);
        a.id = ((Number) TestBackend.SERVER.user(a.email).get("_id")).intValue();
        a.token = field(http("POST", "signIn", null, "username", a.email, "password", PASSWORD), "accessToken");
        a.pushToken = "push-" + a.name;
        http("POST", "Users/updateRegisteredId", a.token, "registeredId", a.pushToken);
        return a;
    }

    /** A new account whose session is kept where the sign-in screen keeps it. */
    public static Account signedIn(String tag) throws IOException {
        Account a = account(tag);
        signIn(a);
        return a;
    }

    public static void signIn(Account a) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.setToken(context, a.token);
        PreferenceManager.setUserId(context, a.id);
        PreferenceManager.setUsername(context, a.name);
        PreferenceManager.setEmail(context, a.email);
    }

    /** As a user who allowed storage at an earlier start (MainActivity asks for it otherwise). */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper for a while in small steps, its clock following the real one (frames, delayed posts). */
    public static void settle(long millis) throws InterruptedException {
        long now = System.currentTimeMillis(), end = now + millis;
        do {
            Thread.sleep(15);
            long then = now;
            now = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - then));
        } while (now < end);
    }

    /** Settles until the condition holds or the time is up; answers the condition. */
    public static boolean settleUntil(long maxMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(30);
        }
        return condition.getAsBoolean();
    }

    /** The next screen the activity starts (waiting for the network if needed), or null; permission prompts are passed over. */
    public static Intent started(Activity activity) throws InterruptedException {
        return started(activity, 8000);
    }

    public static Intent started(Activity activity, long maxMillis) throws InterruptedException {
        settleUntil(maxMillis, () -> {
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                Shadows.shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        if (intent == null || intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        return open(started(from), expected);
    }

    /** MainActivity as a follow push opens it: the profile tab for userId. */
    public static MainActivity profile(int userId) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userId", userId)).setup().get();
    }

    /** The intent the profile's message button builds. */
    public static Intent chatWith(int recipientId) {
        return new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("conversationID", 0).putExtra("recipientID", recipientId).putExtra("isGroup", false);
    }

    /** The shown views with this id name under root, in layout order. */
    public static List<View> all(View root, String idName) {
        List<View> found = new ArrayList<>();
        collect(root, root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()), found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The first shown view with this id name on the activity's window, or null. */
    public static View view(Activity activity, String idName) {
        List<View> l = all(activity.getWindow().getDecorView(), idName);
        return l.isEmpty() ? null : l.get(0);
    }

    public static String text(Activity activity, String idName) {
        View v = view(activity, idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) throws InterruptedException {
        View view = view(activity, idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        tap(view);
    }

    /**
     * A user's tap: first the main thread runs what is due, as between two taps on a device (what
     * the last tap posted, the frame that lays out the lists' latest data), then the click.
     */
    public static void tap(View view) throws InterruptedException {
        settle(30);
        settleUntil(3000, () -> laidOut(view.getRootView()));
        view.performClick();
        settle(30);
    }

    /** Once the lists under root have laid out their latest data, taps the row of the idName view with this text (the first when null). */
    public static void tapRow(View root, String idName, String text) throws InterruptedException {
        settleUntil(5000, () -> laidOut(root) && rowOf(root, idName, text) != null);
        View row = rowOf(root, idName, text);
        if (row == null) {
            throw new AssertionError("no row " + idName + " " + text);
        }
        tap(row);
    }

    private static View rowOf(View root, String idName, String text) {
        for (View v : all(root, idName)) {
            if (text == null || text.equals(((TextView) v).getText().toString())) {
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        return null;
    }

    private static boolean laidOut(View view) {
        if (view instanceof RecyclerView && (((RecyclerView) view).hasPendingAdapterUpdates() || view.isLayoutRequested())) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!laidOut(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Lays out the list so that its rows are bound, and answers the row at the position (null if none). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        if (list.getItemAnimator() != null) {
            list.getItemAnimator().endAnimations();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** True once a shown text view on the activity's window (a snackbar's too) holds the text. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        return settleUntil(5000, () -> holds(activity.getWindow().getDecorView(), text));
    }

    /** True once the latest dialog is showing and holds the text. */
    public static boolean dialogShows(String text) throws InterruptedException {
        return settleUntil(5000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
        });
    }

    private static boolean holds(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the app's background service, as the network-change receiver does on a device. */
    public static void startMainService() {
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
    }

    /** The next service the app started of this class (others started before it are passed over). */
    public static Intent startedService(Class<? extends Service> cls) {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs a service the app started, as the system would. */
    public static Service runStartedService(Class<? extends Service> cls) {
        return Robolectric.buildService(cls, startedService(cls)).create().startCommand(0, 1).get();
    }

    /** The push token the server holds for the account now (the app registers its own when it starts). */
    public static String pushToken(Account a) {
        return (String) TestBackend.SERVER.user(a.email).get("pushToken");
    }

    /** The data messages queued for the account, taken from the outbox: those of one actionType, or all when null. */
    public static List<Map<String, String>> pushes(Account a, String actionType) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> data : TestBackend.SERVER.takePushes(pushToken(a))) {
            if (actionType == null || actionType.equals(data.get("actionType"))) found.add(data);
        }
        return found;
    }

    /** Plays the push service: hands each queued data message to the app's listener, off the main thread. */
    public static List<Map<String, String>> deliver(Account to) throws InterruptedException {
        return deliver(to, pushes(to, null));
    }

    /** Plays the push service with these data messages for the account. */
    public static List<Map<String, String>> deliver(Account to, List<Map<String, String>> pushes) throws InterruptedException {
        for (Map<String, String> data : pushes) {
            GcmServiceListener listener = Robolectric.buildService(GcmServiceListener.class).create().get();
            RemoteMessage message = new RemoteMessage.Builder(pushToken(to)).setData(data).build();
            Thread thread = new Thread(() -> listener.onMessageReceived(message));
            thread.start();
            while (thread.isAlive()) {
                settle(40);
            }
        }
        settle(700);
        return pushes;
    }

    public static void follow(Account who, Account whom) throws IOException {
        http("GET", "Users/follow/" + whom.id, who.token);
    }

    /** A text post made by the account's other device; answers its id. */
    public static int post(Account a, String body) throws IOException {
        return Integer.parseInt(field(request("POST", "Feeds/sharePost", a.token, "application/json",
                "{\"body\":\"" + body + "\",\"privacy\":1}"), "_id"));
    }

    /** A small image uploaded and posted by the account's other device; answers the post's id. */
    public static int imagePost(Account a, String body) throws IOException {
        String image = upload(a, "uploadImage", "image", "p.jpg", "JPEG".getBytes(StandardCharsets.UTF_8));
        return Integer.parseInt(field(request("POST", "Feeds/sharePost", a.token, "application/json",
                "{\"body\":\"" + body + "\",\"image\":\"" + image + "\",\"privacy\":1}"), "_id"));
    }

    /** The user's posts as the server lists them to the user. */
    public static String postsOf(Account a) throws IOException {
        return http("GET", "Feeds/user/" + a.id + "/1", a.token);
    }

    /** A text message sent from the account's other device; answers the server's reply. */
    public static String sendFrom(Account from, Account to, int messageId, String text) throws IOException {
        return http("POST", "Messages/send", from.token, "recipientId", "" + to.id, "messageId", "" + messageId, "messageBody", text);
    }

    /** Uploads one file part as another device of the user would; answers the stored name. */
    public static String upload(Account a, String route, String part, String fileName, byte[] data) throws IOException {
        return field(multipart(route, a.token, new String[0], part, fileName, data), "url");
    }

    /** A group made on the server by the account with these members; answers its id. */
    public static int group(Account owner, String name, Account... members) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (Account m : members) ids.append(ids.length() == 0 ? "" : ",").append(m.id);
        return Integer.parseInt(field(multipart("Groups/createGroup", owner.token,
                new String[]{"name", name, "ids", ids.toString()}, null, null, null), "count"));
    }

    private static String multipart(String path, String token, String[] fields, String part, String fileName, byte[] data) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            head.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        if (part != null) {
            head.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(part).append("\"; filename=\"").append(fileName)
                    .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        }
        byte[] start = head.toString().getBytes(StandardCharsets.ISO_8859_1), end = ((part != null ? "\r\n" : "") + "--XyZ--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[start.length + (data == null ? 0 : data.length) + end.length];
        System.arraycopy(start, 0, body, 0, start.length);
        if (data != null) System.arraycopy(data, 0, body, start.length, data.length);
        System.arraycopy(end, 0, body, body.length - end.length, end.length);
        return request("POST", path, token, "multipart/form-data; boundary=XyZ", body);
    }

    /** The value of the first "name": field in a JSON text (string or number), or null. */
    public static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"" + name + "\":(?:\"([^\"]*)\"|([-\\w.]+))").matcher(json);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    /** A form request to the stand-in as another device of the user would send it. */
    public static String http(String method, String path, String token, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return request(method, path, token, "application/x-www-form-urlencoded", form.length > 0 ? body.toString() : null);
    }

    public static String request(String method, String path, String token, String type, String body) throws IOException {
        return request(method, path, token, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    /** A request to the stand-in; answers its body, an error's too. */
    public static String request(String method, String path, String token, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
