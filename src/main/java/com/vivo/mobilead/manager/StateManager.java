package com.vivo.mobilead.manager;

/** Whether the app is in front, as the ad SDK's activity callbacks see it. */
public class StateManager {
    private static final StateManager INSTANCE = new StateManager();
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

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
