/*
 * An RxJava Consumer that passes each received value to ProfilePresenter.access$8300, together
 * with the presenter captured at creation.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.models.users.auth.LoginResponse;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$42 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$42(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$42(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value that is not a LoginResponse fails this cast with a ClassCastException before the
        // presenter is called.
        ProfilePresenter.access$8300(this.arg$1, (LoginResponse) obj);
    }
}
