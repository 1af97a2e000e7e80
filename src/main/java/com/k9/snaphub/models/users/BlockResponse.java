/*
 * Reply to a block request: a message and whether the user is now blocked. No code in this class
 * assigns either field.
 */
package com.k9.snaphub.models.users;

public class BlockResponse {
    private String message;
    private boolean blocked;

    public final boolean isBlocked() {
        return this.blocked;
    }

    public final String getMessage() {
        return this.message;
    }
}
