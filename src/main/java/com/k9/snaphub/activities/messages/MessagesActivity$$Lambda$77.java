/*
 * RxJava Consumer bound to one MessagesActivity. accept ignores the emitted item and its type, and
 * only calls MessagesActivity.lambda$null$39 with the captured activity.
 */
package com.k9.snaphub.activities.messages;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$77 implements Consumer {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$77(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Consumer lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$77(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        MessagesActivity.lambda$null$39(this.arg$1);
    }
}
