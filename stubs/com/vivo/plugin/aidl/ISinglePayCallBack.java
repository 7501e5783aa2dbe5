package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Replacement for the game-center plugin's AIDL single-pay callback. In-process binder only.
 */
public interface ISinglePayCallBack extends IInterface {

    void payResult(String transNo, boolean success, String message, String info, String serial) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
