/*
 * Holds init options and moves them to and from a string map under fixed keys; the init callback
 * lives only in the object and never enters the map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/**
 * 初始化配置：主进程名、应用类型与是否已同意隐私协议
 */
public class VivoConfigInfo {
    private static final String PROCESS_NAME = "processName";
    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";

    private String processName;
    /**
     * Stays -1 when the map gives no appType value.
     */
    private int appType = -1;
    private boolean passPrivacy;
    private InitCallback initCallback;

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        processName = map.get(PROCESS_NAME);
        String type = map.get(APP_TYPE);
        if (!TextUtils.isEmpty(type)) {
            // A non-numeric value makes parseInt throw NumberFormatException out of fromMap.
            appType = Integer.parseInt(type);
        }
        // parseBoolean gives false for a missing key, or for anything other than true in any
        // letter case.
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
    }

    /**
     * appType and passPrivacy are always written, so fromMap reads back -1 and false unchanged; a
     * null processName is left out, and reading the missing key gives null again.
     */
    public void appendToMap(Map<String, String> map) {
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
    }

    public String getProcessName() {
        return processName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }
}
