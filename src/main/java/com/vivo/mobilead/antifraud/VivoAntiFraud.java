/*
 * create stores the options and the application context in static fields that the rest of the SDK
 * reads. It then tries to start the device id collector, and starts DeviceIdManager's polling even
 * when the collector threw. Its result only says whether the collector started. The server id
 * callback is a single static slot, so registering again replaces the previous callback.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;

import com.vivo.mobilead.antifraud.identity.DeviceIdCollector;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * The anti-fraud SDK's entry: create() keeps the options, starts the device id collector and the
 * request for this device's server id, whose answer goes to the registered callback.
 */
public final class VivoAntiFraud {

    /**
     * Null until create succeeds. HttpClient.post and ConfigManager read it.
     */
    public static VivoOption option;
    private static IServerSmidCallback serverIdCallback;

    public static boolean create(Application application, VivoOption vivoOption) {
        // Returns false without setting any state.
        if (application == null || vivoOption == null) {
            return false;
        }
        // These are set before the collector starts, because the collectors read the device
        // through AppContextHolder.context.
        option = vivoOption;
        AppContextHolder.context = application;
        boolean collecting = true;
        try {
            DeviceIdCollector.getInstance().init(vivoOption.appId, vivoOption.organization);
        } catch (Throwable e) {
            collecting = false;
        }
        // Polling starts whether or not the collector started.
        DeviceIdManager.getInstance().startPolling();
        return collecting;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public String getConfUrl() {
            return confUrl;
        }

        /** The names of the values not to collect. */
        public void setNotCollect(Set<String> notCollect) {
            // The set is stored as given, and getBlockedSet returns that same set.
            this.notCollect = notCollect;
        }

        public Set<String> getBlockedSet() {
            return notCollect;
        }

        /** No channel, app key or secret is set by the SDK: none. */
        public String getChannel() {
            return null;
        }

        public String getAppKey() {
            return null;
        }

        public String getAppSecret() {
            return null;
        }

        public boolean isRequestEnabled() {
            // True once setUrl has been given any non-null value.
            return url != null;
        }

        public boolean useAlternativeId() {
            // Always false, so this option never selects the alternative id.
            return false;
        }
    }
}
