package com.vivo.mobilead.antifraud.network.request;

/**
 * The answer to an anti-fraud request. A failure sends the request again while attempts are left;
 * onFailure answers true where it was the last.
 */
public abstract class RequestCallback<T> {

    public RequestParams params;
    private final int maxAttempts;

    public RequestCallback(boolean retry, int maxAttempts) {
        // Without retry only one attempt is made, whatever maxAttempts says.
        this.maxAttempts = retry ? maxAttempts : 1;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public abstract void onSuccess(String response);

    public boolean onFailure(String message, int code) {
        // attempt counts from 0. With 3 attempts, failures at 0 and 1 send the request again, and
        // the failure at 2 is final. params must be set before the first failure.
        if (params.attempt + 1 < params.maxAttempts) {
            params.attempt++;
            params.client.send(params, this);
            return false;
        }
        return true;
    }
}
