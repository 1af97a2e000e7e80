package com.google.android.gms.location.places;

/**
 * Stand-in for Google Places' Place: the address the app reads.
 */
public interface Place {

    CharSequence getAddress();
}
