/*
 * Holds the URL, an integer type and an optional result callback for a request, plus cancel and
 * finish flags that other threads can set and read. Subclasses supply the response parsing and the
 * headers.
 */
package com.vivo.mobilead.request;

import java.util.Map;

import app.crypto.StringDecryptor;

public abstract class BaseRequest<T> extends AbstractRequest {
    /**
     * Volatile so a flag set on one thread is seen by the thread running the request without extra
     * locking.
     */
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private final int type;
    private final String url;
    public DownloadCallback listener;

    public abstract T parseResponse(EncryptedResponse encryptedResponse) throws RequestException;

    public BaseRequest(int type, String url, DownloadCallback listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    public void deliver(T response) {
        // The public field is read once into a local so a concurrent reassignment to null cannot
        // slip in between the null check and the call.
        DownloadCallback downloadCallback = this.listener;
        if (downloadCallback != null) {
            downloadCallback.onResult(response);
        }
    }

    public void setCancelled(boolean value) {
        this.cancelled = value;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public int getType() {
        return this.type;
    }

    public void setFinished(boolean value) {
        this.finished = value;
    }

    public String getMethod() {
        return StringDecryptor.decrypt2(new byte[0], 4);
    }

    public abstract Map<String, String> getHeaders();
}
