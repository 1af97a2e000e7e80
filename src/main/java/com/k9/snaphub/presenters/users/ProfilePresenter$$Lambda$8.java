/*
 * An RxJava Consumer that passes each received UsersModel, together with the presenter captured at
 * creation, to ProfilePresenter.access$5500.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.models.users.UsersModel;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$8 implements Consumer {
    private final ProfilePresenter arg$1;

    private ProfilePresenter$$Lambda$8(ProfilePresenter profilePresenter) {
        this.arg$1 = profilePresenter;
    }

    public static Consumer lambdaFactory$(ProfilePresenter profilePresenter) {
        return new ProfilePresenter$$Lambda$8(profilePresenter);
    }

    @Override
    @LambdaForm$Hidden
    public void accept(Object obj) {
        // A value that is not a UsersModel fails this cast with a ClassCastException before the
        // presenter is called.
        ProfilePresenter.access$5500(this.arg$1, (UsersModel) obj);
    }
}
