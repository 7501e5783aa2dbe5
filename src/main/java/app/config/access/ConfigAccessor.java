/*
 * Provides one shared point for reading stored string settings. The constructor builds a
 * StorageHelper from the context or application that AppBridge supplies. Each getter forwards to
 * that helper and returns an empty string whenever the helper is null.
 */
package app.config.access;

import app.common.base.SingletonBase;
import app.core.bridge.AppBridge;
import app.util2.StorageHelper;

public class ConfigAccessor extends SingletonBase {

    public StorageHelper store = null;

    public ConfigAccessor() {
        store = StorageHelper.create(AppBridge.getInstance().getContextOrApp());
    }

    public static ConfigAccessor shared() {
        return (ConfigAccessor) ConfigAccessor.getInstance(ConfigAccessor.class);
    }

    public String getString(String key, String fallback) {
        // A null store returns an empty string, not the caller's fallback.
        if (store == null) {
            return "";
        }
        return store.getString(key, fallback);
    }

    public String getText(String key) {
        if (store == null) {
            return "";
        }
        return store.getText(key);
    }

    public String getTextWithFlag(String key, boolean tryChannelPrefix) {
        if (store == null) {
            return "";
        }
        return store.getTextWithFlag(key, tryChannelPrefix);
    }

}
