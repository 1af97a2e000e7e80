package com.google.android.gms.location.places;

/**
 * Stand-in for Google Places' PlaceFilter: the app passes none (null); it filters nothing.
 */
public final class PlaceFilter {
}
