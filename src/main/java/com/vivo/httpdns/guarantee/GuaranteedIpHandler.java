/*
 * Last-resort resolver that answers a host lookup from an IP list preconfigured for that host. A
 * forbidden config returns -2, and a disabled guarantee returns -33. In both of these cases the
 * next handler is never called. Otherwise the configured entries are filtered against the config's
 * error IPs or patterns, and any survivors are returned with code 30. When none survive the result
 * is -31, and when the host has no list it is -32. Either failure is logged and then replaced by
 * the next handler's result if one exists.
 */
package com.vivo.httpdns.guarantee;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * <p>兜底策略IP处理类</p>
 *
 */
public class GuaranteedIpHandler extends HttpFetcher<DnsResult2> {
    private static final String TAG = null;

    public GuaranteedIpHandler() {
        super(StringDecryptor.decode(new byte[]{}, 112));
    }

    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        DnsResult2 response;
        Config config = chain.context().getConfig();
        String hostname = chain.context().getRequest().getHost();
        String errMsg;
        // Checked before the enable flag, so a forbidden config yields -2 even when the guarantee
        // is disabled.
        if (config.isForbiden()) {
            errMsg = StringDecoder.decode(new byte[]{}, 179);
            response = new DnsResult2.Builder(chain, this)
                    .code(-2)
                    .message(errMsg)
                    .build();
        } else {
            if (!config.isIpGuaranteedEnable()) {
                errMsg = StringDecoder.decode(new byte[]{}, 195);
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 13), errMsg);
                }
                // This failure is returned as is; only the -31 and -32 paths below fall through to
                // the next handler.
                response = new DnsResult2.Builder(chain, this)
                        .code(-33)
                        .message(errMsg)
                        .build();
            } else {
                // A null or empty value skips to -32.
                String ipsStr = config.getGuaranteedIps(hostname);

                if (!TextUtils.isEmpty(ipsStr)) {
                    String[] ips = ipsStr.split(StringDecryptor.decode(new byte[]{}, 123));
                    if (ips.length > 0) {
                        List<String> targetIps = new ArrayList();
                        for (String ip : ips) {
                            // Each entry is kept only if NetUtils allows it against the error
                            // list. For example, three entries with one of them matched there
                            // yield a two-address record.
                            if (NetUtils.isAllowedHost(ip, config.getErrorIpsOrRegexs())) {
                                targetIps.add(ip);
                            }
                        }
                        if (targetIps.size() > 0) {
                            // The array is sized exactly to the survivors, so toArray fills it in
                            // place.
                            String[] data = new String[targetIps.size()];
                            data = targetIps.toArray(data);
                            DnsRecord ipRecord = DnsRecord.create(hostname, data);

                            String log = new StringBuilder(StringDecryptor.decode(new byte[]{}, 87)).append(hostname)
                                    .append(StringDecryptor.decode(new byte[]{}, 167))
                                    .append(targetIps)
                                    .toString();

                            if (HttpDnsLogger.traceEnabled) {
                                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 197), log);
                            }


                            // The IP type is fixed at 8 for guaranteed results rather than derived
                            // from the addresses.
                            return new DnsResult2.Builder(chain, this).success(true)
                                    .code(30)
                                    .record(ipRecord)
                                    .ipType(8)
                                    .message(log)
                                    .build();
                        }
                    }
                    // Reached when the split produced no entries or every entry was filtered out.
                    errMsg = StringDecryptor.decode(new byte[]{}, 70);
                    response = new DnsResult2.Builder(chain, this)
                            .code(-31)
                            .message(errMsg)
                            .build();
                } else {
                    errMsg = StringDecryptor.decode(new byte[]{}, 8);
                    response = new DnsResult2.Builder(chain, this)
                            .code(-32)
                            .message(errMsg)
                            .build();
                }

                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 182), errMsg);
                }

                // Without a next handler, the -31 or -32 result built above is what gets returned.
                if (chain.next() != null) {
                    if (HttpDnsLogger.traceEnabled) {
                        String log = new StringBuilder(StringDecryptor.decode(new byte[]{}, 193))
                                .append(chain.next().getName())
                                .append(StringDecryptor.decode(new byte[]{}, 68)).toString();
                        HttpDnsLogger.warnLog(StringDecryptor.decode(new byte[]{}, 163), log);
                    }

                    // The next handler's result replaces the local failure entirely.
                    response = chain.proceed();
                }
            }
        }
        return response;
    }
}
