/*
 * Holds one success flag, read through getSuccess; nothing here sets it.
 */
package com.k9.snaphub.models;

public class RegisterIDResponse {
    private boolean success;

    public final boolean getSuccess() {
        return success;
    }
}
