/*
 * Receives connectivity changes as two flags: connected-or-connecting, and fully connected.
 */
package com.k9.snaphub.interfaces;

public interface NetworkListener {
    void onNetworkChanged(boolean connectedOrConnecting, boolean connected);
}
