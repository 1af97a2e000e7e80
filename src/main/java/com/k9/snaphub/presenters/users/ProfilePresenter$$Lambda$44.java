/*
 * An RxJava Action that calls AppHelper.onRequestFinished when run; it captures nothing, so one
 * shared instance serves every caller.
 */
package com.k9.snaphub.presenters.users;

import com.k9.snaphub.helpers.AppHelper;

import io.reactivex.functions.Action;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$44 implements Action {
    private static final ProfilePresenter$$Lambda$44 instance = new ProfilePresenter$$Lambda$44();

    private ProfilePresenter$$Lambda$44() {
    }

    /**
     * Returns the same instance on every call.
     */
    public static Action lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        AppHelper.onRequestFinished();
    }
}
