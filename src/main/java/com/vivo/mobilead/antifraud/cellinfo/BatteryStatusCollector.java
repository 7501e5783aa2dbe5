/*
 * Reads five integer extras from the sticky broadcast that matches one intent action, using the
 * context held in AppContextHolder, and returns them in a map under five keys. A missing context,
 * a missing broadcast or any exception gives an empty map, never a partial one, because values are
 * put into the map only after all five reads succeed.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class BatteryStatusCollector {
    public static Map<String, Integer> collectBatteryInfo() {
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        // Nothing can be queried without a context, so the empty map is returned.
        if (context == null) return map;

        int ext;
        int ext2;
        int ext3;
        int ext4;
        int ext5;
        try {
            // With a null receiver, registerReceiver returns the latest sticky intent for the
            // filter and does not subscribe to later broadcasts.
            Intent intent = context.registerReceiver(
                    null, new IntentFilter(StringDecoder.decode(new byte[]{}, 178))
            );
            if (intent == null) return map;

            ext = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 247), 0);
            ext2 = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 136), 0);
            // Unlike the other four extras, this one defaults to 100 when it is absent.
            ext3 = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 73), 100);
            ext4 = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 191), 0);
            ext5 = intent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 11), 0);
        } catch (Exception ignored) {
            return map;
        }

        map.put(StringDecoder.decode(new byte[]{}, 19), ext);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 163), ext2);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 153), ext3);
        map.put(StringDecoder.decode(new byte[]{}, 235), ext4);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 169), ext5);

        return map;
    }
}
