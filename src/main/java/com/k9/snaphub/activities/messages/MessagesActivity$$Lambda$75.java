/*
 * Stateless Realm transaction error callback. It captures nothing, so a single shared instance is
 * created once and every lambdaFactory$ call returns it. onError passes the Throwable to
 * MessagesActivity.lambda$null$37.
 */
package com.k9.snaphub.activities.messages;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class MessagesActivity$$Lambda$75 implements Realm.Transaction.OnError {
    private static final MessagesActivity$$Lambda$75 instance = new MessagesActivity$$Lambda$75();

    private MessagesActivity$$Lambda$75() {
    }

    public static Realm.Transaction.OnError lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(Throwable th) {
        MessagesActivity.lambda$null$37(th);
    }
}
