package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Places' PlaceLikelihoodBuffer: a list of likely places with a success status.
 */
public final class PlaceLikelihoodBuffer implements Result {

    private final List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = likelihoods;
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int position) {
        return likelihoods.get(position);
    }

    public void release() {
    }

    @Override
    public Status getStatus() {
        // Always success here, unlike the library, which reports the request's actual status.
        return Status.RESULT_SUCCESS;
    }
}
