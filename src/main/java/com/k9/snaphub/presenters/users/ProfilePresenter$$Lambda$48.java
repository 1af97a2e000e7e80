/*
 * Error callback for a Realm transaction that passes the failure to the static
 * ProfilePresenter.access$8700; it holds no presenter, so a single shared instance is reused.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$48 implements Realm.Transaction.OnError {
    private static final ProfilePresenter$$Lambda$48 instance = new ProfilePresenter$$Lambda$48();

    private ProfilePresenter$$Lambda$48() {
    }

    public static Realm.Transaction.OnError lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onError(Throwable th) {
        ProfilePresenter.access$8700(th);
    }
}
