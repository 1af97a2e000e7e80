/*
 * Realm transaction body tied to one MessagesActivity. execute passes the activity and the
 * transaction's Realm to MessagesActivity.lambda$null$40, so its writes commit or roll back
 * together with the transaction.
 */
package com.k9.snaphub.activities.messages;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$78 implements Realm.Transaction {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$78(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Realm.Transaction lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$78(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void execute(Realm realm) {
        MessagesActivity.lambda$null$40(this.arg$1, realm);
    }
}
