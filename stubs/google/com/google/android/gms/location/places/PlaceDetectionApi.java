package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;

/**
 * Stand-in for Google Places' PlaceDetectionApi: the current-place request answers at once with an
 * empty PlaceLikelihoodBuffer.
 */
public final class PlaceDetectionApi {

    PlaceDetectionApi() {
    }

    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        return new PendingResult<>(new PlaceLikelihoodBuffer(Collections.<PlaceLikelihood>emptyList()));
    }
}
