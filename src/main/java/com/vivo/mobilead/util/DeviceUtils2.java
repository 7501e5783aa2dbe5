/*
 * Collects display, package and device facts for the ad code and keeps them in static fields. init
 * fills the screen size, density, physical diagonal and pixel density, then loads package version
 * data through the nested AppInfo, which writes back into this class's version fields. getDensity
 * can refresh the metrics lazily when init has not yet produced usable values. The remaining
 * methods read live state on each call: view positions, orientation, brightness, battery, notch
 * support and system command output. Failures mostly end in fixed fallback values rather than
 * exceptions.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceUtils2 {

    /**
     * Stays empty until init completes without an exception; it is not reset if a later step
     * fails.
     */
    private static String packageName = "";
    /**
     * Pixel density, rounded to a whole number, from the pixel diagonal divided by the physical
     * diagonal; it stays 0 until init runs.
     */
    private static long screenPpi;
    /**
     * Physical diagonal in inches; 5 is used whenever it cannot be measured.
     */
    private static double screenInches;
    /**
     * Starts at -1 and versionName at "0" until AppInfo.loadPackageInfo replaces them, so callers
     * can tell unloaded values apart.
     */
    private static int versionCode = -1;
    private static String versionName = "0";
    /**
     * Kept independent of orientation: updateScreenMetrics always stores the smaller side here and
     * the larger in longSidePx.
     */
    private static int shortSidePx;
    private static int longSidePx;
    private static float density;
    /**
     * Set to true only once width, height and density were all read as positive values, and never
     * set back to false.
     */
    private static boolean screenInfoReady;

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Recomputes on every call until valid metrics have been read, so a call made before any
     * context exists retries later instead of keeping the 3.0 fallback forever.
     */
    public static float getDensity() {
        if (density <= 0 || !screenInfoReady) {
            updateScreenMetrics();
        }
        return density;
    }

    public static int getViewScreenY(View view) {
        // getLocationOnScreen fills x at index 0 and y at index 1, so only the vertical offset is
        // returned.
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position[1];
    }

    public static void init(Context context) {
        try {
            // The metrics must be read before the diagonal is computed, because the pixel sides
            // feed the ppi formula on the next lines. Example: 1080 by 1920 gives a diagonal of
            // about 2202.9 px, and over 5 inches that rounds to 441.
            updateScreenMetrics();
            screenInches = calculateScreenInches();
            double diagonalPx = Math.sqrt(Math.pow(shortSidePx, 2) + Math.pow(longSidePx, 2));
            screenPpi = Math.round(diagonalPx / screenInches);
            String manufacturer = Build.MANUFACTURER;
            // Package info is loaded after the screen values, so an exception thrown here still
            // leaves the screen metrics stored, although packageName is then left unset.
            AppInfo.loadPackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecryptor.decrypt(new byte[]{}, 47), StringDecryptor.decrypt(new byte[]{}, 17), e);
            // Only the diagonal is reset here; screenPpi keeps whatever value it had before the
            // exception.
            screenInches = 5;
        }
    }

    public static int getStatusBarHeight() {
        return DisplayUtils.getScreenHeight(ActivityTracker.getInstance().getContext());
    }

    public static int getNavigationBarHeight() {
        return DisplayUtils.getScreenWidth(ActivityTracker.getInstance().getContext());
    }

    public static long getScreenPpi() {
        return screenPpi;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Measures the physical diagonal by dividing each real pixel dimension by the matching dots
     * per inch. Example: 1080 by 2400 at 400 dpi on both axes gives 2.7 and 6.0 inches, and
     * sqrt(7.29 + 36) is about 6.58. It returns 5.0 below API 17, when no context is tracked, or
     * on any failure.
     */
    private static double calculateScreenInches() {
        if (Build.VERSION.SDK_INT >= 17) {
            Context context = ActivityTracker.getInstance().getContext();
            if (context == null) {
                return 5.0;
            }
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 119));
                Point realSize = new Point();
                // getRealSize includes areas such as system bars, unlike the DisplayMetrics pixel
                // sizes, so the diagonal covers the whole panel.
                windowManager.getDefaultDisplay().getRealSize(realSize);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                return Math.sqrt(Math.pow(realSize.x / displayMetrics.xdpi, 2.0)
                        + Math.pow(realSize.y / displayMetrics.ydpi, 2.0));
            } catch (Exception e) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 66), "" + e.getMessage());
                return 5.0;
            }
        }
        return 5.0;
    }

    public static String getVivoRomInfo() {
        // Both command outputs are read only on devices SystemUtils recognises, and their first
        // lines are joined in this order; other devices get an empty string.
        return SystemUtils.isVivoPhone() ? runShellCommand() + runShellCommandAlt() : "";
    }

    /**
     * Returns the first line printed by the command, or null when the process prints nothing. Any
     * exception while starting or reading gives an empty string.
     */
    @Nullable
    private static String runShellCommandAlt() {
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 57));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e2) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Same pattern as runShellCommandAlt: only the first output line is read, null means no
     * output, and an exception gives an empty string.
     */
    @Nullable
    private static String runShellCommand() {
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecryptor.decrypt(new byte[]{}, 2));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e2) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Reads width, height and density from the tracked context and stores the sides by size, not
     * by orientation. Example: a landscape 2400 by 1080 display stores long 2400 and short 1080.
     * Without a context, or on an exception, it falls back to 1080 by 1920 at density 3.0 and
     * leaves screenInfoReady false.
     */
    private static void updateScreenMetrics() {
        int screenWidth;
        int screenHeight;
        try {
            if (ActivityTracker.getInstance().getContext() == null) {
                shortSidePx = 1080;
                longSidePx = 1920;
                density = 3.0f;
                return;
            }
            screenWidth = ActivityTracker.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = ActivityTracker.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            // The swap makes shortSidePx and longSidePx stable across rotation, so the ppi and
            // diagonal inputs do not change when the device turns.
            if (screenHeight < screenWidth) {
                longSidePx = screenWidth;
                shortSidePx = screenHeight;
            } else {
                longSidePx = screenHeight;
                shortSidePx = screenWidth;
            }
            density = ActivityTracker.getInstance().getContext().getResources().getDisplayMetrics().density;
            if (shortSidePx > 0 && longSidePx > 0 && density > 0) {
                screenInfoReady = true;
            }
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecryptor.decrypt(new byte[]{}, 49), StringDecryptor.decrypt(new byte[]{}, 172), e);
            shortSidePx = 1080;
            longSidePx = 1920;
            density = 3.0f;
        }
        // Logging runs after both the normal and the fallback paths, but not after the early
        // return for a missing context.
        String str = StringDecoder.decode(new byte[]{}, 204) + shortSidePx + StringDecryptor.decrypt(new byte[]{}, 63) + longSidePx + StringDecoder.decode(new byte[]{}, 5) + density;
        LogUtil.verbose(StringDecoder.decode(new byte[]{}, 43), str);
    }

    /**
     * Returns its argument so the call can be used as an expression.
     */
    public static int setVersionCode(int newVersionCode) {
        versionCode = newVersionCode;
        return newVersionCode;
    }

    public static int[] getViewVisibleBottomRight(View view) {
        Rect rect = new Rect();
        // Fills the rectangle with the view's visible area in global coordinates; only its right
        // and bottom edges are returned.
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    /**
     * Returns false whenever the context, its resources or its configuration is missing, so
     * callers always get a definite answer.
     */
    public static boolean isLandscape(Context context) {
        boolean landscape;
        if (context == null) {
            return false;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }

        // 2 is Configuration.ORIENTATION_LANDSCAPE; portrait and undefined orientations both count
        // as not landscape.
        if (configuration.orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }
        return landscape;
    }

    public static String setVersionName(String newVersionName) {
        versionName = newVersionName;
        return newVersionName;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, including time spent in deep sleep, so the value does not jump
        // when the wall clock is changed.
        return SystemClock.elapsedRealtime();
    }

    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Returns -1 when the system setting cannot be read, because the exception is swallowed and
     * the default is kept.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int i = -1;
        try {
            i = Settings.System.getInt(contentResolver, StringDecoder.decode(new byte[]{}, 74));
        } catch (Exception e) {
        }
        return i;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        if (resources.getConfiguration() == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Below API 21, or when the lookup throws, it returns a fixed decrypted string. Otherwise it
     * returns the number read through BatteryManager, or -1 when the service is missing, as text.
     */
    public static String getBatteryCapacity(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 129));
                // 4 is BatteryManager.BATTERY_PROPERTY_CAPACITY, the remaining charge as a
                // percentage.
                return String.valueOf(batteryManager != null ? batteryManager.getIntProperty(4) : -1);
            } catch (Exception e) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 224), "" + e.getMessage());
            }
        }
        return StringDecryptor.decrypt(new byte[]{}, 140);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        return configuration.orientation == 2 ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    /**
     * Picks one of three reflective lookups by API level: 30 and above goes through the window's
     * superclass, 28 and 29 use invokeMethod with a Boolean result, and lower levels use
     * invokeMethod expecting the Integer 2. Any exception or error, or a missing method or result,
     * yields false, and the outcome is logged before it is returned.
     */
    public static boolean isNotchScreen(Activity activity) {
        boolean isNotch;
        Method method;
        try {
            isNotch = true;
            if (Build.VERSION.SDK_INT < 30) {
                if (Build.VERSION.SDK_INT >= 28) {
                    Object cutoutResult = invokeMethod(activity, StringDecryptor.decrypt(new byte[]{}, 60), StringDecryptor.decrypt(new byte[]{}, 43));
                    if (cutoutResult != null) {
                        isNotch = ((Boolean) cutoutResult).booleanValue();
                    } else {
                        isNotch = false;
                    }
                } else {
                    Object notchResult = invokeMethod(activity, StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decrypt(new byte[]{}, 146));
                    if (notchResult == null || ((Integer) notchResult).intValue() != 2) {
                        isNotch = false;
                    }
                }
            } else {
                Window window = activity.getWindow();
                // Only methods declared directly on the superclass are searched, so inherited
                // methods of the same name are not found.
                if (window.getClass() != null && window.getClass().getSuperclass() != null) {
                    // the last declared method with the matching name wins
                    Method foundMethod = null;
                    for (Method declaredMethod : window.getClass().getSuperclass().getDeclaredMethods()) {
                        if (declaredMethod != null && StringDecryptor.decrypt(new byte[]{}, 53).equals(declaredMethod.getName())) {
                            foundMethod = declaredMethod;
                        }
                    }
                    method = foundMethod;
                } else {
                    method = null;
                }
                if (method == null) {
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 163));
                    isNotch = false;
                } else {
                    Object result = method.invoke(window);
                    if (result != null) {
                        // The object returned by the first reflective call is searched the same
                        // way, keeping the last declared method whose name matches.
                        for (Method innerMethod : result.getClass().getDeclaredMethods()) {
                            if (innerMethod != null && StringDecoder.decode(new byte[]{}, 157).equals(innerMethod.getName())) {
                                method = innerMethod;
                            }
                        }
                        isNotch = ((Boolean) method.invoke(result)).booleanValue();
                    } else {
                        isNotch = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 181), e);
            isNotch = false;
        } catch (Throwable th) {
            isNotch = false;
        }
        LogUtil.verbose(StringDecryptor.decrypt(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 153) + isNotch);
        return isNotch;
    }

    public static int getScreenWidthPx() {
        return DisplayUtils.getScreenHeight(ActivityTracker.getInstance().getContext());
    }

    /**
     * Looks up a public no-argument method by class and method name and calls it on target. Any
     * failure, including a missing class or method, returns null, which callers treat as not
     * supported.
     */
    private static Object invokeMethod(Object target, String methodClass, String method) {
        try {
            Method invokeMethod = Class.forName(methodClass).getMethod(method, new Class[0]);
            if (invokeMethod != null) {
                invokeMethod.setAccessible(true);
                return invokeMethod.invoke(target, new Object[0]);
            }
            return null;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Holds install times from the package manager and forwards version queries to the outer
     * class, which stores the version values.
     */
    public static class AppInfo {

        /**
         * Volatile so that a value written by loadPackageInfo on one thread is seen by readers on
         * other threads; both fields stay 0 until a load succeeds.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        /**
         * Does nothing when the package manager or package info is missing. A lookup exception is
         * only logged, so earlier values remain.
         */
        public static void loadPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        // Version data is written through the outer setters, so
                        // DeviceUtils2.getVersionCode and AppInfo.getVersionCode always read the
                        // same field.
                        DeviceUtils2.setVersionCode(packageInfo.versionCode);
                        DeviceUtils2.setVersionName(packageInfo.versionName);
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    LogUtil.verbose(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 45) + e);
                }
            }
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }

        public static int getVersionCode() {
            return DeviceUtils2.getVersionCode();
        }

        public static String getVersionName() {
            return DeviceUtils2.getVersionName();
        }
    }
}
