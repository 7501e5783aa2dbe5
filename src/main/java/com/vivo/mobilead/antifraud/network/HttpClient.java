/*
 * post builds one RequestParams holding this client, the URL, the body and the callback's attempt
 * cap, stores it on the callback, and sends it. A failure goes to the callback's onFailure, which
 * may call send again with the same params, so retries run nested on the calling thread. Every
 * attempt, retries included, first asks RequestLimiter for a permit.
 */
package com.vivo.mobilead.antifraud.network;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.log.IoUtils;
import com.vivo.mobilead.antifraud.network.request.RequestCallback;
import com.vivo.mobilead.antifraud.network.request.RequestParams;
import com.vivo.mobilead.antifraud.report.limit.RequestLimiter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The anti-fraud SDK's request path: posts a body to the report URL (or the URL given) on the calling
 * thread, within RequestLimiter's limits. Failure codes: 0 not sent or no answer, 1 an HTTP error, 2 limited.
 */
public final class HttpClient {

    private RequestConfig config;

    public HttpClient withConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public void post(byte[] body, boolean alternative, String url, RequestCallback<?> callback) {
        // A null url falls back to the option's URL, which requires VivoAntiFraud.create to have
        // run.
        RequestParams params = new RequestParams(this, url != null ? url : VivoAntiFraud.option.getUrl(), body, callback.getMaxAttempts());
        // This must be set before send, because onFailure reads params to decide on a retry and to
        // perform it.
        callback.params = params;
        send(params, callback);
    }

    public void send(RequestParams params, RequestCallback<?> callback) {
        // A limited attempt still goes to onFailure, so with attempts left it is retried at once
        // and asks the limiter again.
        if (!RequestLimiter.getInstance().tryAcquire()) {
            callback.onFailure("limited", 2);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(params.body);
            // Closing the stream completes the body before the response code is read.
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts as success. For example, 204 fails with the message "204" and code
            // 1.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(String.valueOf(code), 1);
                return;
            }
            InputStream in = connection.getInputStream();
            String response = IoUtils.readStream(in);
            // onSuccess runs inside the try, so an exception it throws is caught and reported as a
            // failure with code 0.
            callback.onSuccess(response);
        } catch (Exception e) {
            callback.onFailure(e.toString(), 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
