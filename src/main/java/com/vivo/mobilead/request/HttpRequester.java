/*
 * Sends one HTTP request described by a BaseRequest and hands the parsed reply back to it, with a
 * retry wrapper on top. execute checks the network and cancellation, builds a form-encoded body
 * from the request's header map for type 2, and opens the connection either directly or to an
 * address resolved through HttpDNS. It then sets timeouts and the method, and on status 200 passes
 * the stream to the request's parseResponse and deliver. Any other status, or any exception caught
 * inside, ends in RequestException 40216 after the streams are closed and the connection is
 * disconnected.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Holds one BaseRequest and its DNS and report settings; every call to execute reads them but
 * never changes them.
 */
public class HttpRequester extends AbstractRequest {
    /**
     * Supplies the URL, type, parameter map, charset name, cancellation state and parsing, and
     * receives the delivered result.
     */
    private BaseRequest listener;
    /**
     * The four track fields are used only as arguments to the failure report when DNS resolution
     * returns no address; they stay null with the one-argument constructor.
     */
    private String trackAction;
    private String trackCategory;
    private String trackLabel;
    private String trackValue;
    /**
     * False unless set by the six-argument constructor, and even when true the DNS path also needs
     * config mode 1 and the device check.
     */
    private boolean useHttpDns = false;

    /**
     * Leaves useHttpDns false, so execute always connects directly to the URL's host.
     */
    public HttpRequester(BaseRequest request) {
        this.listener = request;
    }

