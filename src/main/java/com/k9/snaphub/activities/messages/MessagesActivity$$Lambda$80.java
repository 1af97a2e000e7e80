/*
 * Stateless Realm transaction error callback. One shared instance is built once and returned by
 * every lambdaFactory$ call. onError forwards the Throwable to MessagesActivity.lambda$null$41.
 */
package com.k9.snaphub.activities.messages;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$80 implements Realm.Transaction.OnError {
    private static final MessagesActivity$$Lambda$80 instance = new MessagesActivity$$Lambda$80();

    private MessagesActivity$$Lambda$80() {
    }

    public static Realm.Transaction.OnError lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(Throwable th) {
        MessagesActivity.lambda$null$41(th);
    }
}
