/*
 * Watches the message input field and swaps the composer buttons. While text is being edited, the
 * send button shows and the record and picture buttons hide. When the field becomes empty, the
 * record and picture buttons return. Once the field reaches six lines, it is capped at six visible
 * lines and scrolls inside them. If the auto-save preference is on, the field becomes single-line,
 * and Enter or the IME send action sends the message.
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

class MessagesActivity$3 extends TextWatcherAdapter {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$3(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // onTextChanged overwrites these settings within the same edit, so the visible result is
        // decided there and in afterTextChanged.
        this.activity.SendRecordButton.setVisibility(View.VISIBLE);
        this.activity.SendButton.setVisibility(View.GONE);
        this.activity.PictureButton.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // getLineCount reflects the layout before this change is laid out. From six lines on, the
        // field stops growing and scrolls, and each later change installs a fresh Scroller and
        // movement method again.
        if (this.activity.messageWrapper.getLineCount() >= 6) {
            this.activity.messageWrapper.setScroller(new Scroller(this.activity));
            this.activity.messageWrapper.setMaxLines(6);
            this.activity.messageWrapper.setVerticalScrollBarEnabled(true);
            this.activity.messageWrapper.setMovementMethod(new ScrollingMovementMethod());
        }
        this.activity.SendRecordButton.setVisibility(View.GONE);
        this.activity.SendButton.setVisibility(View.VISIBLE);
        this.activity.PictureButton.setVisibility(View.GONE);
        // The preference is read on every text change, so changing it affects the next keystroke.
        // The editor action listener is also replaced on each change.
        if (PreferenceSettingsManager.isAutoSaveEnabled(this.activity)) {
            this.activity.messageWrapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            this.activity.messageWrapper.setSingleLine(true);
            this.activity.messageWrapper.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // keyEvent is null for soft-keyboard actions, so it is checked first.
                    if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                        MessagesActivity$3.this.activity.sendMessage();
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after sendMessage.
                    return false;
                }
            });
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void afterTextChanged(Editable editable) {
        // Deleting the last character restores the record and picture buttons that onTextChanged
        // hid.
        if (editable.length() == 0) {
            this.activity.SendRecordButton.setVisibility(View.VISIBLE);
            this.activity.SendButton.setVisibility(View.GONE);
            this.activity.PictureButton.setVisibility(View.VISIBLE);
        }
    }
}
