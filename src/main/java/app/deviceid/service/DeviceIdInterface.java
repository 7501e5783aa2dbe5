/*
 * Gives a client for a Binder service that answers two device-id queries. asInterface hands back
 * the service's own object when it lives in this process and was registered under the descriptor
 * string. Any other binder is wrapped in Proxy2, which sends each call as a transaction. Each call
 * writes the interface token into a request Parcel, sends a numbered transaction code, rethrows
 * any service-side exception and reads the typed reply. Both Parcels are recycled whether or not
 * the call succeeds.
 */
package app.deviceid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    boolean isSupport() throws RemoteException;
    String getDeviceId() throws RemoteException;

    public static abstract class Stub extends Binder implements DeviceIdInterface {
        public static DeviceIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder hosted in this process and
            // attached under this exact descriptor; for a remote binder it returns null.
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            // A binder with no matching local DeviceIdInterface is treated as remote, so every
            // method call becomes a transaction through the proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceIdInterface)) {
                return new Proxy2(iBinder);
            }
            return (DeviceIdInterface) queryLocalInterface;
        }

        public static class Proxy2 implements DeviceIdInterface {
            /**
             * Every transaction goes through this binder, and asBinder returns it, so the proxy
             * and the binder stay paired.
             */
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The service side checks this token against its own descriptor before reading
                    // anything, so both ends must use the same string.
                    obtain.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Code 3 selects isSupport on the service; flag 0 makes this a blocking
                    // two-way call that waits for the reply Parcel.
                    this.remote.transact(3, obtain, obtain2, 0);
                    // A service-side exception written into the reply is rethrown here, before any
                    // result is read.
                    obtain2.readException();
                    // The boolean comes across as an int, so any non-zero value counts as true.
                    return obtain2.readInt() != 0;
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 selects getDeviceId; the reply carries a single String.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // readString yields null if the service wrote a null string.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
