/*
 * Drives the messages hub, conversation search and user picking end to end under Robolectric:
 * accounts, groups and messages go through the TestBackend server or are written straight into
 * Realm, the app's screens are built and clicked, and their visible texts are compared. texts and
 * collect gather what a list shows, storeConversation seeds conversations without the server, and
 * longPress starts the list's selection mode by touch events.
 */
package com.k9.snaphub.chat;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.TestBackend;
import com.k9.snaphub.activities.main.MainActivity;
import com.k9.snaphub.activities.search.SearchConversationsActivity;
import com.k9.snaphub.activities.users.UsersActivity;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.models.messages.ConversationsModel;
import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.start.TestSupport;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The messages hub, its chats and groups lists, search in conversations and picking a user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsListTest extends TestSupport {

    /**
     * Returns the texts in child order, depth first, which for a list is its row order.
     */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Only the view's own visibility is checked, so rows that are GONE or INVISIBLE are left out
     * while a visible text inside a hidden parent would still count.
     */
    private static void collect(View view, int id, List<String> found) {
        if (view == null) return;
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, found);
        }
    }

    /**
     * Signs in before building the activity, so MainActivity starts as that account; settle(500)
     * gives its start-up work time before any assertion.
     */
    private static MainActivity openHub(Account me) throws Exception {
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        return main;
    }

    /**
     * One message from ann gives bob a badge of "1"; the hub then shows one row with ann's name,
     * her text and an unread count of "1".
     */
    @Test
    public void incomingChatRaisesTheBadgeAndShowsInTheHub() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        MainActivity main = openHub(bob);
        sendFrom(ann, bob, 5, "hi from ann");
        deliver(bob);
        TextView badge = main.findViewById(R.id.message_counter_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // Opening the hub hides the tab layout.
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());
        View hub = main.findViewById(R.id.conversationContainer);
        assertEquals(List.of(ann.name), texts(hub, R.id.conversationName));
        assertEquals(List.of("hi from ann"), texts(hub, R.id.conversationMessage));
        assertEquals(List.of("1"), texts(hub, R.id.conversationCounter));

        // Only the intent is checked; Robolectric records it without starting UsersActivity.
        main.findViewById(R.id.new_message).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UsersActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The group message is saved on the server as ann, and bob's hub must show it under the groups
     * tab with the group's name.
     */
    @Test
    public void groupMessageShowsInTheGroupsTab() throws Exception {
        Account ann = account("ann"), bob = account("bob");
        int groupId = group(ann, "hikers", bob);
        MainActivity main = openHub(bob);
        TestBackend.SERVER.takePushes(pushToken(bob));
        // The raw JSON request is sent with ann's token, and the reply body must contain "true".
        assertTrue(request("POST", "Groups/saveMessage", ann.token, "application/json",
                "{\"groupID\":" + groupId + ",\"messageBody\":\"summit at noon\"}").contains("true"));
        deliver(bob);
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        main.findViewById(R.id.groups_tab).performClick();
        settle(500);
        View hub = main.findViewById(R.id.conversationContainer);
        assertEquals(List.of("hikers"), texts(hub, R.id.conversationName));
        // Only requires the body to appear somewhere in the row's message text.
        assertTrue(texts(hub, R.id.conversationMessage).get(0).contains("summit at noon"));
    }

    /**
     * Each conversation gets one message whose id is ten times its own (conversation 2 and message
     * 20), linked by lastMessageId. The id is appended as a single day digit, so only ids 1 to 9
     * make a valid date, and a higher id is a later message.
     */
    private static void storeConversation(Realm realm, int id, int userId, String name, String text) {
        realm.executeTransaction(r -> {
            MessagesModel message = new MessagesModel();
            message.setId(id * 10);
            message.setConversationID(id);
            message.setSenderID(userId);
            message.setMessage(text);
            message.setStatus(0);
            r.copyToRealmOrUpdate(message);
            ConversationsModel conversation = new ConversationsModel();
            conversation.setId(id);
            conversation.setRecipientID(userId);
            conversation.setRecipientUsername(name);
            conversation.setLastMessage(text);
            conversation.setLastMessageId(id * 10);
            conversation.setMessageDate("2024-01-0" + id + "T10:00:00.000Z");
            conversation.setUnreadMessageCounter("1");
            r.copyToRealmOrUpdate(conversation);
        });
    }

    /**
     * Coordinates are the row's centre in the list's space, since the row's x and y are relative
     * to its parent. Idling the main looper 1000 ms between down and up lets the long-press
     * timeout fire.
     */
    private static void longPress(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The list shows the newest first (erin, dave, carol), so long-pressing row 0 selects erin and
     * clicking row 2 adds carol; after the delete is confirmed only dave is left, with his one
     * message.
     */
    @Test
    public void selectedConversationsAreDeletedWithTheirMessages() throws Exception {
        Account me = account("me");
        Realm realm = SocApplication.getRealm();
        storeConversation(realm, 1, 901, "carol", "old");
        storeConversation(realm, 2, 902, "dave", "newer");
        storeConversation(realm, 3, 903, "erin", "newest");
        MainActivity main = openHub(me);
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());

        longPress(list, list.getChildAt(0));
        list.getChildAt(2).performClick();
        settle(100);
        // Reaches ConversationsFragment as the first child fragment of the first top-level
        // fragment, so it depends on that nesting.
        com.k9.snaphub.fragments.ConversationsFragment fragment = (com.k9.snaphub.fragments.ConversationsFragment)
                main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // A menu item with the delete id is enough to start the delete; the action mode argument
        // is passed as null.
        android.view.MenuItem delete = new org.robolectric.fakes.RoboMenuItem(R.id.delete);
        fragment.onActionItemClicked(null, delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);

        // One message remains because each stored conversation had exactly one.
        assertEquals(List.of(902), recipients(realm));
        assertEquals(1, realm.where(MessagesModel.class).count());
        assertEquals(List.of("dave"), texts(list, R.id.conversationName));
        realm.close();
    }

    private static List<Integer> recipients(Realm realm) {
        List<Integer> ids = new ArrayList<>();
        for (ConversationsModel c : realm.where(ConversationsModel.class).findAll()) ids.add(c.getRecipientID());
        return ids;
    }

    /**
     * The list starts newest first (dave, then Carol); "caR" still finds Carol, so the match
     * ignores case, and "zed" matches nobody, which hides the list and shows the empty layout.
     */
    @Test
    public void searchKeepsTheConversationsWhoseNameMatches() throws Exception {
        Realm realm = SocApplication.getRealm();
        storeConversation(realm, 1, 901, "Carol", "hi");
        storeConversation(realm, 2, 902, "dave", "yo");
        realm.close();
        MainActivity main = openHub(account("me"));
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        main.findViewById(R.id.search_conversations).performClick();
        Activity search = open(started(main), SearchConversationsActivity.class);
        View list = search.findViewById(R.id.search_list);
        assertEquals(List.of("dave", "Carol"), texts(list, R.id.conversationName));
        ((TextView) search.findViewById(R.id.txt_search)).setText("caR");
        settle(100);
        assertEquals(List.of("Carol"), texts(list, R.id.conversationName));
        ((TextView) search.findViewById(R.id.txt_search)).setText("zed");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * The one stored conversation is moved back a year, and its row must show the month and day in
     * the default locale, not a time.
     */
    @Test
    public void aChatFromLastYearShowsItsDayNotItsTime() throws Exception {
        Realm realm = SocApplication.getRealm();
        storeConversation(realm, 1, 901, "carol", "hi");
        DateTime lastYear = DateTime.now().minusYears(1);
        realm.executeTransaction(r -> r.where(ConversationsModel.class).findFirst()
                .setMessageDate(lastYear.toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
        realm.close();
        MainActivity main = openHub(account("me"));
        main.findViewById(R.id.message_counter).performClick();
        settle(300);
        assertEquals(List.of(new SimpleDateFormat("MMM dd").format(lastYear.toDate())),
                texts(main.findViewById(R.id.conversationContainer), R.id.conversationDate));
    }

    /**
     * The picker lists every server user except the signed-in one, filters as the user types, and
     * opening a row starts a chat with that user and finishes the picker.
     */
    @Test
    public void pickingAUserOpensANewChatWithThem() throws Exception {
        Account me = account("me"), zoe = account("zoe");
        signIn(me);
        Activity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
        RecyclerView list = users.findViewById(R.id.contacts_list);
        // Waits up to 3000 ms for the list to load from the server.
        assertTrue(settleUntil(3000, () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0));
        // Everyone on the server is offered, the signed-in user left out.
        java.lang.reflect.Field offered = UsersActivity.class.getDeclaredField("results");
        // The offered users are read from UsersActivity's private "results" field, not from the
        // rows shown on screen.
        offered.setAccessible(true);
        List<Integer> ids = new ArrayList<>();
        for (com.k9.snaphub.models.users.UsersModel user : (List<com.k9.snaphub.models.users.UsersModel>) offered.get(users)) ids.add(user.getId());
        assertTrue(ids.contains(zoe.id));
        assertFalse(ids.contains(me.id));
        // The search icon opens the field in place; typing filters the list.
        click(users, "search_button");
        assertFalse(users.isFinishing());
        type(users, "search_src_text", "nobody-by-this-name");
        settle(200);
        // A name nobody has leaves no visible rows.
        assertEquals(List.of(), texts(list, R.id.username));
        type(users, "search_src_text", zoe.name);
        settle(200);
        assertEquals(List.of(zoe.name), texts(list, R.id.username));
        list.getChildAt(0).performClick();
        Intent chat = Shadows.shadowOf(users).getNextStartedActivity();
        assertEquals("com.k9.snaphub.activities.messages.MessagesActivity", chat.getComponent().getClassName());
        assertEquals(zoe.id, chat.getIntExtra("recipientID", 0));
        // The default of -1 makes sure the extra is present and holds 0.
        assertEquals(0, chat.getIntExtra("conversationID", -1));
        assertTrue(users.isFinishing());
    }
}
