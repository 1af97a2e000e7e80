/*
 * Holds a single connected flag, read through a getter and never set here.
 */
package com.k9.snaphub.models;

public class NetworkModel {

    private boolean connected;

    public final boolean getConnected() {
        return connected;
    }
}
