/*
 * Makes sure one resource URL is available locally and reports the outcome both through the
 * listener and as a result code: 0 for success, 1 for failure. A cached resource counts as success
 * with no network traffic. Otherwise the resource is fetched through a CachingRequest with
 * retries.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UrlCheckTask implements Callable<Integer> {
    private String url;

    private LoadListener listener;

    public UrlCheckTask(String tag, String url, LoadListener dm) {

        this.url = url;

        this.listener = dm;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error code 402122 and no cache lookup or network request.
        if (this.url == null) {
            if (this.listener != null) {
                this.listener.onLoadFailed(new AdError(402122, StringDecryptor.decrypt2(new byte[0], 12), null, null));
            }
            return Integer.valueOf(1);
        }

        // A cache hit skips the download; ImageCache is the store checked here.
        boolean inCache = ImageCache.getInstance().hasResource(this.url);
        LogUtil.debug(StringDecoder.decode(new byte[0], 141), StringDecoder.decode(new byte[0], 180) + inCache);
        if (inCache) {
            if (this.listener != null) {
                this.listener.onLoadSuccess();
            }
            return Integer.valueOf(0);
        }
        CachingRequest fetchData = new CachingRequest(this.url, null);
        HttpRequester httpRequester = new HttpRequester(fetchData);
        try {
            // Up to three attempts are made, and only a final RequestException reaches the catch
            // below.
            httpRequester.requestWithRetry(3);
            if (this.listener != null) {
                this.listener.onLoadSuccess();
            }
            return Integer.valueOf(0);
        } catch (RequestException e) {
            if (this.listener != null) {
                this.listener.onLoadFailed(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
            }
            return Integer.valueOf(1);
        }
    }
}
