package app.sdk.common.config.env;

/**
 * The build's own settings: the value of its config switch (ViewUtils.isEnabled reads it). Nothing in
 * this tree gives the build one, so it is off.
 */
public class BuildInfo {
    private static final BuildInfo instance = new BuildInfo();

    public static BuildInfo getInstance() {
        return instance;
    }

    public String getConfigValue() {
        // A constant "", so the switch cannot turn on while the app runs.
        return "";
    }
}
