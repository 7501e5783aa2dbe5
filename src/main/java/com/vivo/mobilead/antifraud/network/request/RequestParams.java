package com.vivo.mobilead.antifraud.network.request;

import com.vivo.mobilead.antifraud.network.HttpClient;

/** One request of the anti-fraud SDK: where it goes, what it sends, and its attempts so far. */
public final class RequestParams {
    public final HttpClient client;
    public final String url;
    /**
     * The body is not final, so a resend posts whatever body is here at that time.
     */
    public byte[] body;
    /**
     * Counts the attempts made before the current one, starting at 0.
     */
    public int attempt;
    public final int maxAttempts;
    /** An answer that came too late to be used; the request path here waits for each answer, so none is. */
    public boolean expired;

    public RequestParams(HttpClient client, String url, byte[] body, int maxAttempts) {
        this.client = client;
        this.url = url;
        this.body = body;
        this.maxAttempts = maxAttempts;
    }
}
