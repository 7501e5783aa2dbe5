package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** A server's answer as a request parses it: the body and the headers. */
public class EncryptedResponse {
    /**
     * DownloadRequest reads this stream to the end and closes it.
     */
    public InputStream inputStream;
    public Map<String, String> headers;

    public EncryptedResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
