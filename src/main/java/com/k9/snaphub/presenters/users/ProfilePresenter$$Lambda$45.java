/*
 * Turns a dialog button click into a call to ProfilePresenter.access$8500, passing the presenter
 * and the LoginResponse captured at creation; the dialog argument and the button index are not
 * used.
 */
package com.k9.snaphub.presenters.users;

import android.content.DialogInterface;

import com.k9.snaphub.models.users.auth.LoginResponse;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$45 implements DialogInterface.OnClickListener {
    private final ProfilePresenter arg$1;
    private final LoginResponse arg$2;

    private ProfilePresenter$$Lambda$45(ProfilePresenter profilePresenter, LoginResponse loginResponse) {
        this.arg$1 = profilePresenter;
        this.arg$2 = loginResponse;
    }

    /**
     * Builds a new listener on each call, so each listener keeps the response passed in here.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ProfilePresenter profilePresenter, LoginResponse loginResponse) {
        return new ProfilePresenter$$Lambda$45(profilePresenter, loginResponse);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        ProfilePresenter.access$8500(this.arg$1, this.arg$2);
    }
}
