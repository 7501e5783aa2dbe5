package ad.model;

import app.util2.LogUtils;

/**
 * Shows and closes the game's ads by name. The ad managers are not in the build yet, so a call is
 * only logged.
 */
public class AdController {

    private static final AdController controller = new AdController();

    public static AdController getController() {
        return controller;
    }

    public void showAd(String name, int width, int height, int x, int y) {
        LogUtils.logD("AdController", "showAd " + name + " " + width + "x" + height + " at " + x + "," + y);
    }

    /** The game came back to the front (the ads shown then are the ad managers'). */
    public void onAppResumed() {
        LogUtils.logD("AdController", "onAppResumed");
    }
}
