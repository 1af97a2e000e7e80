/*
 * Turns a dialog button click into a call to ProfilePresenter.access$8200, passing the presenter
 * and the LoginResponse captured when the listener was built; the dialog and the button index are
 * not used.
 */
package com.k9.snaphub.presenters.users;

import android.content.DialogInterface;

import com.k9.snaphub.models.users.auth.LoginResponse;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ProfilePresenter$$Lambda$41 implements DialogInterface.OnClickListener {
    private final ProfilePresenter arg$1;
    private final LoginResponse arg$2;

    private ProfilePresenter$$Lambda$41(ProfilePresenter profilePresenter, LoginResponse loginResponse) {
        this.arg$1 = profilePresenter;
        this.arg$2 = loginResponse;
    }

    /**
     * Each call returns a new listener, so each one keeps the response passed in here.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ProfilePresenter profilePresenter, LoginResponse loginResponse) {
        return new ProfilePresenter$$Lambda$41(profilePresenter, loginResponse);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        ProfilePresenter.access$8200(this.arg$1, this.arg$2);
    }
}
