/*
 * RxJava Consumer bound to one MessagesActivity. accept discards the emitted item and only calls
 * MessagesActivity.lambda$null$33 with the activity, so unlike the BlockResponse consumers, the
 * item's type never matters.
 */
package com.k9.snaphub.activities.messages;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$72 implements Consumer {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$72(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Consumer lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$72(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        MessagesActivity.lambda$null$33(this.arg$1);
    }
}
