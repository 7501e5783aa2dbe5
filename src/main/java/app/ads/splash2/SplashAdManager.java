package app.ads.splash2;

import app.remote.config.model.ConfigData;

/**
 * The launch ads' log tag and their config, which LaunchController's limits read; while no config is
 * given, LaunchController lets no ad launch.
 */
public class SplashAdManager {

    public static String logTag = "SplashAdManager";

    /**
     * Static, so there is one config for the whole process. It is set from outside this class.
     */
    public static ConfigData adConfig;
}
