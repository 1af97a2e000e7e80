/*
 * Success callback for a Realm transaction that calls refresh on the presenter passed to
 * lambdaFactory$.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$50 implements Realm.Transaction.OnSuccess {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$50(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction.OnSuccess lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$50(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess() {
        // Runs only after the transaction commits; if the transaction fails, Realm calls the
        // OnError callback instead.
        this.arg$1.refresh();
    }
}
