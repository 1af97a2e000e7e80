/*
 * Reply that carries only a success flag, which stays false unless it is set from outside.
 */
package com.k9.snaphub.models.users;

public class UsersResponse {
    private boolean success;

    public final boolean isSuccess() {
        return this.success;
    }
}
