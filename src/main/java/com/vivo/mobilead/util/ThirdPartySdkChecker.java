/*
 * Reports whether optional third-party ad SDK classes can be loaded and whether the current
 * platform info allows them. Each public check for a Gdt, Ks or Tt ad format first runs that
 * family's private environment check, which loads one class and then asks ProductCheck, KsSdkCheck
 * or TtSdkCheck. It then loads one or two class names for the format with Class.forName, and
 * finally requires ActivityTracker's platform info to report both that family and isThird.
 * hasBaseSdk only loads one class. Class names are decoded on every call and no result is cached,
 * so each call repeats all loads and checks.
 */
package com.vivo.mobilead.util;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.util.envcheck.KsSdkCheck;
import com.vivo.mobilead.util.envcheck.ProductCheck;
import com.vivo.mobilead.util.envcheck.TtSdkCheck;

public class ThirdPartySdkChecker {
    /**
     * Returns false with no format lookup when the Gdt environment check fails. A missing format
     * class also gives false, but exceptions other than ClassNotFoundException, for example from
     * getPlatformInfo, reach the caller.
     */
    public static boolean hasGdtSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            // Single-argument Class.forName also runs the static initializer of a class that it
            // loads for the first time.
            Class.forName(StringDecoder.decode(new byte[]{}, 63));
            // Both flags must be true; getInstance and getPlatformInfo are called again for each
            // flag.
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same three steps as hasGdtSdk, with a different format class name.
     */
    public static boolean hasGdtBannerSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 28));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A true result here needs the Gdt environment, this splash class and both platform flags.
     */
    public static boolean hasGdtSplashSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 49));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * Two format classes are needed. If the first load fails it throws, so the second name is then
     * neither decoded nor loaded.
     */
    public static boolean hasGdtRewardSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 217));
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 162));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * As with the reward check, both names must resolve, one from each decoder, before the flags
     * are read.
     */
    public static boolean hasGdtInterstitialSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 196));
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 54));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class check that sits behind the same Gdt environment check.
     */
    public static boolean hasGdtNativeSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 72));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class check; a false result can come from the environment check, the class load or
     * either flag.
     */
    public static boolean hasGdtFeedSdk() {
        if (!hasGdtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 169));
            return ActivityTracker.getInstance().getPlatformInfo().isGdt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * Catches every Exception, unlike the format methods, so a failure inside ProductCheck.check
     * or the decode call also turns into false. Errors raised by class loading are not caught.
     */
    private static boolean hasGdtEnvironment() {
        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 125));
            return ProductCheck.check();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for every Ks format check; KsSdkCheck.matchesVersion is consulted only after the class
     * loads.
     */
    private static boolean hasKsEnvironment() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 51));
            return KsSdkCheck.matchesVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for every Tt format check; TtSdkCheck.matchesVersion runs only once the class resolves.
     */
    private static boolean hasTtEnvironment() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 206));
            return TtSdkCheck.matchesVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only shows that the class can be loaded; it uses no environment check and no ActivityTracker
     * flags.
     */
    public static boolean hasBaseSdk() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 226));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Two Ks splash classes must both load, and then isKs and isThird must both be true.
     */
    public static boolean hasKsSplashSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 156));
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 200));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class Ks check, ordered like the other format checks.
     */
    public static boolean hasKsBannerSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 128));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs one reward class in addition to the Ks environment check.
     */
    public static boolean hasKsRewardSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 98));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class Ks check; any other exception escapes the ClassNotFoundException handler.
     */
    public static boolean hasKsFeedSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 78));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Ks check that decodes its class name with StringDecoder, unlike the feed check.
     */
    public static boolean hasKsInterstitialSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 78));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Last Ks format check, with the same gate and flags as the others.
     */
    public static boolean hasKsNativeSdk() {
        if (!hasKsEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 110));
            return ActivityTracker.getInstance().getPlatformInfo().isKs()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The Tt environment check runs first, so no splash class is looked up when it fails.
     */
    public static boolean hasTtSplashSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 232));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Two Tt reward classes must load in order before isTt and isThird are read.
     */
    public static boolean hasTtRewardSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 208));
            Class.forName(StringDecoder.decode(new byte[]{}, 212));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs two fullscreen classes; a failure on the first skips the second.
     */
    public static boolean hasTtFullscreenSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 255));
            Class.forName(StringDecoder.decode(new byte[]{}, 139));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class Tt check gated by hasTtEnvironment.
     */
    public static boolean hasTtBannerSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 196));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class Tt feed check with the usual flag pair.
     */
    public static boolean hasTtFeedSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 180));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Tt check that decodes its class name through StringDecoder.
     */
    public static boolean hasTtInterstitialSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 77));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Single-class Tt check; only ClassNotFoundException is turned into false here.
     */
    public static boolean hasTtNativeSdk() {
        if (!hasTtEnvironment()) {
            return false;
        }

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, 16));
            return ActivityTracker.getInstance().getPlatformInfo().isTt()
                    && ActivityTracker.getInstance().getPlatformInfo().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
