package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: only names an API handed to GoogleApiClient.Builder.addApi.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
