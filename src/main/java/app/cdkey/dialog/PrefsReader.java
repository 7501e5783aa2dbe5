package app.cdkey.dialog;

import java.util.HashMap;

/**
 * Values the shell's parts read: the hide-ad flag (kept by GameSdkManager) and the parameters of
 * the deep link the app was last opened with (set by LifecycleDispatcher, read by getLaunchOption).
 */
public class PrefsReader {

    private static final PrefsReader instance = new PrefsReader();

    /** The callback types the StatsApi interface names; nothing calls a member of them. */
    public interface Callback {
    }

    public interface Listener {
    }

    public interface Observer {
    }

    /**
     * Starts as an empty map, not null. The setter keeps the caller's own map, so later changes to
     * that map show here.
     */
    private volatile HashMap<String, String> deeplinkParams = new HashMap<>();

    public static PrefsReader getInstance() {
        return instance;
    }

    /**
     * Read from GameSdkManager on each call; nothing is kept here.
     */
    public int getHideAdFlag() {
        return GameSdkManager.getInstance().getHideAdFlag();
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }
}
