/*
 * Turns on enter-to-send and the large text size in the chats settings, checks the stored
 * preferences, then opens a chat to show the chat screen obeys both. The setting is changed on one
 * screen and read by MessagesActivity only through PreferenceSettingsManager, so this test links
 * the two.
 */
package com.k9.snaphub.settings;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.messages.MessagesActivity;
import com.k9.snaphub.activities.settings.ChatsSettingsActivity;
import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.activities.settings.SettingsActivity;
import com.k9.snaphub.start.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chat preferences: enter-to-send and the text size, as the chat screen reads them. */
@RunWith(RobolectricTestRunner.class)
public class ChatsSettingsTest extends TestSupport {

    @Test
    public void enterSendsAndMessagesUseTheChosenSize() throws Exception {
        signedIn("chats");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.chats_settings));
        ChatsSettingsActivity screen = open(started(settings), ChatsSettingsActivity.class);
        // The enter-to-send switch is the view with id autoSaveSwitch, and its state is read back
        // through isAutoSaveEnabled.
        SwitchCompat enterToSend = screen.findViewById(R.id.autoSaveSwitch);
        // Off by default for a new sign-in.
        assertFalse(enterToSend.isChecked());
        enterToSend.performClick();
        screen.findViewById(R.id.textSizeLarge).performClick();
        assertTrue(PreferenceSettingsManager.isAutoSaveEnabled(screen));
        // The large option stores 18 as the text size.
        assertEquals(18f, PreferenceSettingsManager.getTextSize(screen), 0f);

        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, chatWith(account("reader").id)).setup().get();
        EditText text = chat.findViewById(R.id.message_wrapper);
        text.setText("sent with enter");
        // Sending through the keyboard's send action, not the send button, is the path
        // enter-to-send governs.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = chat.findViewById(R.id.list);
        // Waits for the sent message's row to appear.
        assertTrue(settleUntil(5000, () -> list.getChildCount() == 1));
        TextView shown = list.getChildAt(0).findViewById(R.id.message);
        assertEquals("sent with enter", shown.getText().toString());
        // The stored size is in sp, so it is converted to pixels with the test display's metrics
        // before being compared with the view's size.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, chat.getResources().getDisplayMetrics()),
                shown.getTextSize(), 0.01f);
    }
}
