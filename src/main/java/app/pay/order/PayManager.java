package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.midedex.sdk.MideDexSdk;
import com.sdk.pay.BasePayAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the pay agents and hands them the app's lifecycle: init creates them and reads their fee
 * points, each activity's creation initialises them with it (a full start with the game's own
 * activity), and resume, pause, results and new intents reach them.
 */
public class PayManager {
    /**
     * Created with the class; one instance for the whole app.
     */
    private static final PayManager instance = new PayManager();

    /**
     * Copy-on-write, so a lifecycle call walking the agents is not disturbed by init clearing and
     * filling the list.
     */
    private final List<BasePayAgent> agents = new CopyOnWriteArrayList<>();
    private Application application;

    public static PayManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init(Context context) {
        // Cleared first so that calling init again does not register each agent twice.
        agents.clear();
        agents.add(new MideDexSdk());
        for (BasePayAgent agent : agents) {
            // Agents are initialised with the context here and again with each created activity
            // (activityOnCreate).
            agent.init(context);
        }
    }

    /** The agent of this pay type, else the first one; null when there is none. */
    public BasePayAgent getAgent(int payType) {
        for (BasePayAgent agent : agents) {
            if (agent.getPayType() == payType) {
                return agent;
            }
        }
        // Example: with only MideDexSdk registered, every pay type gets MideDexSdk.
        return agents.isEmpty() ? null : agents.get(0);
    }

    public BasePayAgent getDefaultAgent() {
        return agents.isEmpty() ? null : agents.get(0);
    }

    public void activityOnCreate(Activity activity) {
        // Before init the list is empty and every lifecycle call does nothing.
        for (BasePayAgent agent : agents) {
            agent.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BasePayAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayAgent agent : agents) {
            agent.onNewIntent(intent);
        }
    }
}
