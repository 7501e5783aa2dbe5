/*
 * Runs a network probe for a download manager and caches the verdict per network. A response
 * passes when its body matches one of PORTAL_PATTERNS or when the TLS peer cannot be verified.
 * checkAndWait and checkIfIdle start checkAsync, which runs shouldProbe on a handler thread when
 * called from the main looper and inline otherwise. shouldProbe builds the probe URL once, checks
 * the network type and calls probeUrl, which loops over openProbeConnection and readProbeResponse
 * and follows redirects through handleRedirect and RedirectSignal. The verdict and the network
 * name from resolveNetworkName are stored under mLock, and notifyAll wakes any waiters. Separate
 * singletons for types 1 and 2 keep separate state.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CaptivePortalChecker {
    public static final String SHARED_VALUE;
    private static final String INTERNAL_VALUE;

    /**
     * Regular expressions searched case-insensitively anywhere in a 200 or 204 response body; the
     * first one that finds a match makes the probe return true.
     */
    private static final String[] PORTAL_PATTERNS = {
    };

    /**
     * Used as both the connect and the read timeout, in milliseconds, on every probe connection.
     */
    private static final int TIMEOUT_MS = 6000;

    /**
     * Limit on probeUrl's retryCount, which timeouts and redirects both increase, checked only
     * after a timeout.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Used only as the cap on how many leading characters of the SIM operator string are scanned
     * for digits.
     */
    private static final int MAX_PROBE_COUNT = 6;
    /**
     * Once a RedirectState has followed this many redirects, handleRedirect ignores further ones
     * and the probe ends without a match.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Shares the value 0 with STATE_UNKNOWN, so checkIfIdle starts a check only while none has
     * ever run.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_PASSED = 3;
    /**
     * Lazily created singletons for type 1 and type 2; each keeps its own probe URL, state and
     * network name.
     */
    private static CaptivePortalChecker sInstance = null;
    private static CaptivePortalChecker sAltInstance = null;
    /**
     * Guards the result and network name that the check task writes, and is the monitor that
     * checkAndWait waits on.
     */
    private final Object mLock = new Object();
    /**
     * Stays null until first needed, unless the constructor sets it; shouldProbe then builds it
     * from configuration, or sets it to an empty string so later calls return false without asking
     * ConfigManager again.
     */
    public String mProbeUrl = null;
    /**
     * Volatile so that checkAsync and checkAndWait can read the task's result outside mLock.
     */
    private volatile int mState = STATE_UNKNOWN;
    /**
     * Network name recorded with the last finished check; checkAndWait compares it with the
     * current one to decide whether a cached failure still applies.
     */
    private String mSsid = null;
    /**
     * Either 1 or 2; passed to HttpConnectionFactory, and for 2 it lets shouldProbe skip the
     * network type checks.
     */
    private int mType;
    private static final String EXTRA_VALUE;

    /**
     * Carries a redirect chain across probeUrl's attempts: originalUrl stays fixed as the base for
     * resolving Location headers, currentUrl is what the next attempt opens, and redirectCount is
     * compared with MAX_REDIRECTS.
     */
    public static class RedirectState {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;

        private RedirectState() {
        }
    }

    /**
     * Thrown by handleRedirect to make probeUrl retry with the updated currentUrl; because it is
     * not an IOException, readProbeResponse's IOException handler lets it pass.
     */
    public static class RedirectSignal extends Throwable {
        private RedirectSignal() {
        }
    }

    private CaptivePortalChecker(int type) {
        mType = type;

        final String key = StringDecryptor.decrypt2(new byte[]{}, 245);
        final String defaultValue = StringDecoder.decode(new byte[]{}, 135);
        // mProbeUrl is fixed here only when the reflected value differs from the comparison
        // string; otherwise it stays null and shouldProbe fills it from configuration.
        if (!readReflectedValue(key, defaultValue).equals(StringDecryptor.decrypt2(new byte[]{}, 0))) {
            mProbeUrl = StringDecoder.decode(new byte[]{}, 199);
        }
    }

    /**
     * Creates the type 1 checker on first call under the class lock and returns that same object
     * afterwards.
     */
    public static CaptivePortalChecker getInstance() {
        if (null == sInstance) {
            synchronized (CaptivePortalChecker.class) {
                if (null == sInstance) {
                    sInstance = new CaptivePortalChecker(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Same pattern as getInstance, for the type 2 checker.
     */
    public static CaptivePortalChecker getAltInstance() {
        if (null == sAltInstance) {
            synchronized (CaptivePortalChecker.class) {
                if (null == sAltInstance) {
                    sAltInstance = new CaptivePortalChecker(2);
                }
            }
        }
        return sAltInstance;
    }

    /**
     * Returns the leading run of digits from the SIM operator string, scanning at most
     * MAX_PROBE_COUNT characters; it gives null for a null context or an unexpected failure, and
     * "0" when there is no usable operator.
     */
    private String getSimOperatorDigits(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{120, 54, 47, 65, 114, 115, 115, 61, 10}, 183));
            if (tm == null) {
                return String.valueOf(0);
            }
            String operator = tm.getSimOperator();
            // An operator string shorter than five characters gives "0", not null.
            if (operator == null || operator.length() < 5) {
                return String.valueOf(0);
            }
            int maxLen = MAX_PROBE_COUNT;
            StringBuilder prefixDigits = new StringBuilder();
            try {
                int len = operator.length();
                int limit = len > maxLen ? maxLen : len;
                // Leading non-digits are skipped and the first non-digit after any digit ends the
                // scan; for example "ab1234567" is cut to "ab1234" and yields "1234".
                for (int i = 0; i < limit; i++) {
                    char ch = operator.charAt(i);
                    if (!Character.isDigit(ch)) {
                        if (prefixDigits.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    prefixDigits.append(ch);
                }
                return prefixDigits.toString();
            } catch (Exception exSub) {
                exSub.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SSID as WifiInfo reports it, but only while the active network is Wi-Fi; any
     * other case or failure gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 189));
            if (cm == null) {
                return null;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || ConnectivityManager.TYPE_WIFI != networkInfo.getType()) {
                return null;
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 228));
            if (wifiMgr == null) {
                return null;
            }
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (info == null) {
                return null;
            }
            return info.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Identifies the current network for caching: the SSID first, falling back to SIM operator
     * digits when the SSID is null or empty, so this can be "0" or null.
     */
    private String resolveNetworkName(Context context) {
        String networkId = getWifiSsid(context);
        if (TextUtils.isEmpty(networkId)) {
            networkId = getSimOperatorDigits(context);
        }
        return networkId;
    }

    /**
     * True only when the probe URL is non-empty and probeUrl returns true; type 2 always probes,
     * while other types probe only on a connected Wi-Fi network and return false on mobile data.
     */
    private boolean shouldProbe(Context context, int type) {
        if (mProbeUrl == null) {
            String configValue = ConfigManager.getInstance().getValue(StringDecryptor.decrypt2(new byte[]{}, 122), null);
            if (null == configValue) {
                mProbeUrl = "";
            } else {
                // The configured value is wrapped between a fixed prefix and suffix to form the
                // full URL.
                mProbeUrl = StringDecoder.decode(new byte[]{}, 51) + configValue + StringDecoder.decode(new byte[]{}, 19);
            }
        }
        if (TextUtils.isEmpty(mProbeUrl)) {
            return false;
        }
        if (type == 2) {
            return probeUrl(type);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 227));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return probeUrl(type);
            }
        }
        return false;
    }

    /**
     * Calls a public static method that takes one String, found by reflection, and falls back to
     * defaultValue when the lookup or call throws, or when the result is null or empty.
     */
    private static String readReflectedValue(String key, String defaultValue) {
        String value = null;
        try {
            Class c = Class.forName(StringDecoder.decode(new byte[]{}, 202));
            Method get = c.getMethod(StringDecoder.decode(new byte[]{}, 237), String.class);
            value = (String) get.invoke(null, key);
        } catch (Throwable e) {
            value = defaultValue;
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Repeats attempts until one reads a response, a third timeout occurs, another exception
     * aborts, or ten iterations pass. A redirect updates redirectState and loops. The returned
     * flag is readProbeResponse's result from the final completed attempt, and false otherwise.
     */
    private boolean probeUrl(int type) {
        HttpURLConnection conn = null;

        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = redirectState.currentUrl = mProbeUrl;
        boolean success = false;
        int retryCount = 0;
        boolean probeDone = false;
        final int MAX_OUTER_TRIES = 10;
        outer:
        while (!probeDone && retryCount < MAX_OUTER_TRIES) {
            try {
                try {
                    conn = openProbeConnection(redirectState.currentUrl, type);
                    // Returns false at once; conn is null, so the finally block has nothing to
                    // disconnect.
                    if (conn == null) return false;

                    if (readProbeResponse(redirectState, conn)) {
                        success = true;
                    }
                    // Any completed read, whether matched or not, ends the loop.
                    probeDone = true;
                } catch (RedirectSignal ignored) {
                    // redirect detected – loop with updated currentUrl
                    VLog.i(StringDecryptor.decrypt2(new byte[]{}, 37), StringDecryptor.decrypt2(new byte[]{}, 172) + retryCount);
                    // Redirects raise retryCount but never check MAX_RETRIES; they are bounded by
                    // MAX_REDIRECTS and the ten-try loop.
                    retryCount++;
                } catch (SocketTimeoutException timeoutErr) {
                    VLog.i(StringDecryptor.decrypt2(new byte[]{}, 19), StringDecryptor.decrypt2(new byte[]{}, 171) + retryCount);
                    retryCount++;
                    // The counter is shared, so after two redirects a single timeout brings
                    // retryCount to 3 and stops probing.
                    if (retryCount >= MAX_RETRIES) {
                        probeDone = true;
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } catch (Exception outerErr) {
                // Any other exception, such as a malformed URL or a connection failure while
                // opening, aborts with success still false.
                VLog.i(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 243) + outerErr);
                outerErr.printStackTrace();
                break outer;
            }
        }
        String result = StringDecoder.decode(new byte[]{}, 179) + success + StringDecoder.decode(new byte[]{}, 53) + mType;
        VLog.i(StringDecryptor.decrypt2(new byte[]{}, 216), result);
        return success;
    }

    private HttpURLConnection openProbeConnection(String url, int type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) HttpConnectionFactory.getInstance().createConnection(new URL(url), null, type);
        if (null == conn) {
            return null;
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecryptor.decrypt2(new byte[]{}, 48));
        conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decrypt2(new byte[]{}, 109));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * Returns true when the body matches a portal pattern or the TLS peer is unverified; other I/O
     * errors and non-200/204 codes give false, and a followed redirect exits through
     * RedirectSignal.
     */
    private boolean readProbeResponse(RedirectState state, HttpURLConnection conn) throws RedirectSignal {
        InputStream in = null;
        BufferedReader reader = null;
        boolean portalDetected = false;

        try {
            int code = conn.getResponseCode();
            VLog.d(StringDecryptor.decrypt2(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 111) + code);
            boolean shouldFollow = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307;
            if (shouldFollow) {
                // If handleRedirect returns normally, the code is still 3xx, so no body is read
                // and the result is false.
                handleRedirect(state, conn, code);
            }
            if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, StringDecryptor.decrypt2(new byte[]{}, 142)));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so patterns see the body as one line.
                    sb.append(line);
                }
                String responseBody = sb.toString();
                VLog.d(StringDecryptor.decrypt2(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 229) + responseBody);
                if (!TextUtils.isEmpty(responseBody)) {
                    boolean matched = false;
                    for (String pattern : PORTAL_PATTERNS) {
                        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = p.matcher(responseBody);
                        if (matcher.find()) {
                            matched = true;
                            VLog.d(StringDecryptor.decrypt2(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 67) + matcher.group());
                            break;
                        }
                    }
                    if (matched) {
                        portalDetected = true;
                    }
                }
            }
        } catch (SSLPeerUnverifiedException sslErr) {
            VLog.i(StringDecryptor.decrypt2(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 188) + sslErr);
            // Counts as a positive result, the same as a pattern match.
            portalDetected = true;
        } catch (IOException ioErr) {
            VLog.i(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 177) + ioErr);
            ioErr.printStackTrace();
        } finally {
            // The stream is closed before the reader that wraps it; close failures are only
            // printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeErr) {
                    closeErr.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeErr) {
                    closeErr.printStackTrace();
                }
            }

        }
        return portalDetected;
    }

    /**
     * Throws RedirectSignal after storing the resolved target; it returns normally, and the
     * redirect is not followed, when the limit is reached, the Location header is empty or it
     * cannot be parsed.
     */
    private void handleRedirect(RedirectState state, HttpURLConnection conn, int code) throws RedirectSignal {
        VLog.i(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 181) + code);
        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String locationHeader = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 69));
        if (TextUtils.isEmpty(locationHeader)) {
            return;
        }
        VLog.d(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 80) + locationHeader);
        try {
            // Resolution always uses originalUrl, not currentUrl; a Location of "/p" keeps
            // originalUrl's scheme and host and replaces its path.
            URI baseUri = new URI(state.originalUrl);
            URI targetUri = new URI(locationHeader);
            String resolvedUrl = baseUri.resolve(targetUri).toString();
            // The count is raised before the throw, so the next attempt already sees it.
            state.redirectCount++;
            state.currentUrl = resolvedUrl;
            // tells the caller to retry with the resolved location
            throw new RedirectSignal();
        } catch (URISyntaxException redirectErr) {
            String errMsg = StringDecryptor.decrypt2(new byte[]{}, 194) + locationHeader + StringDecryptor.decrypt2(new byte[]{}, 227) + state.originalUrl;
            VLog.d(StringDecryptor.decrypt2(new byte[]{}, 154), errMsg);
        }
    }

    /**
     * Does nothing until DownloadManager is initialised, or while a check is already running. From
     * the main looper the probe is posted to a handler thread; from any other thread it runs
     * inline and blocks until it finishes.
     */
    public void checkAsync(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (mState == STATE_CHECKING) {
            VLog.i(StringDecryptor.decrypt2(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 219) + mType);
            return;
        }
        mState = STATE_CHECKING;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean portalDetected = shouldProbe(context, mType);
                synchronized (mLock) {
                    // A true probe result is recorded as STATE_PASSED and anything else as
                    // STATE_FAILED, together with the network name, before waiters are woken.
                    mState = portalDetected ? STATE_PASSED : STATE_FAILED;
                    mSsid = resolveNetworkName(context);
                    String summary = StringDecoder.decode(new byte[]{}, 75) + mSsid + StringDecryptor.decrypt2(new byte[]{}, 165) + mState;
                    VLog.i(StringDecryptor.decrypt2(new byte[]{}, 69), summary);
                    mLock.notifyAll();
                }
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerThreadManager.getInstance().post2(task, StringDecryptor.decrypt2(new byte[]{}, 240));
        } else {
            task.run();
        }
    }

    public void checkIfIdle(Context context) {
        if (mState == STATE_IDLE) {
            checkAsync(context);
        }
    }

    /**
     * Returns a cached failure without probing when the last check failed on the same network;
     * otherwise it starts or joins a check and waits up to five seconds for it.
     */
    public boolean checkAndWait(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkId = resolveNetworkName(context);
        // A STATE_PASSED result is never reused; for example a passed check on the same SSID still
        // triggers a new probe.
        if (mSsid == null || !mSsid.equals(networkId) || mState != STATE_FAILED) {
            checkAsync(context);
            synchronized (mLock) {
                if (mState != STATE_FAILED && mState != STATE_PASSED) {
                    try {
                        // A single probe may take longer than this wait, since each connect and
                        // read allows six seconds; in that case the state is still STATE_CHECKING
                        // and the method returns false.
                        mLock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return (mState == STATE_PASSED);
    }

    static {
        // Assigned once, when the class is loaded.
        SHARED_VALUE = StringDecoder.decode(new byte[]{}, 182);
        INTERNAL_VALUE = StringDecryptor.decrypt2(new byte[]{}, 203);
        EXTRA_VALUE = StringDecryptor.decrypt2(new byte[]{}, 76);
    }
}
