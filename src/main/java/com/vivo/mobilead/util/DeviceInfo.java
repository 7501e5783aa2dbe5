/*
 * Gathers app and device facts once into a process-wide singleton and serves them through getters.
 * The constructor reads the package name, the app version, two package version codes, a string
 * joined from navigation-bar height and screen height, a locale tag, a ROM value and elapsed
 * realtime. All of this sits in one try block, so a failure part-way leaves each later field at
 * its default of 0 or null. getSerial and getNetworkType are not cached and call DeviceUtils2
 * again on each use, with the stored context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 获取手机硬件信息
 */

public class DeviceInfo {

    private static DeviceInfo instance;
    /**
     * The Context given to the first getInstance call is kept for the life of the process. Later
     * calls ignore their argument.
     */
    private Context context;
    //版本号
    private int sdkVersionCode;
    private int osVersionCode;
    private String versionName;
    private int appVersionCode;
    private String osVersion;
    //语种
    private String locale;
    private long bootTime;

    //初始化sdk时间
    private long initTime;

    private String deviceId;

    private String packageName;//包名

    private DeviceInfo(Context context) {
        this.context = context;
        try {
            packageName = this.context.getPackageName();
            appVersionCode = DeviceUtils2.AppInfo.getVersionCode();
            versionName = DeviceUtils2.AppInfo.getVersionName();

            osVersionCode = JumpUtils2.getPackageVersionCode(this.context, StringDecoder.decode(new byte[]{}, 211));
            sdkVersionCode = JumpUtils2.getPackageVersionCode(this.context, StringDecryptor.decrypt2(new byte[]{}, 178));
            String navigationBarHeight = String.valueOf(DeviceUtils2.getNavigationBarHeight());
            String statusBarHeight = String.valueOf(DisplayUtils.getScreenHeight(this.context));
            // osVersion is the navigation-bar height and the screen height joined by a decoded
            // separator.
            osVersion = navigationBarHeight + StringDecoder.decode(new byte[]{}, 28) + statusBarHeight;
            // Records when the singleton was built, which is the first getInstance call.
            initTime = System.currentTimeMillis();
            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The country is appended after a decoded separator only when it is non-empty;
            // otherwise the language code stands alone.
            if (!TextUtils.isEmpty(country)) {
                language += StringDecryptor.decrypt2(new byte[]{}, 97) + country;
            }
            this.locale = language;

            // The results of this call and of getBatteryCapacity below are discarded; the getters
            // call the same methods again when asked.
            DeviceUtils2.getScreenBrightness(context);
            deviceId = DeviceUtils2.getVivoRomInfo();
            DeviceUtils2.getBatteryCapacity(context);
            bootTime = DeviceUtils2.getElapsedRealtime();
        } catch (Exception e) {
            LogUtil.verboseWithThrowable(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt2(new byte[]{}, 215), e);
        }
    }

    /**
     * Synchronizing on the class stops two threads from each building an instance on first use.
     */
    public synchronized static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * 应用的版本号
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * 应用的版本名
     */
    public String getVersionName() {
        return versionName;
    }

    public int getOsVersionCode() {
        return osVersionCode;
    }

    public String getSerial() {
        // Read fresh on each call through the stored context rather than taken from the
        // constructor.
        return DeviceUtils2.getBatteryCapacity(context);
    }

    /**
     * 记录SDK初始化时间
     */
    public long getInitTime() {
        return initTime;
    }

    public long getBootTime() {
        return bootTime;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    /**
     * 语种
     */
    public String getLocale() {
        return locale;
    }

    public int getNetworkType() {
        // Read fresh on each call, like getSerial.
        return DeviceUtils2.getScreenBrightness(context);
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public String getPackageName() {
        return packageName;
    }
}
