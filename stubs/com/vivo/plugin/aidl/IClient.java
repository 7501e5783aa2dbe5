package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Replacement for the game-center plugin's AIDL client callback: the service sends a command
 * (id and JSON arguments) back to the SDK. In-process binder only.
 */
public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String commandJson) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
