/*
 * Gets an identifier from a bound service over raw Binder. readId binds to a fixed component,
 * passing this app's package name as an extra, and blocks until the connection callback hands over
 * the binder through a one-slot queue. It then sends transaction code 3 and reads a string reply.
 * The service is unbound after the transaction or after a failure while waiting or calling. Any
 * failure, or a refused bind, returns an empty string.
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
 * 通过Binder服务获取ID
 */
public final class ServiceBinderReader extends IdReader {

    /**
     * Passes the binder from the connection callback to the thread waiting in readId, and holds at
     * most one binder at a time.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    // 1. 实现 ServiceConnection
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                ServiceBinderReader.this.binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBinderReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        // 2. 构造Intent绑定服务
        Intent intent = new Intent();
        intent.setClassName(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 123));
        intent.setAction(StringDecryptor.decrypt2(new byte[]{}, 97));
        String packageName = this.context.getPackageName();
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 144), packageName);

        // 3. 绑定服务
        if (context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // 4. 接收Binder
                IBinder binder = this.binderQueue.take();
                // 5. 构造binder parcel的data和reply
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 31));
                    // Flags 0 makes a synchronous call. readException rethrows any exception the
                    // service wrote, and the catch turns that into an empty result.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    // 6. 读取结果
                    return reply.readString();
                } catch (Throwable e) {
                    return "";
                } finally {
                    // 7. 回收Parcel资源并解绑服务
                    data.recycle();
                    reply.recycle();
                    // Unbinding here runs after both the successful and the failed transaction
                    // paths.
                    context.unbindService(this.serviceConnection);
                }
            } catch (Exception e) {
                // Covers an interrupted wait in take(), where no transaction ran, so the service
                // still has to be unbound.
                context.unbindService(this.serviceConnection);
                return "";
            }
        }
        return "";
    }
}
