/*
 * HandlerThread used by BackgroundPoster and HandlerThreadManager for their looper threads. The
 * single-argument constructor reads PriorityThread.useHighPriority once, at construction, and logs
 * the choice. It picks THREAD_PRIORITY_BACKGROUND when the flag is true and
 * THREAD_PRIORITY_DEFAULT otherwise.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class NamedHandlerThread extends HandlerThread {

    private  static final  String TAG = null;

    public NamedHandlerThread(String name) {
        super(name,isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean isPriorityEnabled(String name){
        boolean useHighPriority = PriorityThread.useHighPriority;
        String log = StringDecryptor.decrypt2(new byte[]{}, 84)+
                useHighPriority + StringDecoder.decode(new byte[]{}, 78)
                + name;
        VLog.d(StringDecryptor.decrypt2(new byte[]{}, 38),log);
        return  useHighPriority;
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
