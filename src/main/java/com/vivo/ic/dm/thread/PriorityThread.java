/*
 * Thread with Thread's usual constructors whose run, when the static useHighPriority flag is set,
 * moves the running thread to THREAD_PRIORITY_BACKGROUND before the target runs.
 * HandlerThreadManager builds its pool threads from it, and NamedHandlerThread reads the same
 * flag.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class PriorityThread extends Thread {

    public static boolean useHighPriority = false;
    private static final String  TAG = StringDecoder.decode(new byte[]{}, 58);


    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target,
                          String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target,
                          String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        // The flag is checked when the thread starts, so changing it later leaves running threads
        // as they are.
        if(useHighPriority){
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String error = StringDecryptor.decrypt2(new byte[]{}, 204)+e.getMessage();
                VLog.i(StringDecoder.decode(new byte[]{}, 72) ,error);
            }
        }
        super.run();
    }
}