    /**
     * Calls execute up to retryCount times and returns the first result that does not throw
     * RequestException.
     */
    public Object requestWithRetry(int retryCount) throws RequestException {
        for (int i = 0; i < retryCount; i++) {
            String retry = StringDecryptor.decrypt2(new byte[]{}, 87) + i;
            LogUtil.verbose(StringDecryptor.decrypt2(new byte[]{}, 160), retry);
            try {
                // A RequestException is logged and swallowed so the next attempt runs; any other
                // exception type leaves the loop at once.
                return execute();
            } catch (RequestException e) {
                LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 91), StringDecryptor.decrypt2(new byte[]{}, 163));
            }
        }
        // Reached when every attempt failed or retryCount is zero or less, e.g. 3 gives three
        // execute calls, 0 gives none; the causes of earlier failures are not carried over.
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 183));
    }

    public HttpRequester(BaseRequest request, boolean useHttpDns, String trackCategory, String trackAction, String trackLabel, String trackValue) {
        this.listener = request;
        this.useHttpDns = useHttpDns;
        this.trackCategory = trackCategory;
        this.trackAction = trackAction;
        this.trackLabel = trackLabel;
        this.trackValue = trackValue;
    }

    public Object execute() throws RequestException {
        // The network check runs only while a current activity exists; with none, the request goes
        // straight on to connecting.
        if (ActivityTracker.getInstance().getCurrentActivity() != null
                && NetUtils.isNetworkUnavailable(ActivityTracker.getInstance().getCurrentActivity())) {
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 127));
        }
        String url = this.listener.getUrl();
        // A request cancelled before finishing fails with 402127 before any connection is opened;
        // a finished one passes.
        if (this.listener.isCancelled() && !this.listener.isFinished()) {
            throw new RequestException(402127, StringDecryptor.decrypt2(new byte[]{}, 61));
        }
        String stringBuilder = StringDecryptor.decrypt2(new byte[]{}, 181) + url + StringDecryptor.decrypt2(new byte[]{}, 37);
        LogUtil.verbose(StringDecryptor.decrypt2(new byte[]{}, 205), stringBuilder);
        int type = this.listener.getType();
        Uri.Builder builder = new Uri.Builder();
        // For type 2 the header map becomes form parameters, e.g. {a=1, b=x y} encodes to
        // "a=1&b=x%20y", 11 bytes of body.
        if (type == 2) {
            Map headers = this.listener.getHeaders();
            if (headers == null) {
                headers = new HashMap();
            }
            for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // Null when no parameters were appended, so it becomes "" and a type 2 body is then zero
        // bytes long.
        String encodedQuery = builder.build().getEncodedQuery();
        if (encodedQuery == null) {
            encodedQuery = "";
        }
        LogUtil.verbose(StringDecryptor.decrypt2(new byte[]{}, 31), StringDecryptor.decrypt2(new byte[]{}, 90) + url);
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            try {
                URL parsedUrl = new URL(url);
                if (this.useHttpDns && AdConfigManager.getInstance().getHttpDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                    // resolve the host through HttpDNS and connect to the first address returned
                    String host = parsedUrl.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decrypt2(new byte[]{}, 60), host);
                    if (ips != null && ips.length > 0) {
                        httpURLConnection = openConnectionWithSni(url.replaceFirst(host, ips[0]), true, host);
                        // The original host name is sent as a header value, since the connection
                        // URL now carries only the address.
                        httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 154), host);
                    } else {
                        // With no address returned, the request goes to the original URL, and the
                        // failure report runs on a small pool so it does not delay the request.
                        httpURLConnection = openConnection(url);
                        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                AdReporter.reportHttpDnsFailure(trackCategory, trackAction, trackLabel, trackValue);
                            }
                        });
                    }
                } else {
                    httpURLConnection = openConnection(url);
                }
                // Connect and read each get their own 10 second limit.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                if (type == 2) {
                    httpURLConnection.setDoOutput(true);
                    // The fixed length is counted from default-charset bytes while the body is
                    // encoded with the charset named by listener.getMethod(); a percent-encoded
                    // query is ASCII, so both counts match for ASCII-compatible charsets.
                    httpURLConnection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                    httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 217));
                    outputStream = httpURLConnection.getOutputStream();
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                    bufferedOutputStream.write(encodedQuery.getBytes(this.listener.getMethod()));
                    bufferedOutputStream.flush();
                    // The buffered stream is closed and nulled here so the handlers below do not
                    // close it again.
                    bufferedOutputStream.close();
                    bufferedOutputStream = null;
                    outputStream.close();
                } else if (type == 1) {
                    // Type 1 sets its method explicitly; any other type except 2 keeps
                    // HttpURLConnection's default GET.
                    httpURLConnection.setRequestMethod(StringDecryptor.decrypt2(new byte[]{}, 31));
                }
                // Reading the header fields sends the request, so the method and body must be set
                // before this line; multi-valued headers are collapsed to one value each.
                Map<String, String> toSingleValueMap = AdStatsHelper.toSingleValueMap(httpURLConnection.getHeaderFields());
                String tag = StringDecryptor.decrypt2(new byte[]{}, 56);
                LogUtil.verbose(tag, StringDecryptor.decrypt2(new byte[]{}, 57) + httpURLConnection.getResponseCode());
                // Only 200 counts as success; any other code, including other 2xx codes, falls
                // through to the 40216 failure.
                if (httpURLConnection.getResponseCode() == 200) {
                    inputStream = httpURLConnection.getInputStream();
                    outputStream = null;
                    // parseResponse reads the stream; deliver is skipped for a null result, but
                    // null is still returned to the caller.
                    Object parseResponse = this.listener.parseResponse(new EncryptedResponse(inputStream, toSingleValueMap));
                    if (parseResponse != null) {
                        this.listener.deliver(parseResponse);
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            LogUtil.info(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decrypt2(new byte[]{}, 100) + e);
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    return parseResponse;
                }
                // A non-200 reply leaves the try here and ends in the disconnect and exception
                // after it.
                LogUtil.verbose(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 88) + "false");
            } catch (EOFException e) {
                LogUtil.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 200), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 1) + e2);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 132), StringDecryptor.decrypt2(new byte[]{}, 157) + e2);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 65), StringDecryptor.decrypt2(new byte[]{}, 75) + e2);
                    }
                }
            } catch (IOException e) {
                LogUtil.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 148), StringDecryptor.decrypt2(new byte[]{}, 77), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 221), StringDecryptor.decrypt2(new byte[]{}, 10) + e2);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 147) + e2);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 99), StringDecryptor.decrypt2(new byte[]{}, 92) + e2);
                    }
                }
            } catch (Exception e) {
                LogUtil.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 49), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 173) + e2);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 122) + e2);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 20) + e2);
                    }
                }
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 33) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 254) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decrypt2(new byte[]{}, 132) + e);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        // Reached after a non-200 reply or a handled exception, so the connection is released
        // before the failure is thrown.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 10));
    }

    /**
     * Plain connection with no SNI handling; the empty host is never read on this path.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        return openConnectionWithSni(url, false, "");
    }

    /**
     * Opens the URL and, for HTTPS only, installs either SNI handling for an address-based URL or
     * the helper's default SSL factory.
     */
    private HttpURLConnection openConnectionWithSni(String url, boolean sni, String host) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        // Plain HTTP connections are returned with no changes, so an address URL there relies on
        // the host header set by execute.
        if (httpURLConnection instanceof HttpsURLConnection) {
            if (sni) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                httpsURLConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsURLConnection));
                // the URL holds an IP address, so the certificate is checked against the original host
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } else {
                // Non-SNI HTTPS connections get the helper's SSL setup with the default hostname
                // check against the URL's host.
                AdStatsHelper.useDefaultSslFactory((HttpsURLConnection) httpURLConnection);
            }
        }
        return httpURLConnection;
    }
}
