/*
 * Gets an identifier by binding to a service and making a raw Binder transaction on it. The
 * ServiceConnection callback hands the binder to getIdentifier through a one-slot blocking queue,
 * so getIdentifier waits until onServiceConnected has run. Connection callbacks arrive on the main
 * thread, so calling getIdentifier there would wait forever.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 通过绑定系统服务做跨进程调用获取
 */
public final class OaidProvider extends IdReader {
    private Context context;
    /**
     * Capacity 1: a second put blocks until the first binder has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName component, IBinder binder) {
            try {
                binderQueue.put(binder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName component) {
        }
    };

    public OaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt2(new byte[]{}, 147));
        intent.setComponent(new ComponentName(
                StringDecoder.decode(new byte[]{}, 145),
                StringDecryptor.decrypt2(new byte[]{}, 9)
        ));

        // When bindService returns false, nothing is awaited and "" is returned.
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        String id = "";

        if (bound) {
            try {
                // Blocks until the service connection delivers the binder
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                            StringDecoder.decode(new byte[]{}, 136)
                    );

                    // Synchronous call (flags 0) with transaction code 3; the reply carries an
                    // exception header first, which readException rethrows, then the string.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();

                    // Unbind the service
                    context.unbindService(connection);
                } catch (Throwable t) {
                } finally {
                    // Parcels go back to the pool on every path, including when the transaction
                    // throws.
                    data.recycle();
                    reply.recycle();
                }
            } catch (Exception e) {
                // Reached when take() is interrupted, so the binding is still released.
                context.unbindService(connection);
            }
        }

        // "" when binding or the transaction failed; null if the reply held a null string.
        return id;
    }
}
