/*
 * Error callback for a Realm transaction that passes the Throwable to the static
 * ProfilePresenter.access$8900; it captures no state, so lambdaFactory$ always returns one shared
 * instance.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$51 implements Realm.Transaction.OnError {
    private static final ProfilePresenter$$Lambda$51 instance = new ProfilePresenter$$Lambda$51();

    private ProfilePresenter$$Lambda$51() {
    }

    public static Realm.Transaction.OnError lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(Throwable th) {
        ProfilePresenter.access$8900(th);
    }
}
