/*
 * Parses a plain-text reply in which one separator divides an address list from an optional TTL,
 * and a second separator divides the addresses from each other.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.DnsResponse;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class SplitIpParser implements IpProvider {
    private final String separatorKey = StringDecryptor.decrypt(new byte[] {}, 109);

    @Override
    public DnsRecord parse(DnsResponse dnsResponse, HttpRequest httpRequest, Config config, String response) {
        if (!TextUtils.isEmpty(response)) {
            // Signals the request only when a body arrived; an empty body skips this and returns
            // the host-only record.
            httpRequest.onResponseReceived();
        }
        if (TextUtils.isEmpty(response)) {
            return DnsRecord.create(httpRequest.getHost());
        }

        //解析返回的IP列表
        String[] parts = response.split(StringDecryptor.decrypt(new byte[] {}, 101));
        int ttl = 0;
        // Without a second part, or when it is not a plain integer such as "60s", ttl stays 0. The
        // error is logged only when tracing is on.
        if (parts.length > 1) {
            //指定TTL
            try {
                ttl = Integer.parseInt(parts[1]);
            } catch (Throwable throwable) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[] {}, 226), StringDecoder.decode(new byte[] {}, 201), throwable);
                }
            }
        }

        String[] ips = parts[0].split(StringDecoder.decode(new byte[] {}, 115));
        // The record always uses the requested host, because this text format carries no host
        // name.
        return DnsRecord.create(httpRequest.getHost(), ips, ttl);
    }
}
