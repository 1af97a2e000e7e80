/*
 * Body of a Realm write transaction: execute receives the Realm opened for the transaction and
 * passes it, with the presenter captured at creation, to ProfilePresenter.access$8800.
 */
package com.k9.snaphub.presenters.users;

import io.realm.Realm;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$49 implements Realm.Transaction {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$49(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Realm.Transaction lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$49(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void execute(Realm realm) {
        // If an exception is thrown here, Realm cancels the transaction.
        ProfilePresenter.access$8800(this.arg$1, realm);
    }
}
