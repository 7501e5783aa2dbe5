/*
 * Builds on the tracker to pick a top activity and to drive LoginStateManager states from
 * lifecycle events. syncActivities copies in entries that another tracker has already recorded and
 * then subscribes to the manager. Later events go through the overridden recordState. On resume it
 * updates resumedKey for activities that ActivityMatcher accepts and fallbackKey for the rest, and
 * it sets manager states around the base bookkeeping. getTopActivity prefers the resumedKey entry
 * and falls back to fallbackKey. When the manager reports state 2, onStateChanged unsubscribes and
 * replays states 3 and 4 for the activities tracked at that moment.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityMatcher;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.LoginStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * Activity 生命周期变化时，同步到 SDK 全局状态机（LoginStateManager）。
 */
public class ForegroundActivityTracker extends ActivityTracker implements ActivityListener {

    /**
     * Hash code of the last resumed activity that ActivityMatcher accepted. It is 0 until first
     * set.
     */
    private int resumedKey;
    /**
     * Hash code of the last resumed activity that ActivityMatcher rejected. getTopActivity uses it
     * when resumedKey has no entry.
     */
    private int fallbackKey;

    /**
     * Entries already tracked win: only keys missing here are copied. resumedKey moves only for
     * copied entries in state 3, and ActivityMatcher is not consulted for them.
     */
    public void syncActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decrypt(new byte[]{}, 78) + key);
            if (this.activities.get(key) == null){
                this.activities.put(key, activities.valueAt(i));
                // 3 对应 onActivityResumed
                if (activities.valueAt(i).mState == 3) {
                    resumedKey = key;
                }
            }
        }
        LoginStateManager.getInstance().addListener(this);
    }

    /**
     * Entries are removed on destroy, so a stale key finds nothing and the next choice is tried.
     * Returns null when neither key is tracked.
     */
    public Activity getTopActivity() {
        ActivityInfo topActivity = activities.get(resumedKey);
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 43),
                StringDecryptor.decrypt(new byte[]{}, 122) + resumedKey + StringDecoder.decode(new byte[]{}, 33) + topActivity);
        if (topActivity != null) {
            return topActivity.mActivity;
        }
        ActivityInfo activityInfo = activities.get(fallbackKey);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        return null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        // The flags are computed before super.recordState changes the map, because isCreate must
        // see whether the map was empty before this event.
        boolean isStop = false;
        boolean isCreate = false;
        boolean isPause = false;
        int hashCode = activity.hashCode();
        if (activities.size() == 0) {
            isCreate = true;
        }
        // 3: resumed, 4: paused, 5: stopped
        if (state == 3) {
            if (ActivityMatcher.matches(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt(new byte[]{}, 211));
                resumedKey = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 186), StringDecryptor.decrypt(new byte[]{}, 218));
                fallbackKey = hashCode;
            }
        } else if (resumedKey == hashCode && state == 5) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 130), StringDecryptor.decrypt(new byte[]{}, 237));
            isStop = true;
        } else if (resumedKey == hashCode && state == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decrypt(new byte[]{}, 87));
            isPause = true;
        }

        LOG.i(StringDecryptor.decrypt(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 93) + hashCode + StringDecoder.decode(new byte[]{}, 68) + state);

        // The map is updated even when the manager is in state 1 and the state changes below are
        // skipped.
        super.recordState(activity, state);

        // 状态为 1 时不再处理
        if (LoginStateManager.getInstance().getState() == 1) {
            return;
        }

        // The first event into an empty map sets state 3. For example, if the first event is a
        // resume of a matched activity, the manager gets 3 and then 4 in the same call.
        if (isCreate) {
            LoginStateManager.getInstance().setState(3);
        }

        if (isStop) {
            LoginStateManager.getInstance().setState(7);
        }

        // A pause of the tracked resumed activity gives 5. Otherwise, a resume of an activity that
        // ActivityMatcher accepts gives 4.
        if (isPause) {
            LoginStateManager.getInstance().setState(5);
        } else if (state == 3
                && ActivityMatcher.matches(activity.getClass().getCanonicalName())) {
            LoginStateManager.getInstance().setState(4);
        }
        // After the last tracked activity is destroyed the map is empty, so 6 is set last and
        // follows any state set earlier in this call.
        if (activities.size() == 0) {
            LoginStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int key) {
        // Only state 2 is handled, and the listener removes itself, so this runs once. It sets 3
        // if any activity is tracked, then 4 if the accepted resumed activity is still tracked.
        if (key == 2) {
            LoginStateManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                LoginStateManager.getInstance().setState(3);
            }
            if (activities.get(resumedKey) != null) {
                LoginStateManager.getInstance().setState(4);
            }
        }
    }
}
