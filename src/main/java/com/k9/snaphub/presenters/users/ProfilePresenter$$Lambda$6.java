/*
 * An RxJava Consumer that casts each received value to Throwable and passes it, with the presenter
 * captured by lambdaFactory$, to ProfilePresenter.access$5400.
 */
package com.k9.snaphub.presenters.users;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$6 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$6(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$6(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value that is not a Throwable raises a ClassCastException here.
        ProfilePresenter.access$5400(this.arg$1, (Throwable) obj);
    }
}
