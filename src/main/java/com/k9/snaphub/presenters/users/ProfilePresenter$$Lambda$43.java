/*
 * An RxJava Consumer that passes each received value, as a Throwable, to
 * ProfilePresenter.access$8400, together with the presenter captured when lambdaFactory$ built it.
 */
package com.k9.snaphub.presenters.users;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$43 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$43(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$43(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value that is not a Throwable fails this cast with a ClassCastException.
        ProfilePresenter.access$8400(this.arg$1, (Throwable) obj);
    }
}
