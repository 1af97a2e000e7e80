/*
 * An RxJava Consumer that passes each received value, cast to Throwable, to
 * ProfilePresenter.access$5600, together with the captured presenter.
 */
package com.k9.snaphub.presenters.users;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$9 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$9(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    /**
     * Builds a new Consumer on each call, each one bound to the presenter given here.
     */
    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$9(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value that is not a Throwable fails this cast with a ClassCastException.
        ProfilePresenter.access$5600(this.arg$1, (Throwable) obj);
    }
}
