package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: an OAuth scope name handed to GoogleApiClient.Builder.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
