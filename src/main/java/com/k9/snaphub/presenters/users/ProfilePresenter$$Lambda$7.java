/*
 * An RxJava Action whose run does nothing, so passing it as a callback adds no work; it captures
 * nothing, and lambdaFactory$ returns one shared instance.
 */
package com.k9.snaphub.presenters.users;

import io.reactivex.functions.Action;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$7 implements Action {
    private static final ProfilePresenter$$Lambda$7 instance = new ProfilePresenter$$Lambda$7();

    private ProfilePresenter$$Lambda$7() {
    }

    public static Action lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
    }
}
