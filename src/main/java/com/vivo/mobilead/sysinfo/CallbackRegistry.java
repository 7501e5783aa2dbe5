/*
 * Starts the identifier SDK with a listener that passes the OAID to the callback. The callback
 * gets a failure instead when identifiers are unsupported or start-up throws.
 */
package com.vivo.mobilead.sysinfo;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Registers an identifier callback with the handset's identifier service, which answers it with the OAID. */
public final class CallbackRegistry {

    public static void register(Context context, final IdentifierCallback callback) {
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // Both the support flag and a supplier are needed; if either is missing, the
                    // call goes to onFailure.
                    if (isSupport && supplier != null) {
                        callback.onSuccess(supplier.getOAID());
                    } else {
                        callback.onFailure(new UnsupportedOperationException("identifiers not supported"));
                    }
                }
            });
        } catch (Throwable t) {
            // Catching Throwable also catches errors such as NoClassDefFoundError when the library
            // is absent; the callback gets them wrapped in an Exception.
            DebugLog.log(t);
            callback.onFailure(new Exception(t));
        }
    }
}
