/*
 * Body of a Realm write transaction that passes the open Realm and the captured presenter to
 * ProfilePresenter.access$8600; Realm runs execute inside the transaction and commits after it
 * returns.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$46 implements Realm.Transaction {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$46(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$46(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void execute(Realm realm) {
        ProfilePresenter.access$8600(this.arg$1, realm);
    }
}
