package sdk.core.framework.runtime.config;

import app.core.bridge.AppBridge;
import app.util2.SystemUtils2;

/**
 * The app's static settings: the meta-data of its manifest.
 */
public class ConfigManager {

    /**
     * This is created once, when the class loads. The class keeps no copy of any value, so each
     * getString call asks SystemUtils2 again.
     */
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getString(String key) {
        return SystemUtils2.getMetaData(AppBridge.getInstance().getContext(), key);
    }
}
