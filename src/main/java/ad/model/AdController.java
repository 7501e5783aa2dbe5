package ad.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.util2.LogUtils;

/**
 * Shows and closes the game's ads by name, and takes the app's lifecycle for them from the ad
 * service (ads.service.AdServiceImpl): the application goes to AdManager. The ad managers are not in
 * the build yet, so a call to show an ad, and the activity's lifecycle, are only logged.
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

    public void applicationAttachBaseContext(Application application, Context context) {
        LogUtils.logD("AdController", "applicationAttachBaseContext");
    }

    public void applicationOnCreate(Application application) {
        AdManager.getInstance().init(application);
    }

    public void init() {
        LogUtils.logD("AdController", "init");
    }

    public void activityOnCreate(Activity activity) {
        LogUtils.logD("AdController", "activityOnCreate " + activity);
    }

    public void activityOnResume(Activity activity) {
        LogUtils.logD("AdController", "activityOnResume " + activity);
    }

    public void activityOnPause(Activity activity) {
        LogUtils.logD("AdController", "activityOnPause " + activity);
    }

    public void handleActivityDestroy(Activity activity) {
        LogUtils.logD("AdController", "handleActivityDestroy " + activity);
    }
}
