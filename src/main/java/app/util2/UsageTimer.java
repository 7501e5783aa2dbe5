/*
 * Keeps two timestamps through MmkvStore and measures time since each. startTime is read from the
 * store, and replaced by the current time when the stored value is 0. sessionStart is set to the
 * current time on every init, which MmkvStore.init calls each time it runs.
 */
package app.util2;

import app.common.base.SingletonBase;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 一般生命周期监测
 */
public class UsageTimer extends SingletonBase {
    public long startTime;
    public long sessionStart;

    /**
     * The cast expects SingletonBase.getInstance to return an object of the class it is given.
     */
    public static UsageTimer sharedInstance() {
        return (UsageTimer) getInstance(UsageTimer.class);
    }

    public void init() {
        long now = System.currentTimeMillis();
        startTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 85), 0);
        // A stored 0 means no value yet, so the current time is written and used instead.
        if (0 == startTime) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 102), now);
            startTime = now;
        }
        long previousValue = MmkvStore.getLong(StringDecryptor.decrypt(new byte[]{}, 26), 0);
        // Every init writes the current time here and restarts the session.
        MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 168), now);
        sessionStart = now;
    }

    /**
     * 获取使用时长（毫秒）
     */

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        // A start time later than now, as after the clock is set back, gives 0 rather than a
        // negative value. Example: startTime 1000 and now 4500 give 3500.
        if (now > startTime)
            return now - startTime;
        else
            return 0;
    }

    /**
     * 获取自软件启动时，在当前的 session 中保持打开状态的时间（秒）
     */
    public int getElapsedSeconds() {
        long now = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms gives 2 seconds, and the cast narrows the long to
        // int.
        if (now > sessionStart)
            return (int) ((now - sessionStart) / 1000);
        else
            return 0;
    }
}
