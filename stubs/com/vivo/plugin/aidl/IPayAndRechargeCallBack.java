package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Replacement for the game-center plugin's AIDL pay and recharge callback. In-process binder only.
 */
public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean success, String message, String extraInfo, String serialNumber) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String message, String info, String serial) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, it attaches no descriptor and overrides no onTransact.
     */
    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
