package com.vivo.mobilead.manager;

/** Whether the app is in front, as the ad SDK's activity callbacks see it. */
public class StateManager {
    private static final StateManager INSTANCE = new StateManager();
    /**
     * Starts false, so before the first onResume the app counts as in the background.
     */
    private boolean foreground;

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        foreground = true;
    }

    public void onPause() {
        foreground = false;
    }

    /** An app downloaded from an ad is installed at once while the app is in front, else at its next resume. */
    public boolean isAutoInstall() {
        return foreground;
    }

    /**
     * This sets the same flag as onResume and onPause; the last call wins.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
