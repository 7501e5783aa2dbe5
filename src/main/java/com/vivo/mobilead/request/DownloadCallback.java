package com.vivo.mobilead.request;

/** Gets the parsed answer of a request. */
public interface DownloadCallback {
    /**
     * result is whatever the request's parser returned, so its type depends on the request.
     */
    void onResult(Object result);
}
