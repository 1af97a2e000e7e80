/*
 * OnError callback for a Realm transaction that passes the failure to the static
 * ProfilePresenter.access$9100; it holds no state, so one static instance is created when the
 * class loads and then shared.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$54 implements Realm.Transaction.OnError {
    private static final ProfilePresenter$$Lambda$54 instance = new ProfilePresenter$$Lambda$54();

    private ProfilePresenter$$Lambda$54() {
    }

    public static Realm.Transaction.OnError lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(Throwable th) {
        ProfilePresenter.access$9100(th);
    }
}
