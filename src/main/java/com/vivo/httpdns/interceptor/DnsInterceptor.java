/*
 * Resolves a request's domain by consulting the DNS cache first and then calling the next fetcher
 * in the chain, retrying up to a fixed number of times. The cache entry decides the starting
 * state: missing or expired entries record a fallback error result, while a valid entry copies its
 * flags onto the request and may stop it. Each returned record gets the cached flags merged in,
 * and is stored back in the cache unless it came from the cache. Only its filtered IP array is
 * returned to the caller.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.HttpRequestHolder.Chain;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * A fetcher stage that sits in front of the next fetcher in the chain and returns a DnsResult2
 * built either by itself or by that next fetcher.
 */
public class DnsInterceptor extends HttpFetcher<DnsResult2> {

    private static final String TAG = null;
    /**
     * Caps the loop at two calls to chain.proceed(), so at most one retry follows a first empty
     * answer.
     */
    private final int maxRetries = 2;  //最大请求次数

    public DnsInterceptor() {
        super(StringDecryptor.decrypt2(new byte[]{}, 38));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        DnsResult2 dnsResult2 = null;
        HttpRequest httpRequest = chain.context().request();
        DnsCache dnsCache = chain.context().cache();
        DnsRecord cacheRecord = dnsCache.getEntry(httpRequest.domain());
        Config config = chain.context().config();
        // 缓存不可用时先记下错误结果，仍继续走网络请求
        if (cacheRecord == null || cacheRecord.isEmpty()) {
            String message = StringDecryptor.decrypt2(new byte[]{}, 189);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.warnLog(StringDecoder.decode(new byte[]{}, 211), message);
            }
            // This -42 result is only a fallback and is overwritten by the first attempt that
            // yields an empty record.
            dnsResult2 = new DnsResult2.Builder(chain, this).code(-42).message(message).build();
        } else if (cacheRecord.isCacheExpired(config)) {
            String message = StringDecoder.decode(new byte[]{}, 162);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.warnLog(StringDecoder.decode(new byte[]{}, 215), message);
            }
            // Same fallback pattern as the missing-entry case, but with code -41 for an expired
            // entry.
            dnsResult2 = new DnsResult2.Builder(chain, this).code(-41).message(message).build();
        } else {
            // The flags are copied before shouldRequest() is checked, because the cached flags can
            // make the request decline to go out.
            httpRequest.setFlags(cacheRecord.getFlags());
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 11), StringDecryptor.decrypt2(new byte[]{}, 58) + cacheRecord.getFlags() + StringDecryptor.decrypt2(new byte[]{}, 156) + httpRequest.url());
            }
            if (!httpRequest.shouldRequest()) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 231);
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 196), message);
                }
                // Nothing is fetched here, so a valid cache entry whose flags block the request
                // ends with code -5.
                return new DnsResult2.Builder(chain, this).code(-5).message(message).build();
            }
        }
        // This check runs before the loop, so proceed() is never called when there is no next
        // fetcher in the chain.
        if (chain.nextFetcher() == null) {
            String message = StringDecoder.decode(new byte[]{}, 82);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 101), message);
            }
            return new DnsResult2.Builder(chain, this).code(-43).message(message).build();
        }
        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 66), StringDecryptor.decrypt2(new byte[]{}, 192) + chain.nextFetcher().name() + StringDecoder.decode(new byte[]{}, 199));
        }
        int retryCount = 0;
        // Example: the first attempt returns an empty record and the second also does. retryCount
        // reaches 2, the loop stops, and the code falls through to the -7 check.
        while (httpRequest.shouldRequest() && retryCount < maxRetries) {
            retryCount += 1;
            DnsResult2 attemptResult = chain.proceed();
            DnsRecord dnsRecord = attemptResult.record();
            if (dnsRecord != null && !dnsRecord.isEmpty()) {
                String[] dnsHosts = dnsRecord.getIps();
                // The IPs from the response are split against the request's excluded hosts. The
                // array returned here becomes the caller's IP list.
                String[] excludedDnsHost = NetUtils.removeExcludedArray(dnsHosts, httpRequest.excludedHosts());
                // The cached flags are merged in, or 0 when there was no cache entry, so flags
                // learned earlier carry over to the fresh record.
                dnsRecord.addFlag(cacheRecord == null ? 0 : cacheRecord.getFlags());
                if (excludedDnsHost != null && excludedDnsHost.length > 0) {
                    // The record is given the removeExcluded set before putEntry, and only
                    // afterwards switched to excludedDnsHost. This order decides which IP set is
                    // written to the cache.
                    dnsRecord.setIps(NetUtils.removeExcluded(dnsHosts, excludedDnsHost));
                    if (!dnsRecord.isFromCache()) {
                        if (HttpDnsLogger.traceEnabled) {
                            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 228) + Arrays.toString(dnsRecord.getIps()));
                        }
                        dnsCache.putEntry(httpRequest.domain(), dnsRecord);
                    }
                    dnsRecord.setIps(excludedDnsHost);
                    return attemptResult;
                } else {
                    // If nothing remains after filtering, the fresh record is still cached, but
                    // the caller gets code -6 instead of the record.
                    if (!dnsRecord.isFromCache()) {
                        if (HttpDnsLogger.traceEnabled) {
                            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 51) + Arrays.toString(dnsRecord.getIps()));
                        }
                        dnsCache.putEntry(httpRequest.domain(), dnsRecord);
                    }
                    String message = StringDecryptor.decrypt2(new byte[]{}, 220);
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 125), message);
                    }
                    return new DnsResult2.Builder(chain, this).code(-6).message(message).build();
                }
            } else {
                // The last empty attempt is kept so that the check after the loop can see it.
                dnsResult2 = attemptResult;
            }
        }
        // A result with no usable record, whether the last empty attempt or a cache fallback whose
        // record is null or empty, becomes code -7.
        if (dnsResult2 == null || dnsResult2.record() == null || dnsResult2.record().isEmpty()) {
            String message = StringDecoder.decode(new byte[]{}, 103);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 121), message);
            }
            return new DnsResult2.Builder(chain, this).code(-7).message(message).build();
        }
        return dnsResult2;
    }
}
