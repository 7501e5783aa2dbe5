package com.vivo.mobilead.util.tracker;

/** Told an action of the ad it is bound to. */
public interface ActionListener {
    /**
     * Called with each action event; bound and released through ActionHelper.
     */
    void onAction(ActionEvent event);
}
