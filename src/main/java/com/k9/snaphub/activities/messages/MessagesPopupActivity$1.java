/*
 * Watches the message field and swaps the buttons: while it holds text only send is shown, and
 * when it becomes empty record and picture come back. Once the field reaches six lines it stops
 * growing and scrolls instead. When PreferenceSettingsManager.isAutoSaveEnabled is on, each edit
 * also turns the field into single-line text and makes Enter or the IME send action call
 * sendMessage. All state lives in the activity's button and field members, which this watcher
 * reads and changes on every callback.
 */
package com.k9.snaphub.activities.messages;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Scroller;
import android.widget.TextView;

import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.adapters.TextWatcherAdapter;

class MessagesPopupActivity$1 extends TextWatcherAdapter {
    /**
     * Every callback dereferences this activity's SendRecordButton, SendButton, PictureButton and
     * messageWrapper, so they must be set before the watcher receives edits.
     */
    final MessagesPopupActivity activity;

    MessagesPopupActivity$1(MessagesPopupActivity messagesPopupActivity) {
        this.activity = messagesPopupActivity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void afterTextChanged(Editable editable) {
        // An empty field brings back record and picture and hides send.
        if (editable.length() == 0) {
            this.activity.SendRecordButton.setVisibility(View.VISIBLE);
            this.activity.SendButton.setVisibility(View.GONE);
            this.activity.PictureButton.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Android calls this first on every edit. Deleting the last character runs this (record
        // shown), then onTextChanged (send shown), then afterTextChanged sees length 0 and shows
        // record again.
        this.activity.SendRecordButton.setVisibility(View.VISIBLE);
        this.activity.SendButton.setVisibility(View.GONE);
        this.activity.PictureButton.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Once the laid-out text reaches 6 lines, the field is capped at 6 and scrolls. This is
        // reapplied on each later change while the count stays at 6 or more.
        if (this.activity.messageWrapper.getLineCount() >= 6) {
            this.activity.messageWrapper.setScroller(new Scroller(this.activity));
            this.activity.messageWrapper.setMaxLines(6);
            this.activity.messageWrapper.setVerticalScrollBarEnabled(true);
            this.activity.messageWrapper.setMovementMethod(new ScrollingMovementMethod());
        }
        // Any change shows send. Only afterTextChanged on an empty field undoes this, so the net
        // state follows whether text remains.
        this.activity.SendRecordButton.setVisibility(View.GONE);
        this.activity.SendButton.setVisibility(View.VISIBLE);
        this.activity.PictureButton.setVisibility(View.GONE);
        // When the preference is on, every change reapplies single-line input and installs a new
        // editor action listener in place of the previous one.
        if (PreferenceSettingsManager.isAutoSaveEnabled(this.activity)) {
            this.activity.messageWrapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            this.activity.messageWrapper.setSingleLine(true);
            // Enter key or IME send action sends the message
            this.activity.messageWrapper.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // keyEvent is null for IME actions, so it is checked before reading the key
                    // code. Either the Enter key or the send action triggers sendMessage.
                    if (((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                        MessagesPopupActivity$1.this.activity.sendMessage();
                    }
                    // Returning false leaves the event unconsumed, so the default handling still
                    // runs after the send.
                    return false;
                }
            });
        }
    }
}
