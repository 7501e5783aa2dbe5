/*
 * Resolves the request's host with the platform resolver, InetAddress.getByName, as a step of the
 * same interceptor chain, and wraps the single address in a DnsRecord through an inline
 * IpProvider. It uses the same gate as the HTTP step, keyed on flag 2. It also ends the same way:
 * a result left by an earlier step is preferred through chain.proceed(), except when the resolved
 * address passes the config's error-list check, which returns at once.
 */
package com.vivo.httpdns.guarantee;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.IpProvider;
import com.vivo.httpdns.resolve.DnsResponse;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LocalDnsInterceptor extends HttpFetcher<DnsResult2> {
    private static final String TAG;

    public LocalDnsInterceptor() {
        super(StringDecryptor.decrypt(new byte[] {
        }, 27));
    }

    /**
     * Codes set here are -44 for a step that is not requested with nothing earlier, 20 for an
     * accepted address, -21 for an address rejected by the check and -22 for no address obtained.
     */
    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        // Stays empty when resolution throws, which selects the -22 branch below.
        String ipStr = "";
        HttpRequest request = chain.holder().getRequest();
        String host = request.getHost();


        // A request without flags always runs this step; a flagged request runs it only when flag
        // 2 is set, and the flag is marked first.
        if (request.hasFlags()) {
            if (request.hasFlag(2)) {
                request.markFlag(2);
            } else {
                if (chain.lastResult() != null) {
                    if (HttpDnsLogger.traceEnabled) {
                        String message = new StringBuilder()
                            .append(StringDecryptor.decrypt(new byte[] {
                            }, 81))
                            .append(chain.lastResult().getMessage())
                            .append(StringDecryptor.decrypt(new byte[] {
                            }, 17))
                            .toString();
                        HttpDnsLogger.warnLog(StringDecryptor.decrypt(new byte[] {
                        }, 4), message);
                    }
                    return chain.proceed();
                } else {
                    String message = StringDecoder.decode(new byte[] {
                    }, 64);
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.errorLog(StringDecoder.decode(new byte[] {
                        }, 216), message);
                    }
                    // Code -44: flag 2 is absent and no earlier step left a result to fall back
                    // on.
                    return  new DnsResult2.Builder(chain, this)
                            .setCode(-44)
                            .setMessage(message)
                            .build();
                }
            }
        }

        String message = "";
        DnsResult2 dnsResult;
        try {
            // A host that is already a literal IP address is returned without a lookup; any
            // exception is caught below and its text kept for the -22 message.
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress != null) {
                ipStr = inetAddress.getHostAddress();
            }
        } catch (Exception e) {
            message = e.toString();
            if (HttpDnsLogger.traceEnabled) {
                String hostIpInfo = e.toString();
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[] {
                }, 55), hostIpInfo);
            }
        }
        if (!TextUtils.isEmpty(ipStr)) {
            // The system resolver yields a single address for the requested host
            DnsResult2.Builder builder = new DnsResult2.Builder(chain, this)
                    .fetchIps(ipStr, new IpProvider() {
                        @Override
                        public DnsRecord parse(DnsResponse dnsResult, HttpRequest request, Config config, String ip) {
                            return DnsRecord.create(request.getHost(), new String[]{ip});
                        }
                    });
            // Tests ipStr against the config's error IPs or patterns; on true the result gets code
            // 20, flag 2 and the from-cache mark, and is returned without the earlier-result
            // check.
            if (NetUtils.isAllowedHost(ipStr, chain.holder().getConfig().getErrorIpsOrRegexs())) {
                message = new StringBuilder()
                    .append(StringDecryptor.decrypt(new byte[] {
                    }, 193))
                    .append(ipStr)
                    .toString();
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[] {
                    }, 66), message);
                }
                return builder.setCode(20)
                        .setFromCache(true)
                        .addFlag(2)
                        .setMessage(message)
                        .build();
            } else {
                message = new StringBuilder()
                    .append(StringDecoder.decode(new byte[] {
                    }, 92))
                    .append(ipStr)
                    .toString();
                // Code -21: an address was found but the check rejected it, so this result falls
                // through to the earlier-result check.
                dnsResult = builder.setCode(-21)
                        .setMessage(message)
                        .build();
            }
        } else {
            message = new StringBuilder()
                .append(StringDecryptor.decrypt(new byte[] {
                }, 254))
                .append(message)
                .toString();
            // Code -22: no address, with the caught exception text appended when there was one.
            dnsResult = new DnsResult2.Builder(chain, this)
                    .setCode(-22)
                    .setMessage(message)
                    .build();
        }

        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.errorLog(StringDecoder.decode(new byte[] {
            }, 16), message);
        }
        // As in the HTTP step, an earlier step's result wins: this step's -21 or -22 result is
        // dropped and the chain moves on.
        if (chain.lastResult() != null) {
            if (HttpDnsLogger.traceEnabled) {
                String traceMessage = new StringBuilder()
                    .append(StringDecoder.decode(new byte[] {
                    }, 117))
                    .append(chain.lastResult().getMessage())
                    .append(StringDecoder.decode(new byte[] {
                    }, 211))
                    .toString();
                HttpDnsLogger.warnLog(StringDecryptor.decrypt(new byte[] {
                }, 90), traceMessage);
            }
            return chain.proceed();
        } else {
            return dnsResult;
        }
    }


    static {
        TAG = null;
    }
}
