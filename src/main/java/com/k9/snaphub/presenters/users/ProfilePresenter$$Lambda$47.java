/*
 * Success callback for a Realm transaction that calls refresh on the captured presenter once the
 * transaction has committed.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$47 implements Realm.Transaction.OnSuccess {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$47(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction.OnSuccess lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$47(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess() {
        // Realm calls this only after the commit succeeds; a failed transaction goes to the
        // OnError callback instead.
        this.arg$1.refresh();
    }
}
