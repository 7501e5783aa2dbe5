/*
 * Holds a single process-wide login state code and pushes changes to registered activity
 * listeners, while ForegroundActivityTracker handles foreground tracking. init registers the
 * tracker with a context and syncs the activity list, which getTopActivity then draws on. setState
 * notifies every listener on the caller's thread when the value changes. addListener instead
 * replays the current state to the new listener on the UI thread as a cumulative sequence of
 * states.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 登录的状态机.
 */
public class LoginStateManager {
    /**
     * Starts at NEEDLOGIN; setState accepts any int, not only the constants below.
     */
    private int state = NEEDLOGIN;
    /**
     * addListener prevents duplicates; setState iterates over a copy, so a listener may add or
     * remove listeners while being notified.
     */
    private List<ActivityListener> listeners;
    private ForegroundActivityTracker tracker;

    /**
     * 登录状态.
     */
    private static final int NEEDLOGIN = 1;
    private static final int LOGINFAIL = 2;
    private static final int LOGINCANCEL = 3;
    private static final int LOGINSUCCESS = 4;
    private static final int LOGOFFSUCCESS = 5;
    /**
     * The replay never sends TIMEOUTLOGIN or LOGOFFSUCCESS; it reports them as LOGINFAIL and
     * LOGINCANCEL steps instead.
     */
    private static final int TIMEOUTLOGIN = 6;

    private LoginStateManager() {
        this.listeners = new ArrayList<>();
        this.tracker = new ForegroundActivityTracker();
    }

    public static LoginStateManager getInstance() {
        return LoginStateManager.SingletonHolder.getInstance();
    }

    /**
     * 获取当前状态.
     *
     * @return 当前状态
     */
    public int getState() {
        return this.state;
    }

    /**
     * 移除listener.
     *
     * @param listener 监听器
     */
    public void removeListener(ActivityListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * 通知activity当前状态.
     *
     * @param listener 监听器
     */
    private void notifyListenerStates(final ActivityListener listener) {
        // Captured now, so the replay reflects the state at call time even if setState runs before
        // the UI task.
        final int state = this.state;

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Replays the path cumulatively: NEEDLOGIN first, then LOGINFAIL, LOGINCANCEL and
                // LOGINSUCCESS as far as the state reaches; for LOGINSUCCESS (4) the listener gets
                // 1, 2, 3, 4, and for TIMEOUTLOGIN (6) it gets 1, 2.
                listener.onStateChanged(NEEDLOGIN);
                if (state == LOGINFAIL || state == TIMEOUTLOGIN) {
                    listener.onStateChanged(LOGINFAIL);
                }

                if (state == LOGINCANCEL || state == LOGOFFSUCCESS) {
                    listener.onStateChanged(LOGINFAIL);
                    listener.onStateChanged(LOGINCANCEL);
                }

                if (state == LOGINSUCCESS) {
                    listener.onStateChanged(LOGINFAIL);
                    listener.onStateChanged(LOGINCANCEL);
                    listener.onStateChanged(LOGINSUCCESS);
                }
            }
        });
    }

    /**
     * 初始化，注册监听器.
     *
     * @param context                  上下文
     * @param activitys                Activity列表
     */
    public void init(Context context, SparseArray<ActivityInfo> activitys) {
        // 注册Activity监控
        this.tracker.register(context);
        this.tracker.syncActivities(activitys);
    }

    /**
     * 获取最上面的Activity.
     *
     * @return topActiviy
     */
    public Activity getTopActivity() {
        return this.tracker.getTopActivity();
    }

    /**
     * 添加监听器.
     *
     * @param listener 监听器 {@link ActivityListener}
     */
    public void addListener(ActivityListener listener) {
        // Adding a listener that is already present still triggers a fresh replay.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        this.notifyListenerStates(listener);
    }

    /**
     * 设置当前的状态.
     *
     * @param state 当前的状态
     */
    public void setState(int state) {
        // Setting the same value only logs, so listeners never get the same state twice in a row
        // through this method.
        if (this.state == state) {
            LOG.d(StringDecoder.decode(new byte[]{}, 169), StringDecryptor.decrypt2(new byte[]{}, 101) + state);
        } else {
            this.state = state;
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 197) + state);
            List<ActivityListener> listeners = new ArrayList<>(this.listeners);
            Iterator<ActivityListener> it = listeners.iterator();
            while (it.hasNext()) {
                // Runs synchronously on the calling thread, unlike the UI-thread replay in
                // addListener.
                it.next().onStateChanged(state);
            }
        }
    }

    /**
     * The instance is created when the holder class first loads, on the first getInstance call,
     * which gives lazy thread-safe creation without locking.
     */
    public static class SingletonHolder {
        private static final LoginStateManager instance = new LoginStateManager();

        public static LoginStateManager getInstance() {
            return instance;
        }
    }
}
