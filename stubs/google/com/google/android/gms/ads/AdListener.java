package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: since no ad ever loads or shows, no method is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
