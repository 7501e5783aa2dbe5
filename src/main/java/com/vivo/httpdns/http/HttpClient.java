/*
 * Sends one GET request to the request's URL and reads the reply text. Failing to get a status
 * throws HttpException; failing while reading the body is stored on the returned response instead.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 执行一次请求：连不上时抛出HttpException，读应答失败时记在应答的exception中
 */
public class HttpClient {

    /**
     * Applied to both connecting and reading.
     */
    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest request;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The custom socket factory and verifier apply only to https connections; a null value
            // keeps the connection's default.
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request; an IOException here reaches the outer catch and
            // becomes HttpException.
            HttpResponse response = new HttpResponse(connection.getResponseCode(), connection.getResponseMessage());
            // A 2xx reply reads the normal stream and any other reply reads the error stream,
            // which can be null.
            try (InputStream in = response.isSuccessful() ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Stops when read returns 0 or -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // body and address get the same UTF-8 text; both stay null when there was no
                    // stream.
                    response.body = response.address = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                // The response is still returned with its status code, so callers must check
                // hasException.
                response.exception = e;
            }
            return response;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                // Runs on every path, including a thrown HttpException.
                connection.disconnect();
            }
        }
    }
}
