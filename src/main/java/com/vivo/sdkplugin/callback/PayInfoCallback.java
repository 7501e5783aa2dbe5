/*
 * Single-method callback that receives one VivoPayInfo result.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayInfoCallback {
    void onResult(VivoPayInfo payInfo);
}
