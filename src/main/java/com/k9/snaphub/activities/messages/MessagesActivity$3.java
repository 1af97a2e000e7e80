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
 * Keeps the record, send and picture buttons in step with the message field, and caps how many
 * lines the field shows.
 */
class MessagesActivity$3 extends TextWatcherAdapter {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$3(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    @TargetApi(16)
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // This runs before every edit and resets to record mode. onTextChanged then switches to
        // send mode, so send shows unless the field ends up empty.
        this.activity.SendRecordButton.setVisibility(0);
        this.activity.SendButton.setVisibility(8);
        this.activity.PictureButton.setVisibility(0);
    }

    @Override
    @TargetApi(16)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // From six lines on, the field stops growing and scrolls inside a fixed six-line height
        // instead.
        if (this.activity.messageWrapper.getLineCount() >= 6) {
            this.activity.messageWrapper.setScroller(new Scroller(this.activity));
            this.activity.messageWrapper.setMaxLines(6);
            this.activity.messageWrapper.setVerticalScrollBarEnabled(true);
            this.activity.messageWrapper.setMovementMethod(new ScrollingMovementMethod());
        }
        this.activity.SendRecordButton.setVisibility(8);
        this.activity.SendButton.setVisibility(0);
        this.activity.PictureButton.setVisibility(8);
        // With auto-save on, the field is made single-line, and the enter key or send action sends
        // the message.
        if (PreferenceSettingsManager.isAutoSaveEnabled(this.activity)) {
            this.activity.messageWrapper.setInputType(49153);
            this.activity.messageWrapper.setSingleLine(true);
            // A new listener replaces the previous one on every text change.
            this.activity.messageWrapper.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // keyEvent is null for soft-keyboard actions, so it is checked first. 66 is
                    // the enter key and 4 the send action.
                    if ((keyEvent != null && keyEvent.getKeyCode() == 66) || actionId == 4) {
                        MessagesActivity$3.this.activity.sendMessage();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    @TargetApi(16)
    public void afterTextChanged(Editable editable) {
        // An emptied field goes back to the record and picture buttons.
        if (editable.length() == 0) {
            this.activity.SendRecordButton.setVisibility(0);
            this.activity.SendButton.setVisibility(8);
            this.activity.PictureButton.setVisibility(0);
        }
    }
}
