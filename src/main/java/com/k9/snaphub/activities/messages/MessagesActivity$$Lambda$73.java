/*
 * Realm transaction body tied to one MessagesActivity. execute forwards the activity and the Realm
 * the transaction runs in to MessagesActivity.lambda$setListFirstMessage$36, so any writes made
 * there belong to that transaction.
 */
package com.k9.snaphub.activities.messages;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$73 implements Realm.Transaction {
    private final MessagesActivity arg$1;

    private MessagesActivity$$Lambda$73(MessagesActivity messagesActivity) {
        this.arg$1 = messagesActivity;
    }

    public static Realm.Transaction lambdaFactory$(MessagesActivity messagesActivity) {
        return new MessagesActivity$$Lambda$73(messagesActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void execute(Realm realm) {
        MessagesActivity.lambda$setListFirstMessage$36(this.arg$1, realm);
    }
}
