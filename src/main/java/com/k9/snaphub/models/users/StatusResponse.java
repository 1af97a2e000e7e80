/*
 * Reply holding an active flag and a status text. Nothing in the class assigns either field, so
 * both keep their defaults unless they are set from outside.
 */
package com.k9.snaphub.models.users;

public class StatusResponse {
    private boolean active;
    private String statusMessage;

    public final boolean isActive() {
        return this.active;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }
}
