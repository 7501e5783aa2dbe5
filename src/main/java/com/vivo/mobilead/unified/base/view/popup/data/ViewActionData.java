package com.vivo.mobilead.unified.base.view.popup.data;

/** Where an action on a popup was taken: the tap's place in the popup. */
public class ViewActionData {
    /**
     * Coordinates in the tapped button, as AdViewController captures them.
     */
    private final int x;
    private final int y;

    public ViewActionData(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
