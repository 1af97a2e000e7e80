package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: the answer is known when it is made, so
 * setResultCallback delivers it at once on the calling thread and await returns it.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }
}
