/*
 * Compares the version reported by KsAdSDK.getSDKVersion with an expected string from
 * StringDecoder, so a null version yields false.
 */
package com.vivo.mobilead.util.envcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.crypto.StringDecoder;

public class KsSdkCheck {

    public static boolean matchesVersion() {
        String version = KsAdSDK.getSDKVersion();
        String expected = StringDecoder.decode(new byte[]{}, 91);
        return expected.equals(version);
    }

}
