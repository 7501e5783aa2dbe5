/*
 * Declares the hooks every analytics adapter must implement: application start, in-game purchases,
 * uses and rewards, account sign-in and sign-off, level progress, player level, debug mode and the
 * GL context. It also gives empty defaults for page tracking, first-launch events, account id,
 * common and custom parameters, and real-time and crash uploads, so an adapter overrides only the
 * ones it reports.
 */
package app.analytics.bridge;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.AbstractCyveVia;

/**
 * An analytics SDK's adapter, as AnalyticsDispatcher drives it: the lifecycle, pay and event hooks
 * of AbstractCyveVia plus the game's own events. A hook an SDK has no use for does nothing.
 */
public abstract class AnalyticsBase extends AbstractCyveVia {

    public abstract void applicationAttachBaseContext(Application application);
    public abstract void applicationOnCreate(Application application);
    public abstract void eventValue(Context context, String eventName, HashMap<String, String> properties, int value);
    public abstract void buy(String item, int amount, double price);
    public abstract void use(String item, int amount, double price);
    /**
     * Two overloads: a bare amount, or an item with its count and price; both also take an int
     * source.
     */
    public abstract void bonus(double amount, int source);
    public abstract void bonus(String item, int amount, double price, int source);
    public abstract void profileSignIn(String accountId);
    /**
     * Overload that names a provider along with the account id.
     */
    public abstract void profileSignIn(String provider, String accountId);
    public abstract void profileSignOff();
    public abstract void startLevel(String level);
    public abstract void finishLevel(String level, String detail);
    public abstract void failLevel(String level, String reason);
    public abstract void setPlayerLevel(int level);
    public abstract void setDebugMode(boolean debug);
    public abstract void setOpenGLContext(GL10 gl);

    /**
     * Page start and end both default to doing nothing; an adapter that tracks pages overrides the
     * pair.
     */
    public void onPageStart(String pageName) { }
    public void onPageEnd(String pageName) { }
    public void setFirstLaunchEvent(Context context, List<String> events) { }
    public void setAccountId(String accountId) { }
    public void trackCommonParameter(Map<String, Object> parameters) { }
    public void trackCustomParameter(String parameter) { }
    public void realTimeUpload(String eventName, HashMap<String, Object> args) { }
    public void crashUpload(String eventName, HashMap<String, Object> args) { }
}
