/*
 * Chooses a device-specific identifier reader from the lowercased Build.MANUFACTURER and reads an
 * id through it with a 150 ms limit. It also gathers battery values from the sticky battery
 * broadcast into a map. The constructor fixes the reader once and getId only delegates to it, so a
 * manager built with a null context or on an unmatched manufacturer returns an empty string.
 * getBatteryInfo is static and uses the context held in AppContextHolder, not the one passed to
 * the constructor.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceIdManager {

    /**
     * Time limit in milliseconds that getId hands to the reader's timed read.
     */
    private static final long TIMEOUT_MILLIS = 150;
    private Context context;
    /**
     * Set once in the constructor and null when no manufacturer branch matched, which getId treats
     * as having no id.
     */
    private IdReader reader;

    /**
     * Leaves context and reader null, so getId on an instance built this way returns an empty
     * string.
     */
    public DeviceIdManager() {
    }
    public DeviceIdManager(Context context) {
        this.context = context;
        IdReader idReader;
        if (context != null) {
            // Matching uses contains on the lowercased name, so any manufacturer string that
            // embeds a key also matches. Branches are tested in order and the first hit wins.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 138))) {
                idReader = new ManufacturerReaderOne(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 125))) {
                idReader = new ManufacturerReaderTwo(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 125))) {
                idReader = new ManufacturerReaderThree(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 250))) {
                idReader = new ManufacturerReaderFour(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 114))) {
                idReader = new ManufacturerReaderFive(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 79))) {
                idReader = new ManufacturerReaderSix(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 156))) {
                idReader = new ManufacturerReaderSeven(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 99))) {
                idReader = new ManufacturerReaderEight(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 194))) {
                idReader = new ContentProviderReader(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 148))) {
                idReader = new ReflectionReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 55))) {
                idReader = new ServiceBinderReader(context);
            } else {
                // An unmatched manufacturer gets no reader.
                idReader = null;
            }
        } else {
            idReader = null;
        }
        this.reader = idReader;
    }

    /**
     * Uses the same ordered contains-matching as the constructor with its own key strings. It
     * returns the first matching reader, or null when context is null or nothing matches.
     */
    private IdReader createReader() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 185))) {
            return new ManufacturerReaderOne(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 182))) {
            return new ManufacturerReaderTwo(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 76))) {
            return new ManufacturerReaderThree(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 185))) {
            return new ManufacturerReaderFour(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 1))) {
            return new ManufacturerReaderFive(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 135))) {
            return new ManufacturerReaderSix(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 121))) {
            return new ManufacturerReaderSeven(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 1))) {
            return new ManufacturerReaderEight(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 143))) {
            return new ContentProviderReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 63))) {
            return new ReflectionReader(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[]{}, 133))) {
            return new ServiceBinderReader(context);
        }
        return null;
    }

    /**
     * Returns the reader's result under the 150 ms limit, or an empty string when no reader was
     * chosen.
     */
    public final String getId() {
        if (reader == null) {
            return "";
        }
        return reader.readId(TIMEOUT_MILLIS);
    }

    /**
     * Returns a map of up to five battery values. The map is empty when no application context is
     * set, when no sticky battery intent exists, or when reading the extras throws.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> batteryInfo = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return batteryInfo;
        }

        int batteryStatus;
        int batteryChargePlug;
        int scale;
        int health;
        int level;
        try {
            // Registering a null receiver subscribes to nothing and only returns the last sticky
            // broadcast matching the filter, or null if there is none.
            Intent batteryStatusIntent = context.registerReceiver(null, new IntentFilter(StringDecryptor.decrypt2(new byte[]{}, 170)));
            if (batteryStatusIntent == null) {
                return batteryInfo;
            }
            // Missing extras default to 0, except scale, which defaults to 100.
            batteryStatus = batteryStatusIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 37), 0);
            batteryChargePlug = batteryStatusIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 63), 0);
            scale = batteryStatusIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 202), 100);
            health = batteryStatusIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 248), 0);
            level = batteryStatusIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 100), 0);
        } catch (Exception e) {
            return batteryInfo;
        }

        // Each value goes in under its own key in a separate try. A failed put returns the map
        // holding only the earlier entries, so insertion stops at the first failure.
        String statusKey = StringDecryptor.decrypt2(new byte[]{}, 53);
        try {
            batteryInfo.put(statusKey, batteryStatus);
        } catch (Exception ignored) {
            return batteryInfo;
        }
        String chargePlugKey = StringDecoder.decode(new byte[]{}, 183);
        try {
            batteryInfo.put(chargePlugKey, batteryChargePlug);
        } catch (Exception ignored) {
            return batteryInfo;
        }
        String scaleKey = StringDecoder.decode(new byte[]{}, 226);
        try {
            batteryInfo.put(scaleKey, scale);
        } catch (Exception ignored) {
            return batteryInfo;
        }
        String healthKey = StringDecryptor.decrypt2(new byte[]{}, 144);
        try {
            batteryInfo.put(healthKey, health);
        } catch (Exception ignored) {
            return batteryInfo;
        }
        String levelKey = StringDecoder.decode(new byte[]{}, 17);
        try {
            // A failure on this last put is ignored because the map is returned either way.
            batteryInfo.put(levelKey, level);
        } catch (Exception ignored) {
        }
        return batteryInfo;
    }

}
