/*
 * Reply used for sign-in, sign-up and the image upload. logIn saves the token, user id, username,
 * email and, for a new user, the avatar URL into preferences. registerUser passes the upload
 * reply's message on into the registration request. There are only getters, so each field keeps
 * its default unless it is set from outside.
 */
package com.k9.snaphub.models.users.auth;

public class LoginResponse {
    private boolean success;
    private String message;
    private int userId;
    private String username;
    private String email;
    private String avatarUrl;
    private boolean newUser;
    private String accessToken;

    public final boolean isNewUser() {
        return this.newUser;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getEmail() {
        return this.email;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getMessage() {
        return this.message;
    }
}
