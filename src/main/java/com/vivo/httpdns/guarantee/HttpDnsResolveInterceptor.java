/*
 * Resolves a host by sending an HTTP request to a DNS service as one step of an interceptor chain,
 * and turns the reply into a DnsResult2 whose code tells which outcome occurred. It reads the
 * request, config, socket factory and hostname verifier from the chain's holder, sends the request
 * with HttpClient, and parses the returned address text with the IpProvider given at construction.
 * Request flags decide whether the step runs at all. A result left by an earlier step makes it
 * hand control on with chain.proceed() instead of returning its own result, except when the
 * reply's addresses match the config's error list.
 */
package com.vivo.httpdns.guarantee;

import android.text.TextUtils;

import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.IpProvider;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HttpDnsResolveInterceptor extends HttpFetcher<DnsResult2> {
    private static final String TAG;

    /**
     * Fixed at construction; used only on a successful reply, to parse the service's address text
     * into the result's record.
     */
    private IpProvider ipProvider;

    public HttpDnsResolveInterceptor(IpProvider ipProvider) {
        super(StringDecryptor.decrypt(new byte[] {
        }, 91));
        this.ipProvider = ipProvider;
    }


    /**
     * Outcome codes set here are -45 for a step that is not requested with nothing earlier, -2 for
     * a forbidden config, 1 for an unsuccessful reply, 4 for no address, 2 for an HttpException, 3
     * for resolved addresses and 0 for addresses matching the error list. Only the code 0 case
     * returns without the earlier-result check at the end.
     */
    @Override
    public DnsResult2 intercept(HttpRequestHolder.Chain<DnsResult2> chain) throws IOException {
        HttpRequest request = chain.holder().getRequest();
        Config config = chain.holder().getConfig();
        SSLSocketFactory socketFactory = chain.holder().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.holder().getHostnameVerifier();

        // Wraps the holder's request, config and TLS settings for the single execute call below.
        HttpClient client = new HttpClient(request, config, socketFactory, hostnameVerifier);
        // A request without flags always runs this step; a flagged request runs it only when flag
        // 4 is set, and markFlag(4) is called before the lookup goes ahead.
        if (request.hasFlags()) {
            if (request.hasFlag(4)) {
                request.markFlag(4);
            } else {
                // This step is not requested: pass on to the next one if a previous result exists
                if (chain.lastResult() != null) {
                    if (HttpDnsLogger.traceEnabled) {
                        String message = new StringBuilder()
                            .append(StringDecoder.decode(new byte[] {
                            }, 74))
                            .append(chain.lastResult().getMessage())
                            .append(StringDecryptor.decrypt(new byte[] {
                            }, 191))
                            .toString();
                        HttpDnsLogger.warnLog(StringDecryptor.decrypt(new byte[] {
                        }, 37), message);
                    }
                    return chain.proceed();
                } else {
                    String message = StringDecoder.decode(new byte[] {
                    }, 162);
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.errorLog(StringDecoder.decode(new byte[] {
                        }, 59), message);
                    }
                    // The request's flags exclude this step and no earlier step left a result to
                    // fall back on.
                    return new DnsResult2.Builder(chain, this)
                            .setCode(-45)
                            .setMessage(message)
                            .build();
                }
            }
        }

        DnsResult2 dnsResult;
        String message;
        // When the config forbids lookups, no request is sent, and the -2 result still goes
        // through the earlier-result check below.
        if (config.isForbiden()) {
            message = new StringBuilder()
                .append(StringDecryptor.decrypt(new byte[] {
                }, 108))
                .toString();
            dnsResult = new DnsResult2.Builder(chain, this)
                    .setCode(-2)
                    .setMessage(message)
                    .build();

        } else {
            try {
                HttpResponse response = client.execute();
                if (!response.isSuccessful()) {
                    message = new StringBuilder()
                        .append(StringDecryptor.decrypt(new byte[] {
                        }, 32))
                        .append(response.message)
                        .toString();
                    // Code 1 carries the reply's HTTP status alongside the reply message.
                    dnsResult = new DnsResult2.Builder(chain, this)
                            .setCode(1)
                            .setStatus(response.code)
                            .setMessage(message)
                            .build();
                } else if (!response.hasAddress() || TextUtils.isEmpty(response.address)) {
                    // Reached on a successful reply that reports no address or has an empty
                    // address string; both give code 4, with the status and the raw address in the
                    // message.
                    int status = response.code;
                    message = new StringBuilder()
                        .append(StringDecryptor.decrypt(new byte[] {
                        }, 44))
                        .append(status)
                        .append(StringDecoder.decode(new byte[] {
                        }, 35))
                        .append(response.address)
                        .toString();
                    dnsResult = new DnsResult2.Builder(chain, this)
                            .setCode(4)
                            .setStatus(status)
                            .setMessage(message)
                            .build();
                } else {
                    // fetchIps hands response.address to ipProvider and resolve builds the result;
                    // the error-list test below runs on the record this produces.
                    dnsResult = new DnsResult2.Builder(chain, this)
                            .setStatus(response.code)
                            .fetchIps(response.address, ipProvider)
                            .resolve();
                    // Addresses on the error list: mark the result so the next step takes over
                    if (NetUtils.filterIps(dnsResult.getRecord(), chain.holder().getConfig().getErrorIpsOrRegexs())) {
                        message = new StringBuilder()
                            .append(StringDecoder.decode(new byte[] {
                            }, 224))
                            .append(response.address)
                            .toString();
                        if (HttpDnsLogger.traceEnabled) {
                            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[] {
                            }, 196), message);
                        }
                        // Code 0 with flag 4 and the from-cache mark; this result is returned
                        // directly, so here an earlier step's result does not take precedence as
                        // it does at the end.
                        dnsResult.setFromCache(true)
                                .addFlag(4)
                                .setCode(0)
                                .setStatus(response.code)
                                .setMessage(message)
                                .update();
                        return dnsResult;
                    }
                    message = new StringBuilder()
                        .append(StringDecoder.decode(new byte[] {
                        }, 103))
                        .append(response.address)
                        .toString();
                    // Code 3 is the normal resolved outcome, but it is still dropped in favour of
                    // chain.proceed() when an earlier result exists.
                    dnsResult.setCode(3)
                            .setStatus(response.code)
                            .setMessage(message)
                            .update();
                }
            } catch (HttpException e) {
                // Only HttpException is caught, and status is set to -1 because there is no reply
                // to take a status from; anything else thrown by execute leaves intercept.
                message = new StringBuilder()
                    .append(StringDecoder.decode(new byte[] {
                    }, 41))
                    .append(e)
                    .toString();
                dnsResult = new DnsResult2.Builder(chain, this)
                        .setCode(2)
                        .setStatus(-1)
                        .setMessage(message)
                        .build();
            }
        }

        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[] {
            }, 25), message);
        }

        // If an earlier step already produced a result, this step's own result is discarded and
        // the chain moves on; otherwise this step's result is the answer.
        if (chain.lastResult() != null) {
            if (HttpDnsLogger.traceEnabled) {
                String logMessage = new StringBuilder()
                    .append(StringDecryptor.decrypt(new byte[] {
                    }, 2))
                    .append(chain.lastResult().getMessage())
                    .append(StringDecryptor.decrypt(new byte[] {
                    }, 192))
                    .toString();
                HttpDnsLogger.warnLog(StringDecryptor.decrypt(new byte[] {
                }, 95), logMessage);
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
