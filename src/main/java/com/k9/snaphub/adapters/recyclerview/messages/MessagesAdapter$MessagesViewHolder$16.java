/*
 * Wraps a Retrofit upload call in an AsyncTask whose background step only enqueues the call, with
 * a callback that reads this task's fields.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.os.AsyncTask;

import retrofit2.Call;

class MessagesAdapter$MessagesViewHolder$16 extends AsyncTask {
    final MessagesAdapter$MessagesViewHolder holder;
    final Call call;
    final int messageId;
    final String failureMessage;

    MessagesAdapter$MessagesViewHolder$16(MessagesAdapter$MessagesViewHolder holder, Call call, int messageId, String failureMessage) {
        this.holder = holder;
        this.call = call;
        this.messageId = messageId;
        this.failureMessage = failureMessage;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // enqueue returns at once, so the task finishes while the request is still pending.
        this.call.enqueue(new MessagesAdapter$MessagesViewHolder$16$1(this));

        return null;
    }
}
