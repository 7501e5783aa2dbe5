/*
 * Runs the rest of the chain and repeats it while the result lacks a usable record, spending one
 * retry from the request before each repeat. The first result whose record is not marked invalid
 * ends the loop. When canRetry turns false, the latest result is returned, even if it is null.
 */
package com.vivo.httpdns.guarantee;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.http.HttpRequestInfo;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RetryInterceptor extends HttpFetcher<DnsResult2> {
    private static final String TAG;


    public RetryInterceptor() {
        super(StringDecryptor.decrypt(new byte[] {
        }, 153));
    }

    /**
     * A null result, a missing record or an invalid record all count as unusable and bring another
     * attempt.
     */
    private boolean shouldRetry(DnsResult2 dnsResult) {
        if (dnsResult == null)
            return false;
        DnsRecord record = dnsResult.getRecord();
        if (record == null)
            return false;

        return !record.isInvalid();
    }

    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        HttpRequestInfo request = (HttpRequestInfo) chain.holder().getRequest();

        if (HttpDnsLogger.traceEnabled) {
            String message = new StringBuilder()
                .append(StringDecryptor.decrypt(new byte[] {
                }, 206))
                .append(request.getHost())
                .toString();
            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[] {
            }, 131), message);
        }

        DnsResult2 result = chain.proceed();

        while (!shouldRetry(result)) {
            // consumeRetry runs before proceed, so each repeat is charged before it starts, and a
            // repeat that throws from proceed still uses up its retry.
            if (request.canRetry()) {
                request.consumeRetry();
                if (HttpDnsLogger.traceEnabled) {
                    String message = new StringBuilder()
                        .append(StringDecoder.decode(new byte[] {
                        }, 241))
                        .append(request.getHost())
                        .toString();
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[] {
                    }, 237), message);
                }
                result = chain.proceed();
            } else break;
        }
        return result;
    }

    static {
        TAG = null;
    }
}
