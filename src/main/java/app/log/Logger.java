/*
 * Process-wide logging front: each call goes whole to an optional custom printer and, if
 * non-empty, to the built-in LogcatPrinter in chunks of about 3000 characters. getInstance creates
 * the shared Logger lazily with double-checked locking. Whitelist and on/off settings pass through
 * to LogcatPrinter.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed Logger.
     */
    public static volatile Logger instance;

    public static ReentrantLock lock = new ReentrantLock();

    public LogPrinter printer;

    public LogcatPrinter defaultPrinter;

    public Logger() {
        defaultPrinter = new LogcatPrinter();
    }

    /**
     * 获取默认的日志管理器
     */
    public static Logger getInstance() {
        if (instance == null) {

            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Adds to the static whitelist; earlier entries stay.
     */
    public void setAllowedTags(List<String> allowedTags) {
        LogcatPrinter.addAllowedTags(allowedTags);
    }

    /**
     * 设置是否打印日志
     * @param enableLogging 为false时，仅打印白名单内或系统属性允许的日志
     */
    public void setLoggable(boolean enableLogging) {
        if (defaultPrinter != null) {
            defaultPrinter.setLoggable(enableLogging);
        }
    }

    public void log(int priority, String tag, String msg, Throwable tr) {

        if (printer != null) {
            printer.log(priority, tag , msg, tr);
        }

        if (defaultPrinter != null) {
            if (!TextUtils.isEmpty(msg)) {
                int LOG_MAX_LENGTH = 3000;
                // Example: 7500 chars gives 7500/3000 = 2 chunks, [0,3000) and [3000,7500); the
                // last chunk takes the remainder, so it can hold up to 5999 chars.
                int CHUNK_COUNT = msg.length() / LOG_MAX_LENGTH;
                if (CHUNK_COUNT >= 1) {
                    for (int i = 0; i < CHUNK_COUNT; i++) {
                        String subString;
                        if (i == CHUNK_COUNT - 1) {
                            subString = msg.substring(LOG_MAX_LENGTH * i);
                        } else {
                            subString = msg.substring(LOG_MAX_LENGTH * i, LOG_MAX_LENGTH * (i + 1));
                        }
                        defaultPrinter.log(priority, tag, subString, tr);
                    }
                } else {
                    defaultPrinter.log(priority, tag, msg, tr);
                }
            }
        }
    }
}
