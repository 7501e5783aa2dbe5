package lib.sdk.common.util.device.info;

import android.os.Build;

/**
 * The device's maker and model, the two parts of its key.
 */
public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Both values come from Build and stay fixed while the process runs.
     */
    public String getKeyPrefix() {
        return Build.MANUFACTURER;
    }

    public String getKeySuffix() {
        return Build.MODEL;
    }
}
