/*
 * Resolves the identifier reported for the device and fetches a server-issued one. A shared
 * instance from InstanceHolder owns one IdRequest wired to callbackHandler. startPolling submits
 * pollTask, which waits for DeviceState to be ready and then sends that request through
 * IdRequestTask. The reply flows into parseServerId, which stores the server id and updates
 * RequestLimiter, while failures are mapped to -1, -2 or -3 for the server-id callback.
 * getDeviceId reads the cached, stored or local id in that order, and fetchDeviceId runs it or a
 * fresh request on a new thread.
 */
package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.cache.FailedRequestStore;
import com.vivo.mobilead.antifraud.report.limit.RequestLimiter;
import com.vivo.mobilead.antifraud.device.DeviceState;
import com.vivo.mobilead.antifraud.log.IoUtils;
import com.vivo.mobilead.antifraud.log.TextCodec;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;
import com.vivo.mobilead.antifraud.network.request.RequestCallback;
import com.vivo.mobilead.antifraud.network.request.RequestParams;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import stringguard.core.runtime.table.codec.PrimaryStrings;
import stringguard.core.runtime.table.codec.SecondaryStrings;

import org.json.JSONObject;

public class DeviceIdManager implements DeviceInfoSource, AppIdSource {

    /**
     * Returns null for an empty id, and returns id unchanged when it already starts with a fixed
     * marker. Otherwise the result is a leading text chosen by tag_peri, then the prefix (a fixed
     * default when prefix_peri is empty), then id. A prefix that starts with a second marker drops
     * the leading text, and a prefix equal to id is swapped for another fixed value so the id does
     * not appear twice.
     */
    public static String buildId(String prefix_peri,String id,boolean tag_peri) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String prefix_inter;
        if (TextUtils.isEmpty(prefix_peri)) {
            prefix_inter = SecondaryStrings.decode(new byte[]{}, 73);
        } else {
            prefix_inter = prefix_peri;
        }
        if (id.startsWith(SecondaryStrings.decode(new byte[]{}, 41))) {
            return id;
        }
        StringBuilder sb;
        if (prefix_inter.startsWith(SecondaryStrings.decode(new byte[]{}, 175))) {
            sb = new StringBuilder();
        } else {
            if (prefix_inter.equals(id)) {
                prefix_inter = SecondaryStrings.decode(new byte[]{}, 52);
            }
            if (tag_peri) {
                sb = new StringBuilder(PrimaryStrings.decode(new byte[]{}, 188));
            } else {
                sb = new StringBuilder(SecondaryStrings.decode(new byte[]{}, 108));
            }
        }
        return sb.append(prefix_inter).append(id).toString();
    }

    private static final int CODE_FAILED_PRIMARY = -1;
    private static final int CODE_FAILED_SECONDARY = -2;
    private static final int CODE_FAILED_UNKNOWN = -3;
    private static final String DEFAULT_VALUE = null;
    private static int lastErrorCode = -4;
    private RequestCallback callbackHandler;
    private AtomicInteger retryCount;
    private IdRequest request;

    private ScheduledTask pollTask;

    /**
     * Both limits default to -1 when absent, so the limiter changes only when the config carries
     * both values as non-negative numbers; either field alone is ignored.
     */
    private static void parseConfig(JSONObject json) {
        int max_request_per_day = json.optInt(SecondaryStrings.decode(new byte[]{}, 47), -1);
        int min_interval_second = json.optInt(PrimaryStrings.decode(new byte[]{}, 117), -1);
        if (max_request_per_day >= 0 && min_interval_second >= 0) {
            RequestLimiter.getInstance().updateLimits(min_interval_second,max_request_per_day);
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.get();
    }

    private DeviceIdManager() {
        this.retryCount = new AtomicInteger(0);
        this.pollTask = new ScheduledTask(true, 1) {
            @Override
            public final void run() {
                try {
                    // retryCount is shared across runs of this task. It is reset to zero once the
                    // device is ready, the limit is passed or no positive limit is configured, so
                    // a later startPolling gets the full number of waits again. Example: with a
                    // limit of 3 and a device that never becomes ready, the task re-posts three
                    // times (about three seconds) and then sends anyway.
                    ServerConfig con = ConfigManager.getInstance().getServerConfig();
                    // Re-post with a one second delay until the device is ready or the retry limit is reached
                    if (con != null && con.getRetryLimit() > 0 && !DeviceState.isReady() && retryCount.incrementAndGet() <= con.getRetryLimit()) {
                        ThreadDispatcher.getInstance().postDelayed(this, 1, 1000L, false);
                    } else {
                        retryCount.set(0);
                        // The request built in the constructor is reused for every poll, so its
                        // callback is callbackHandler each time.
                        IdRequest task = request;
                        if (VivoAntiFraud.option.isRequestEnabled()) {
                            new IdRequestTask(task, task.enabled, task.maxRetries, false, 0, false).submit();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        this.callbackHandler = new RequestCallback<Object>(true, 2) {
            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 1100 is treated as success; any other code goes through onFailure
                    // with the server's value so it is stored and mapped there.
                    int errCode = json.getInt(SecondaryStrings.decode(new byte[]{}, 160));
                    if (errCode != 1100) {
                        onFailure("", errCode);
                        return;
                    }
                    // A reply to a request whose params are marked expired is not parsed; the
                    // server-id callback gets -3 directly.
                    if (this.params.expired) {
                        VivoAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }
                    if (!parseServerId(json)) {
                        onFailure("", errCode);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String str, int err) {
                // On code 1902 with another attempt left (attempt + 1 below maxAttempts), the body
                // is replaced by a fresh registry id, index 1 with the alternative-id option and 0
                // otherwise, so the retry sends that id. On the last attempt the body is kept.
                if (err == 1902) {
                    RequestParams requestParams = this.params;

                    int isAlternative = 0;
                    if (requestParams.attempt + 1 < requestParams.maxAttempts) {

                        if (VivoAntiFraud.option.useAlternativeId()) {
                            isAlternative = 1;
                        }
                        String alternativeId = IdSourceRegistry.getInstance().getId(isAlternative);

                        this.params.body = alternativeId.getBytes();
                    }
                }
                // Only when super.onFailure returns true are the body and URL put in
                // FailedRequestStore and the code mapped: 0 or 1 become -1, 2 or 3 become -2, and
                // anything else, such as 1902, becomes -3.
                boolean eligible = super.onFailure(str, err);
                if (eligible) {
                    FailedRequestStore.getInstance().store(new String(this.params.body), this.params.url);
                    if (err != 0 && err != 1) {
                        if (err == 2 || err == 3) {
                            err = DeviceIdManager.CODE_FAILED_SECONDARY;
                        } else {
                            err = DeviceIdManager.CODE_FAILED_UNKNOWN;
                        }
                    } else {
                        err = DeviceIdManager.CODE_FAILED_PRIMARY;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(err);
                    }
                }
                return eligible;
            }
        };
        // Created after callbackHandler so the request holds the handler; this instance is both
        // the device-info and the app-id source, and IdRequestTask queries both on each run.
        this.request = new IdRequest(this, this, true, 1, this.callbackHandler, "");
    }

    public DeviceIdManager(byte b) {
        this();
    }

    /**
     * Synchronized on the instance, so two callers do not load from ServerIdStore and fill the
     * cache at the same time. Lookup order is the server id cached in AppContextHolder, then the
     * persisted server id (copied into the cache), then IdSourceRegistry's local id, each behind
     * its own fixed prefix. When none exists, the result is a prefixed, encoded string carrying a
     * registry id or an error report instead.
     */
    public final synchronized String getDeviceId() {
        String id;
        if (!TextUtils.isEmpty(AppContextHolder.serverId)) {
            return PrimaryStrings.decode(new byte[]{}, 96) + AppContextHolder.serverId;
        }
        id = ServerIdStore.getInstance().load();
        if (!TextUtils.isEmpty(id)) {
            AppContextHolder.serverId = id;
            return SecondaryStrings.decode(new byte[]{}, 207) + AppContextHolder.serverId;
        }
        id = IdSourceRegistry.getInstance().getLocalId();
        if (!TextUtils.isEmpty(id)) {
            return PrimaryStrings.decode(new byte[]{}, 63) + id;
        }
        String errorMsg;
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options, errorMsg is a decoded fixed text and control falls through to the end,
        // where it becomes the message of an IllegalAccessException whose encoded report is
        // returned.
        if (option == null) {
            errorMsg = TextCodec.decodeHex(SecondaryStrings.decode(new byte[]{}, 132));
        } else {

            int calId = option.useAlternativeId()?1:0;

            // Same index rule as the 1902 retry: 1 with the alternative-id option, otherwise 0.
            String calId_str = IdSourceRegistry.getInstance().getId(calId);
            if (!TextUtils.isEmpty(calId_str)) {
                try {
                    // If encoding the id fails, a report of that failure is encoded instead, and
                    // if that also fails the exception text is Base64-encoded, so this block
                    // returns a string on each path.
                    errorMsg = SecondaryStrings.decode(new byte[]{}, 207) + IoUtils.encode(calId_str.getBytes());
                } catch (Exception e) {
                    try {
                        errorMsg = PrimaryStrings.decode(new byte[]{}, 91) + IoUtils.encode(AntiFraudReporter.getInstance().buildReport(e).getBytes());
                    } catch (Exception e2) {
                        errorMsg = PrimaryStrings.decode(new byte[]{}, 92) + Base64.encodeToString(e2.toString().getBytes(), 0);
                    }
                }
                return errorMsg;
            }
            try {
                // With no registry id either, a report of a new IllegalStateException is encoded
                // in its place.
                errorMsg = PrimaryStrings.decode(new byte[]{}, 20) + IoUtils.encode(AntiFraudReporter.getInstance().buildReport(new IllegalStateException()).getBytes());
            } catch (IOException e3) {
                errorMsg = SecondaryStrings.decode(new byte[]{}, 185) + Base64.encodeToString(e3.toString().getBytes(), 0);
            }
            return errorMsg;
        }
        id = PrimaryStrings.decode(new byte[]{}, 78);
        try {
            id = id + IoUtils.encode(AntiFraudReporter.getInstance().buildReport(new IllegalAccessException(errorMsg)).getBytes());
        } catch (Exception e4) {
            id = SecondaryStrings.decode(new byte[]{}, 36) + Base64.encodeToString((errorMsg + PrimaryStrings.decode(new byte[]{}, 39) + e4).getBytes(), 0);
        }
        return id;
    }

    public final void startPolling() {
        this.pollTask.submit();
    }

    /**
     * Each call starts a new thread, so callbacks run off the caller's thread. Without refresh,
     * the getDeviceId result is passed on, or onError(-3) if it is empty. With refresh, a separate
     * IdRequest with its own callback is sent, leaving the shared request and callbackHandler
     * untouched. With refresh and a null callback nothing is sent.
     */
    public final void fetchDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (!refresh) {
                    String localId = DeviceIdManager.this.getDeviceId();
                    if (!TextUtils.isEmpty(localId)) {
                        if (callback != null) {
                            callback.onSuccess(localId);
                            return;
                        }
                    } else if (callback != null) {
                        callback.onError(DeviceIdManager.CODE_FAILED_UNKNOWN);
                        return;
                    }
                } else if (callback != null) {
                    IdRequest idRequest = new IdRequest(DeviceIdManager.this, DeviceIdManager.this, true, 1, null, "");
                    idRequest.callback = new RequestCallback<String>(true, 2) {
                        @Override
                        public final void onSuccess(String response) {
                            try {
                                if (!DeviceIdManager.this.parseServerId(new JSONObject(response))) {
                                    onFailure("", DeviceIdManager.CODE_FAILED_UNKNOWN);
                                } else {
                                    // After a successful parse the new id is in ServerIdStore and
                                    // possibly AppContextHolder, so getDeviceId returns it with
                                    // its prefix.
                                    callback.onSuccess(DeviceIdManager.this.getDeviceId());
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public final boolean onFailure(String str, int err) {
                            // Only failures for which super.onFailure returns true reach the
                            // caller, always as -3; unlike callbackHandler, nothing is put in
                            // FailedRequestStore.
                            boolean eligible = super.onFailure(str, err);
                            if (eligible) {
                                callback.onError(DeviceIdManager.CODE_FAILED_UNKNOWN);
                            }
                            return eligible;
                        }
                    };
                    new IdRequestTask(idRequest, idRequest.enabled, idRequest.maxRetries, false, 0, false).submit();
                }
            }
        }).start();
    }

    /**
     * Returns false when the data object is missing, reading it throws or the server id is empty.
     * Limits from the same object are applied first, even when the id is missing. From the save
     * on, the result is true even if save or a later step throws. AppContextHolder.serverId is set
     * only when a server-id callback is registered; otherwise getDeviceId picks the id up from
     * ServerIdStore.
     */
    public final boolean parseServerId(JSONObject response) {
        String serverId;
        try {
            int maxReqs;

            int minInterval;

            JSONObject data = response.getJSONObject(TextCodec.decodeHex(PrimaryStrings.decode(new byte[]{}, 125)));
            serverId = data.optString(TextCodec.decodeHex(PrimaryStrings.decode(new byte[]{}, 82)));
            maxReqs = data.optInt(PrimaryStrings.decode(new byte[]{}, 191), -1);
            minInterval = data.optInt(SecondaryStrings.decode(new byte[]{}, 74), -1);
            if (maxReqs >= 0 && minInterval >= 0) {
                RequestLimiter.getInstance().updateLimits(minInterval,maxReqs);
            }
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
            try {
                ServerIdStore.getInstance().save(serverId);
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    AppContextHolder.serverId = serverId;
                    VivoAntiFraud.getServerIdCallback().onSuccess(SecondaryStrings.decode(new byte[]{}, 47) +serverId);
                }
                ThreadDispatcher.quitAllThreads();
                return true;
            } catch (Exception e) {
                return true;
            }
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * The instance is created when get first runs, and class initialization makes that happen once
     * even across threads.
     */
    public static final class InstanceHolder {

        private static final DeviceIdManager instance = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager get() {
            return instance;
        }
    }

    @Override
    public String getDeviceInfo() {

        // Builds a registry index from two bits. Example: no server config and the alternative-id
        // option on give 2 | 1 = 3, while a config with the secondary id off and the option off
        // give 0.
        int alternative = 0;

        ServerConfig config = ConfigManager.getInstance().getServerConfig();
        if (config != null) {
            if (config.isSecondaryIdEnabled()) {
                alternative = 1;
            }
        } else {
            alternative = 1;
        }

        // bit 1: no server config or secondary id enabled, bit 0: alternative id option
        int identityId = alternative != 0?2:0;

        if (VivoAntiFraud.option.useAlternativeId()) {
            identityId = identityId | 1;
        }
        return IdSourceRegistry.getInstance().getId(identityId);
    }

    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Carries the sources and results of one id request: IdRequestTask fills deviceId and appId
     * from the two sources on each run and posts deviceId, and callback receives the reply. The
     * static accessors below reach the private fields.
     */
    public static class IdRequest {
        public RequestCallback<?> callback;
        public boolean enabled;
        public int maxRetries;
        private String appId;
        private String deviceId;
        private String prefix;
        private AppIdSource idSource;
        private DeviceInfoSource infoSource;

        public IdRequest() {
            this.deviceId = null;
            this.appId = null;
            this.idSource = null;
            this.callback = null;
        }

        /**
         * enabled and maxRetries are set to true and 1 here, and enabled2 and maxRetries2 are not
         * read; this() clears the other fields first.
         */
        public IdRequest(DeviceInfoSource idProvider, AppIdSource key, boolean enabled2, int maxRetries2, RequestCallback<?> callback, String prefix) {
            this();
            this.infoSource = idProvider;
            this.idSource = key;
            this.enabled = true;
            this.maxRetries = 1;
            this.callback = callback;
            this.prefix = prefix;
        }

        /**
         * Nothing is sent while the request option is off; the parameter, not the field, becomes
         * the task's enabled flag.
         */
        private void sendRequest(boolean enabled) {
            if (VivoAntiFraud.option.isRequestEnabled()) {
                new IdRequestTask(this, enabled, maxRetries, false, 0L, false).submit();
            }
        }

        public final void execute() {
            sendRequest(enabled);
        }

        public static DeviceInfoSource getIdProvider(IdRequest request) {
            return request.infoSource;
        }

        /**
         * Returns its argument so a caller can store and use the value in one expression.
         */
        public static String setResultId(IdRequest request, String deviceId) {
            request.deviceId = deviceId;
            return deviceId;
        }

        public static String getResultId(IdRequest request) {
            return request.deviceId;
        }

        public static String setAppId(IdRequest request, String appId) {
            request.appId = appId;
            return appId;
        }

        public static String getAppId(IdRequest request) {
            return request.appId;
        }

        public static AppIdSource getAppKeyProvider(IdRequest request) {
            return request.idSource;
        }

        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";

        private static String deviceModel = "";

        private static boolean debugMode;

        private static boolean useLocal;

        private static int errorLimit = -1;

        private static String channel = "";
    }
}
