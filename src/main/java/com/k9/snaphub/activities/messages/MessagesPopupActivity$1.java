package com.k9.snaphub.activities.messages;

import android.annotation.TargetApi;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.Scroller;
import android.widget.TextView;

import com.k9.snaphub.activities.settings.PreferenceSettingsManager;
import com.k9.snaphub.adapters.TextWatcherAdapter;

/**
 * Keeps the send, record and picture buttons in step with the message text: send shows while text
 * is present, record and picture show when the field is empty.
 */
class MessagesPopupActivity$1 extends TextWatcherAdapter {
    final MessagesPopupActivity activity;

    MessagesPopupActivity$1(MessagesPopupActivity messagesPopupActivity) {
        this.activity = messagesPopupActivity;
    }

    @TargetApi(16)
    public void afterTextChanged(Editable editable) {
        // 0 is VISIBLE and 8 is GONE, so an empty field brings back record and picture and hides
        // send.
        if (editable.length() == 0) {
            this.activity.SendRecordButton.setVisibility(0);
            this.activity.SendButton.setVisibility(8);
            this.activity.PictureButton.setVisibility(0);
        }
    }

    @TargetApi(16)
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // onTextChanged runs next and reverses these settings, so what remains visible is decided
        // by afterTextChanged.
        this.activity.SendRecordButton.setVisibility(0);
        this.activity.SendButton.setVisibility(8);
        this.activity.PictureButton.setVisibility(0);
    }

    @TargetApi(16)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // From six lines on, the field stops growing and scrolls instead.
        if (this.activity.messageWrapper.getLineCount() >= 6) {
            this.activity.messageWrapper.setScroller(new Scroller(this.activity));
            this.activity.messageWrapper.setMaxLines(6);
            this.activity.messageWrapper.setVerticalScrollBarEnabled(true);
            this.activity.messageWrapper.setMovementMethod(new ScrollingMovementMethod());
        }
        this.activity.SendRecordButton.setVisibility(8);
        this.activity.SendButton.setVisibility(0);
        this.activity.PictureButton.setVisibility(8);
        // The listener is set again on every text change; each call replaces the previous one.
        if (PreferenceSettingsManager.isAutoSaveEnabled(this.activity)) {
            this.activity.messageWrapper.setInputType(49153);
            this.activity.messageWrapper.setSingleLine(true);
            // Enter key or IME send action sends the message
            this.activity.messageWrapper.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // The event is null for IME actions, so it is checked before reading the key
                    // code. Returning false leaves default handling in place.
                    if (((keyEvent != null) && (keyEvent.getKeyCode() == 66)) || (actionId == 4)) {
                        MessagesPopupActivity$1.this.activity.sendMessage();
                    }
                    return false;
                }
            });
        }
    }
}
