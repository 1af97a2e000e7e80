/*
 * Click listener bound to one MessagesActivity. onClick ignores which View was clicked and always
 * calls MessagesActivity.lambda$setListeners$9 with the captured activity, so any view it is set
 * on behaves the same.
 */
package com.k9.snaphub.activities.messages;

import android.view.View;

final /* synthetic */ class MessagesActivity$$Lambda$7 implements View.OnClickListener {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$7(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static View.OnClickListener lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$7(messagesActivity);
    }

    @Override
    public void onClick(View view) {
        MessagesActivity.lambda$setListeners$9(this.arg$1);
    }
}
