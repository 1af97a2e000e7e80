/*
 * An RxJava Consumer that passes each received UsersModel to ProfilePresenter.access$5300,
 * together with the presenter it captured.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.models.users.UsersModel;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$5 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$5(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$5(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value of any other type fails the cast with a ClassCastException before the presenter
        // is called.
        ProfilePresenter.access$5300(this.arg$1, (UsersModel) obj);
    }
}
