/*
 * Answers a DNS lookup from the cache when it can, and otherwise hands it to the next handler in
 * the chain. A cached record that is present, not expired and matching the requested IP type is
 * returned with code 10, without calling further down. On a miss the result is -12 for an absent
 * or empty record, -11 for an expired one and -14 for a type mismatch. Each miss is logged and
 * then replaced: by the next handler's result when there is one, otherwise by a -13 result. A
 * fresh record from the next handler that did not come from a cache is written back under the same
 * cache key.
 */
package com.vivo.httpdns.guarantee;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * <p>兜底策略缓存处理类</p>
 *
 */
public class CacheResolveHandler extends HttpFetcher<DnsResult2> {
    private static final String TAG = null;

    public CacheResolveHandler() {
        super(StringDecoder.decode(new byte[]{}, 96));
    }

    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        HttpRequest request = chain.context().getRequest();
        DnsCache cache = chain.context().getCache();
        // Same key used at the later putEntry, so a fresh result replaces this entry.
        DnsRecord cachedEntry = cache.getEntry(request.getCacheKey());
        DnsResult2 response;
        Config config = chain.context().getConfig();
        String errMsg;
        // A null entry and an empty entry are treated alike. The builder below may receive a null
        // record.
        if (cachedEntry == null || cachedEntry.isEmpty()) {
            errMsg = StringDecryptor.decode(new byte[]{}, 9);
            response = new DnsResult2.Builder(chain, this)
                    .record(cachedEntry)
                    .code(-12)
                    .message(errMsg)
                    .build();
        } else {
            // Expiry is judged against the current config rather than stored in the record alone.
            if (!cachedEntry.isCacheExpired(config)) {
                // Bitwise test of the record's IP type against the request type's enum ordinal.
                // For example, record type 2 with ordinal 1 gives 2 & 1 = 0, so the result is -14.
                if ((cachedEntry.getIpType() & request.getIpType().ordinal()) == 0) {
                    errMsg = StringDecryptor.decode(new byte[]{}, 95);
                    response = new DnsResult2.Builder(chain, this).record(cachedEntry).code(-14).success(false).message(errMsg).build();
                } else {
                    // 正常返回
                    String log = new StringBuilder(StringDecoder.decode(new byte[]{}, 204)).append(request.getHost())
                            .append(StringDecoder.decode(new byte[]{}, 217))
                            .append(Arrays.toString(cachedEntry.getIps()))
                            .toString();
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 247), log);
                    }
                    response =
                            new DnsResult2.Builder(chain, this)
                                    .code(10)
                                    .success(true)
                                    .record(cachedEntry)
                                    .ipType(cachedEntry.getIpType())
                                    .message(log)
                                    .build();
                    // Returning here skips both the next handler and the cache write below.
                    return response;
                }
            } else {
                errMsg = StringDecryptor.decode(new byte[]{}, 174);
                response = new DnsResult2.Builder(chain, this)
                        .record(cachedEntry)
                        .code(-11)
                        .success(false)
                        .message(errMsg)
                        .build();
            }
        }
        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 102), errMsg);
        }
        // Whichever miss result was built above is discarded on both paths from here.
        if (chain.next() == null) {
            errMsg = StringDecoder.decode(new byte[]{}, 177);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 63), errMsg);
            }
            response = new DnsResult2.Builder(chain, this).code(-13).message(errMsg).build();
            return response;
        } else {
            if (HttpDnsLogger.traceEnabled) {
                errMsg = new StringBuilder(StringDecoder.decode(new byte[]{}, 182))
                        .append(chain.next().getName())
                        .append(StringDecryptor.decode(new byte[]{}, 37)).toString();
                HttpDnsLogger.warnLog(StringDecoder.decode(new byte[]{}, 96), errMsg);
            }
            // The next handler's result is returned unchanged, even when it is a failure.
            DnsResult2 result = chain.proceed();
            DnsRecord _temp = result.getRecord();
            // Records marked as coming from a cache are not stored again. Null and empty records
            // are not stored either, so the old entry stays in place.
            if (_temp != null && !_temp.isEmpty() && !_temp.isFromCache()) {
                if (HttpDnsLogger.traceEnabled) {
                    String log = new StringBuilder(StringDecoder.decode(new byte[]{}, 85))
                            .append(Arrays.toString(_temp.getIps())).toString();
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 248), log);
                }


                cache.putEntry(request.getCacheKey(), _temp);
            }
            return result;
        }
    }
}
