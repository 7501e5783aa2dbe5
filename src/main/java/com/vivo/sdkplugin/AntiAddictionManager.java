/*
 * Singleton that stores the adult flag under the "adult" key in the context's StatusStore, logging
 * the ID number only after passing it through DataMasker.
 */
package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.sdkplugin.config.DataMasker;
import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.utils.LOG;

/**
 * 保存实名认证页返回的成年状态
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String idNumber, boolean isAdult) {
        LOG.i("AntiAddiction", DataMasker.mask(idNumber) + " adult=" + isAdult);
        StatusStore.getInstance(context).putBoolean("adult", isAdult);
    }
}
