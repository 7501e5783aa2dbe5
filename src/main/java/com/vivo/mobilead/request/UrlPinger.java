/*
 * Checks whether a URL answers with a success or redirect status by sending one request and
 * reading only the status code. Under the right conditions it resolves the host through HTTP DNS
 * and connects to the returned IP, keeping the original host name for TLS SNI and certificate
 * checks. If HTTP DNS returns no address, it falls back to an ordinary connection and sends a
 * report on a background pool. Every exit closes the connection, and every exception except an
 * Error becomes a false result.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.CloseUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.DeviceInfoCache;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Not thread-bound: each ping() opens and closes its own connection, and the fields only feed the
 * fallback report.
 */
public class UrlPinger extends AbstractRequest {
    private boolean useHttpDns = false;
    private String pkgName;
    private String appVersion;
    private String channel;
    private String extra;

    public UrlPinger(boolean useHttpDns, String pkgName, String appVersion, String channel, String extra) {
        this.useHttpDns = useHttpDns;
        this.pkgName = pkgName;
        this.appVersion = appVersion;
        this.channel = channel;
        this.extra = extra;
    }

    public boolean ping(String url) {
        Context context = ActivityTracker.getInstance().getContext();
        boolean ret = false;
        // A missing context skips the network check and goes straight to the request, so false is
        // returned early only when a context exists and reports no network.
        if (context != null && NetUtils.isNetworkUnavailable(ActivityTracker.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            try {
                URL urlObj = new URL(url);
                // HTTP DNS is used only when the constructor flag is set, the config mode is
                // exactly 1, and the SystemUtils device check passes; otherwise the URL is opened
                // as given.
                if (this.useHttpDns && AdConfigManager.getInstance().getHttpDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                    String host = urlObj.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decrypt2(new byte[0], 201), host);
                    if (ips != null && ips.length > 0) {
                        // connect to the resolved IP, keeping the original host for SNI and certificate checks
                        String replaceUrl = url.replaceFirst(host, ips[0]);
                        connection = openConnectionWithSni(new URL(replaceUrl), true, host);
                        // The original host is set as a request property because the connection
                        // itself now targets the IP.
                        connection.setRequestProperty(StringDecryptor.decrypt2(new byte[0], 97), host);
                    } else {
                        connection = openConnection(urlObj);
                        // The report runs on a pool so the ping does not wait for it; the fields
                        // it sends are those passed to the constructor.
                        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                AdReporter.sendEvent(pkgName, appVersion, channel, extra);
                            }
                        });
                    }
                } else {
                    connection = openConnection(urlObj);
                }
                // Both connect and read are capped at ten seconds, so a silent server fails the
                // ping within about twenty seconds.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[0], 124));
                connection.setRequestProperty(StringDecoder.decode(new byte[0], 72), DeviceInfoCache.getInstance().getUserAgent());
                int responseCode = connection.getResponseCode();
                LogUtil.verbose(StringDecryptor.decrypt2(new byte[0], 40), StringDecryptor.decrypt2(new byte[0], 30) + responseCode);
                // Any status from 200 to 399 counts as reachable; for example, 204 or 302 gives
                // true, while 404 or 500 gives false.
                ret = responseCode >= 200 && responseCode <= 399;
            } catch (EOFException e) {
                LogUtil.infoWithThrowable(StringDecryptor.decrypt2(new byte[0], 150), StringDecoder.decode(new byte[0], 87), e);
                try {
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    LogUtil.info(StringDecryptor.decrypt2(new byte[0], 186), StringDecoder.decode(new byte[0], 123) + ex);
                }
                return ret;
            } catch (IOException e2) {
                LogUtil.infoWithThrowable(StringDecoder.decode(new byte[0], 22), StringDecryptor.decrypt2(new byte[0], 226), e2);
                try {
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    LogUtil.info(StringDecryptor.decrypt2(new byte[0], 90), StringDecoder.decode(new byte[0], 163) + ex);
                }
                return ret;
            } catch (Exception e3) {
                LogUtil.infoWithThrowable(StringDecryptor.decrypt2(new byte[0], 247), StringDecoder.decode(new byte[0], 92), e3);
                try {
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    CloseUtils.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception ex) {
                    LogUtil.info(StringDecoder.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 77) + ex);
                }
                return ret;
            }
        } catch (Throwable t) {
            try {
                CloseUtils.closeQuietly(new Closeable[]{null});
                CloseUtils.closeQuietly(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                LogUtil.info(StringDecoder.decode(new byte[0], 10), StringDecoder.decode(new byte[0], 118) + ex);
            }
            throw t;
        }
        // Normal path: close the connection after reading the status, then return the computed
        // result.
        try {
            CloseUtils.closeQuietly(new Closeable[]{null});
            CloseUtils.closeQuietly(new Closeable[]{null});
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception exp) {
            LogUtil.info(StringDecoder.decode(new byte[0], 1), StringDecoder.decode(new byte[0], 16) + exp);
        }
        return ret;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnectionWithSni(url, false, "");
    }

    /**
     * Plain HTTP connections come back unchanged; HTTPS gets either the SNI socket factory with an
     * original-host verifier or, when SNI is off, the default SSL setup from AdStatsHelper.
     */
    private HttpURLConnection openConnectionWithSni(URL url, boolean isUseSni, final String originalHostName) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (!(conn instanceof HttpsURLConnection)) {
            return conn;
        }
        if (isUseSni) {
            HttpsURLConnection cast = (HttpsURLConnection) conn;
            cast.setSSLSocketFactory(new TlsSniSocketFactory(cast));
            // the URL holds an IP, so the certificate is checked against the original host
            cast.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The default verifier checks the certificate against originalHostName instead
                    // of the IP in the URL, so a certificate issued for the host still passes.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(originalHostName, session);
                }
            });
            return conn;
        }
        AdStatsHelper.useDefaultSslFactory((HttpsURLConnection) conn);
        return conn;
    }
}
