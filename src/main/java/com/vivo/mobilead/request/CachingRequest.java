/*
 * Writes a downloaded image body to the image cache and reports how big the body was and whether
 * the write succeeded. parseResponse first takes the length from the stream's available byte
 * count, falls back to a header value when that count is zero, and then hands the stream to
 * ImageCache. All of this runs under one static lock shared by every instance.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;

import java.io.IOException;
import java.util.Map;

import app.crypto.StringDecoder;

public class CachingRequest extends BaseRequest<CachingRequest.ParsedResponse> {
    /**
     * Static and shared, so parseResponse calls from every CachingRequest run one at a time.
     */
    private static byte[] LOCK = new byte[0];
    private String imageUrl;

    public CachingRequest(String imageUrl, DownloadCallback listener) {
        super(1, imageUrl, listener);
        this.imageUrl = imageUrl;
    }

    @Override public ParsedResponse parseResponse(EncryptedResponse response) {
        ParsedResponse parsedResponse;
        synchronized (LOCK) {
            parsedResponse = new ParsedResponse();
            if (response != null) {
                try {
                    if (response.inputStream != null) {
                        // available() is only an estimate of readable bytes; an IOException is
                        // ignored and leaves the length at 0.
                        parsedResponse.contentLength = response.inputStream.available();
                    }
                } catch (IOException e) {
                }
            }
            try {
                // The header fallback runs only when the length is still 0; a value that does not
                // parse as a long is swallowed and keeps 0.
                if (parsedResponse.contentLength == 0 && response != null && response.headers != null && response.headers.containsKey(StringDecoder.decode(new byte[0], 14))) {
                    String value = response.headers.get(StringDecoder.decode(new byte[0], 70));
                    if (!TextUtils.isEmpty(value)) {
                        parsedResponse.contentLength = Long.parseLong(value);
                    }
                }
            } catch (Exception e2) {
            }
            if (!(response == null || response.inputStream == null)) {
                // success stays false when there is no response or no stream.
                parsedResponse.success = ImageCache.getInstance().putToPathIndex(imageUrl, response.inputStream);
            }
        }
        return parsedResponse;
    }

    @Override public Map<String, String> getHeaders() {
        return null;
    }

    public static class ParsedResponse {
        public long contentLength;
        public boolean success;
    }
}
