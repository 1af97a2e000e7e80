/*
 * Read-only server reply: a success flag, exposed as both getSuccess and isSuccess, and a message.
 */
package com.k9.snaphub.models.feeds;

public class FeedsResponse {
    private boolean success;

    private String message;

    public final boolean getSuccess() {
        return success;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }
}
