package com.google.android.gms.location.places;

/**
 * Stand-in for Google Places' PlaceLikelihood: a place that the device may be at.
 */
public interface PlaceLikelihood {

    Place getPlace();
}
