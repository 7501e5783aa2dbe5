/*
 * Compares the version that TTAdSdk's ad manager reports with an expected string from
 * StringDecryptor, so the call needs getAdManager to return a non-null manager.
 */
package com.vivo.mobilead.util.envcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.crypto.StringDecryptor;

public class TtSdkCheck {

    public static boolean matchesVersion() {
        String version = TTAdSdk.getAdManager().getSDKVersion();
        String expected_version = StringDecryptor.decrypt(new byte[]{}, 176);
        return expected_version.equals(version);
    }

}
