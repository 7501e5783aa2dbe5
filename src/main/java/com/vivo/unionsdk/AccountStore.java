/*
 * Keeps one process-wide instance backed by the private preferences file union_account; save
 * records the open id and setLastTime a timestamp, and each write is applied asynchronously.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最近登录的账号与最近一次支付流程结束的时间
 */
public class AccountStore {

    private static AccountStore instance;
    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        // The application context keeps the singleton from holding on to the Activity of its first
        // caller.
        prefs = context.getApplicationContext().getSharedPreferences("union_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public void save(String openId) {
        prefs.edit().putString("open_id", openId).apply();
    }

    public void setLastTime(long time) {
        prefs.edit().putLong("last_time", time).apply();
    }
}
