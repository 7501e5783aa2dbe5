/*
 * Builds device identity strings (serial, model, product name, ROM version) from system properties
 * read through SystemPropertyReader, falling back to Build fields or decoded default strings when
 * a lookup comes back empty. Every getter is static and keeps no state, and property keys and
 * defaults are decoded again on each call. SystemPropertyReader catches its own failures and hands
 * back the supplied default, so these methods see a default value rather than an exception.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class DeviceInfo {

    public static class SystemKeys {

        private static final String keyPrimary = null;
        private static final String keySecondary = null;
        private static final String keyTertiary = null;
        private static final String keyQuaternary = null;
        private static final String keyFifth = null;
        private static final String keySixth = null;
        private static final String keySeventh = null;
        private static final String keyEighth = null;


    }

    private static final String nullKey = null;

    public static String getSerialNumber() {
        // Devices on API 26 (O) or newer and older devices each use their own property key and
        // default, and both paths return the property value or that default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 156),
                    StringDecryptor.decrypt2(new byte[]{}, 191));
        } else {
            return SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 167),
                    StringDecryptor.decrypt2(new byte[]{}, 193));
        }
    }

    public static String getDeviceModel() {
        // The empty default makes "" mean that this first property is unset or blank, which
        // triggers the fallback below.
        String model = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 153), "");
        if ("".equals(model)) {
            model = Build.MODEL;
            // Build.MODEL is the default here, so the model becomes the second property if it is
            // set and Build.MODEL if it is not.
            model = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 113), model);
        }

        // The model is still empty only when both lookups, and Build.MODEL, gave nothing, so a
        // decoded constant is returned instead.
        if ("".equals(model)) {
            return StringDecryptor.decrypt2(new byte[]{}, 116);
        }
        // String.replace removes every literal occurrence of the decoded substring, not just the
        // first.
        return model.replace(StringDecoder.decode(new byte[]{}, 186), "");
    }

    public static String getProductName() {
        String productMarketName = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 179),
                StringDecoder.decode(new byte[]{}, 120));
        // An empty market name, or one equal to a decoded sentinel, counts as missing, and the
        // internal product name is used in its place.
        if (TextUtils.isEmpty(productMarketName)
                || StringDecryptor.decrypt2(new byte[]{}, 176).equals(productMarketName)) {
            String productInternalName = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 204),
                    StringDecryptor.decrypt2(new byte[]{}, 82));
            // A sentinel or empty internal name falls back to Build.MODEL, which is used as it is
            // with no prefix.
            if (StringDecoder.decode(new byte[]{}, 255).equals(productInternalName)
                    || TextUtils.isEmpty(productInternalName)) {
                productInternalName = Build.MODEL;
            } else if (!productInternalName.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 245))) {
                productInternalName = StringDecryptor.decrypt2(new byte[]{}, 91) + productInternalName;
            }
            productMarketName = productInternalName;
        } else if (!productMarketName.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 161))) {
            productMarketName = StringDecoder.decode(new byte[]{}, 236) + productMarketName;
        }

        // Build.MODEL can itself be empty, so this last decoded default keeps the result from
        // being blank.
        if (TextUtils.isEmpty(productMarketName)) {
            productMarketName = StringDecryptor.decrypt2(new byte[]{}, 146);
        }

        return productMarketName;
    }

    public static String getRomVersion() {
        // Three properties are tried in order and the first non-empty one wins. If all three are
        // empty, a decoded constant is returned.
        String romVersion = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 97), "");
        if ("".equals(romVersion)) {
            romVersion = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 42), "");
        }
        if ("".equals(romVersion)) {
            romVersion = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 180), "");
        }
        if ("".equals(romVersion)) {
            romVersion = StringDecryptor.decrypt2(new byte[]{}, 226);
        }
        return romVersion;
    }

}
