package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: an empty request; no ad is ever fetched with it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
