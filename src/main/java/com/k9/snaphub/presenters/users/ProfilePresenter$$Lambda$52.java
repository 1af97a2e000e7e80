/*
 * Body of a Realm write transaction that passes the transaction's Realm and the captured presenter
 * to ProfilePresenter.access$9000; writes made there are committed together once execute returns.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$52 implements Realm.Transaction {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$52(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$52(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void execute(Realm realm) {
        // If an exception is thrown here, the transaction is cancelled.
        ProfilePresenter.access$9000(this.arg$1, realm);
    }
}
