/*
 * Wraps one MessagesActivity in a Runnable. Each lambdaFactory$ call builds a new holder, and run
 * passes the activity to MessagesActivity.lambda$scrollOnTopToShowMoreMessages$30 on whichever
 * thread executes it.
 */
package com.k9.snaphub.activities.messages;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$70 implements Runnable {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$70(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Runnable lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$70(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        MessagesActivity.lambda$scrollOnTopToShowMoreMessages$30(this.arg$1);
    }
}
