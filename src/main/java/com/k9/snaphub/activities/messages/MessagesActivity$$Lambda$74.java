/*
 * Success callback for a Realm transaction. onSuccess calls onTransactionSuccess on the captured
 * MessagesActivity, so it runs after the transaction commits. The Lambda$79 listener does exactly
 * the same.
 */
package com.k9.snaphub.activities.messages;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$74 implements Realm.Transaction.OnSuccess {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$74(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Realm.Transaction.OnSuccess lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$74(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess() {
        this.arg$1.onTransactionSuccess();
    }
}
