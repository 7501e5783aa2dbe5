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

public class DnsInterceptor extends HttpFetcher<DnsResult2> {

    private static final String TAG = null;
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
            String message2 = StringDecryptor.decrypt2(new byte[]{}, 189);
            boolean traceEnabled = HttpDnsLogger.traceEnabled;
            if (traceEnabled) {
                HttpDnsLogger.warnLog(StringDecoder.decode(new byte[]{}, 211), message2);
            }
            dnsResult2 = new DnsResult2.Builder(chain, this).code(-42).message(message2).build();
        } else if (cacheRecord.isCacheExpired(config)) {
            String message22 = StringDecoder.decode(new byte[]{}, 162);
            boolean traceEnabled2 = HttpDnsLogger.traceEnabled;
            if (traceEnabled2) {
                HttpDnsLogger.warnLog(StringDecoder.decode(new byte[]{}, 215), message22);
            }
            dnsResult2 = new DnsResult2.Builder(chain, this).code(-41).message(message22).build();
        } else {
            httpRequest.setFlags(cacheRecord.getFlags());
            boolean traceEnabled3 = HttpDnsLogger.traceEnabled;
            if (traceEnabled3) {
                String message3 = StringDecryptor.decrypt2(new byte[]{}, 58) + cacheRecord.getFlags() + StringDecryptor.decrypt2(new byte[]{}, 156) + httpRequest.url();
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 11), message3);
            }
            if (!httpRequest.shouldRequest()) {
                String message4 = StringDecryptor.decrypt2(new byte[]{}, 231);
                boolean traceEnabled4 = HttpDnsLogger.traceEnabled;
                if (traceEnabled4) {
                    HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 196), message4);
                }
                return new DnsResult2.Builder(chain, this).code(-5).message(message4).build();
            }
        }
        if (chain.nextFetcher() == null) {
            String message5 = StringDecoder.decode(new byte[]{}, 82);
            boolean traceEnabled5 = HttpDnsLogger.traceEnabled;
            if (traceEnabled5) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 101), message5);
            }
            return new DnsResult2.Builder(chain, this).code(-43).message(message5).build();
        }
        boolean traceEnabled6 = HttpDnsLogger.traceEnabled;
        if (traceEnabled6) {
            String message6 = StringDecryptor.decrypt2(new byte[]{}, 192) + chain.nextFetcher().name() + StringDecoder.decode(new byte[]{}, 199);
            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 66), message6);
        }
        int retryCount = 0;
        while (httpRequest.shouldRequest() && retryCount < maxRetries) {
            retryCount += 1;
            DnsResult2 dnsResult22 = chain.proceed();
            DnsRecord dnsRecord = dnsResult22.record();
            if (dnsRecord != null && !dnsRecord.isEmpty()) {
                String[] dnsHosts = dnsRecord.getIps();
                String[] excludedDnsHost = NetUtils.removeExcludedArray(dnsHosts, httpRequest.excludedHosts());
                dnsRecord.addFlag(cacheRecord == null ? 0 : cacheRecord.getFlags());
                if (excludedDnsHost != null && excludedDnsHost.length > 0) {
                    dnsRecord.setIps(NetUtils.removeExcluded(dnsHosts, excludedDnsHost));
                    if (!dnsRecord.isFromCache()) {
                        boolean traceEnabled7 = HttpDnsLogger.traceEnabled;
                        if (traceEnabled7) {
                            String message7 = StringDecryptor.decrypt2(new byte[]{}, 228) + Arrays.toString(dnsRecord.getIps());
                            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 194), message7);
                        }
                        dnsCache.putEntry(httpRequest.domain(), dnsRecord);
                    }
                    dnsRecord.setIps(excludedDnsHost);
                    return dnsResult22;
                } else {
                    if (!dnsRecord.isFromCache()) {
                        boolean traceEnabled8 = HttpDnsLogger.traceEnabled;
                        if (traceEnabled8) {
                            String message8 = StringDecoder.decode(new byte[]{}, 51) + Arrays.toString(dnsRecord.getIps());
                            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 194), message8);
                        }
                        dnsCache.putEntry(httpRequest.domain(), dnsRecord);
                    }
                    String message9 = StringDecryptor.decrypt2(new byte[]{}, 220);
                    boolean traceEnabled9 = HttpDnsLogger.traceEnabled;
                    if (traceEnabled9) {
                        HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 125), message9);
                    }
                    return new DnsResult2.Builder(chain, this).code(-6).message(message9).build();
                }
            } else {
                dnsResult2 = dnsResult22;
            }
        }
        if (dnsResult2 == null || dnsResult2.record() == null || dnsResult2.record().isEmpty()) {
            String message7 = StringDecoder.decode(new byte[]{}, 103);
            boolean traceEnabled10 = HttpDnsLogger.traceEnabled;
            if (traceEnabled10) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 121), message7);
            }
            return new DnsResult2.Builder(chain, this).code(-7).message(message7).build();
        }
        return dnsResult2;
    }
}
