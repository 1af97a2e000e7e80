/*
 * Watches the search field. Each change passes the query to the messages adapter and a trimmed
 * copy to searchMessages. It also toggles the captured ImageView so the image is visible only
 * while the field holds text.
 */
package com.k9.snaphub.activities.messages;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.k9.snaphub.adapters.TextWatcherAdapter;

class MessagesActivity$6 extends TextWatcherAdapter {
    final /* synthetic */ MessagesActivity activity;
    final /* synthetic */ ImageView val$view;

    MessagesActivity$6(MessagesActivity messagesActivity, ImageView imageView) {
        this.activity = messagesActivity;
        this.val$view = imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // This runs before every edit. onTextChanged then shows the image and afterTextChanged
        // hides it again if the field is empty, so the net result is visible only when non-empty.
        this.val$view.setVisibility(View.GONE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The adapter receives the text exactly as typed, while searchMessages gets it trimmed.
        // For example, "  hi " is stored for the adapter as typed but searched as "hi".
        this.activity.messagesAdapter.setSearchQuery(charSequence.toString());
        this.activity.searchMessages(charSequence.toString().trim());
        this.val$view.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void afterTextChanged(Editable editable) {
        // Clearing the field hides the image that onTextChanged just showed.
        if (editable.length() == 0) {
            this.val$view.setVisibility(View.GONE);
        }
    }
}
