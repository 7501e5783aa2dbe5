/*
 * Fetches the server config through the rest of the chain and, when the returned config asks for a
 * server shift, moves the request to another server and fetches again. It starts from the config
 * already held in the chain context, so if the first fetch throws an IOException, the retry loop
 * tests that existing config instead. Retries stop once a config no longer asks for a shift or the
 * request has no server left to switch to. The last config obtained is returned.
 */
package com.vivo.httpdns.fallback;

import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * <p>切换服务器节点的处理类</p>
 *
 */
public class ShiftServerHandler extends HttpFetcher<Config> {
    private static final String TAG = null;

    public ShiftServerHandler() {
        super(StringDecoder.decode(new byte[]{}, 135));
    }

    @Override
    public Config intercept(HttpRequestHolder.Chain<Config> chain) {
        // Fallback value, kept as the result if the first proceed fails.
        Config response = chain.context().getConfig();
        // The cast needs the context request to be a DefaultHttpRequest, otherwise a
        // ClassCastException is thrown before any fetch.
        HttpRequest httpRequest = (DefaultHttpRequest) chain.context().getRequest();
        if (HttpDnsLogger.traceEnabled) {
            String log = new StringBuilder(StringDecoder.decode(new byte[]{}, 214))
                    .append(httpRequest.getUrl()).toString();
            HttpDnsLogger.infoLog(StringDecryptor.decode(new byte[]{}, 111), log);
        }
        // Only an IOException is caught here, so other exceptions from the first fetch leave this
        // method.
        try {
            response = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.traceEnabled) {
                String log = new StringBuilder(StringDecoder.decode(new byte[]{}, 155))
                        .append(httpRequest.getServerInfo()).toString();

                HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decode(new byte[]{}, 139), log, e);
            }
        }

        // keep retrying on the next server while the config asks for a shift
        while (response.shouldShiftServer() && httpRequest.switchServer()) {
            try {

                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 100),
                            StringDecryptor.decode(new byte[]{}, 110) + httpRequest.getUrl());
                }
                response = chain.proceed();
            } catch (Exception e) {

                if (HttpDnsLogger.traceEnabled) {

                    String log = new StringBuilder(StringDecryptor.decode(new byte[]{}, 47))
                            .append(httpRequest.getServerInfo()).toString();

                    HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decode(new byte[]{}, 229), log, e);
                }
            }
        }

        return response;
    }
}
