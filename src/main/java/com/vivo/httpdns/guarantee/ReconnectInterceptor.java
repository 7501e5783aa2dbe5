/*
 * Runs the rest of the chain and repeats it while the result lacks a usable record, stopping once
 * hasRetriesLeft on the request returns false. Nothing here spends a retry between attempts, so
 * the loop ends only on a usable result or when hasRetriesLeft turns false by itself.
 */
package com.vivo.httpdns.guarantee;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestInfo;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReconnectInterceptor extends HttpFetcher<DnsResult2> {
    private static final String TAG;

    public ReconnectInterceptor() {
        super(StringDecryptor.decrypt(new byte[] {
        }, 252));
    }

    /**
     * True only for a non-null result whose record exists and is not invalid; the loop in
     * intercept repeats while this is false.
     */
    private boolean shouldRetry(DnsResult2 result) {
        if (result == null)
            return false;
        DnsRecord record = result.getRecord();
        if (record == null)
            return false;

        return !record.isInvalid();
    }

    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        // The cast needs the holder's request to be an HttpRequestInfo, otherwise a
        // ClassCastException is thrown.
        HttpRequest request = (HttpRequestInfo) chain.holder().getRequest();

        if (HttpDnsLogger.traceEnabled) {
            String message = new StringBuilder()
                .append(StringDecoder.decode(new byte[] {
                }, 35))
                .append(request.getRequestKey())
                .toString();
            HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[] {
            }, 177), message);
        }
        // The first attempt always runs; when retries run out, the last result is returned as it
        // is, usable or not.
        DnsResult2 result = chain.proceed();
        while (!shouldRetry(result)) {
            if (request.hasRetriesLeft()) {
                if (HttpDnsLogger.traceEnabled) {
                    String message = new StringBuilder()
                        .append(StringDecryptor.decrypt(new byte[] {
                        }, 34))
                        .append(request.getRequestKey())
                        .toString();
                    HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[] {
                    }, 110), message);
                }
                result = chain.proceed();
            }else{
                break;
            }
        }
        return result;
    }

    static {
        TAG = null;
    }
}
