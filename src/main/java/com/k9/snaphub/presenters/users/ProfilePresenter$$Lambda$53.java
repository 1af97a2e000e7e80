/*
 * OnSuccess callback for a Realm transaction that calls refresh on the captured presenter after
 * the transaction commits.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$53 implements Realm.Transaction.OnSuccess {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$53(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction.OnSuccess lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$53(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void onSuccess() {
        // Not called when the transaction fails; Realm calls the OnError callback instead.
        this.arg$1.refresh();
    }
}
