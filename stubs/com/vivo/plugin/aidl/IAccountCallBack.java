package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Replacement for the game-center plugin's AIDL account callback: the service reports a login
 * (three account fields), a cancelled update or a cancelled login. In-process binder only.
 */
public interface IAccountCallBack extends IInterface {

    void loginResult(String tag, String name, String status) throws RemoteException;

    void updateCancel() throws RemoteException;

    void loginCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
