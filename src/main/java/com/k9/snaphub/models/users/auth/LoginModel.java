/*
 * Sign-in credentials that can only be written: there are setters but no getters. logIn puts the
 * email into username.
 */
package com.k9.snaphub.models.users.auth;

public class LoginModel {
    private String username, password;

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
