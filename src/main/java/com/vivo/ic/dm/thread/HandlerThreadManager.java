/*
 * Process-wide singleton offering two ways to run work: named looper threads and a thread pool.
 * Named threads are created lazily by getHandler, each with an IdleTimeoutHandler that later calls
 * removeHandler to drop itself from the map and quit its looper, so the next post under that name
 * builds a fresh thread. The manager's monitor guards creation, posting and removal.
 * IdleTimeoutHandler locks the same monitor while deciding to quit, so a post lands either before
 * that decision or on a new thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class HandlerThreadManager {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private  static final  String TAG = StringDecryptor.decrypt2(new byte[]{}, 202);

    private static HandlerThreadManager instance;

    private final ConcurrentHashMap<String, IdleTimeoutHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    /**
     * A SynchronousQueue holds no tasks, so execute hands each task to an idle thread or starts a
     * new one, up to Integer.MAX_VALUE threads. With core timeout allowed, every thread, core ones
     * included, ends after 10 idle seconds.
     */
    private HandlerThreadManager() {
        BlockingQueue<Runnable> queue = new SynchronousQueue<>();
            ThreadPoolExecutor pool = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    queue,
                    THREAD_FACTORY
            );
            pool.allowCoreThreadTimeOut(true);
            this.executor = pool;
    }


    /**
     * Pool threads are PriorityThreads named with a counter starting at 1. This field is set
     * during class initialization, before getInstance can run the constructor that reads it.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecryptor.decrypt2(new byte[]{}, 8) + threadCounter.getAndIncrement());
        }
    };

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            String log = StringDecryptor.decrypt2(new byte[]{}, 36) + name;
            VLog.d(StringDecoder.decode(new byte[]{}, 56),log);
            HandlerThread handlerThread = new NamedHandlerThread(name);
            handlerThread.start();
            handler = new IdleTimeoutHandler(name,handlerThread.getLooper());
            handlers.put(name, (IdleTimeoutHandler) handler);
            return handler;
        }
        return handler;
    }

    /**
     * Looper.quit discards messages still pending on that thread.
     */
    public synchronized void removeHandler(String name) {
        String log = StringDecryptor.decrypt2(new byte[]{}, 183) + name;
        VLog.d(StringDecryptor.decrypt2(new byte[]{}, 147) , log);
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post2(Runnable task, String name) {
            getHandler(name).post(task);
    }

    public synchronized void postDelayed2(Runnable task, String name, long delayMillis) {
            getHandler(name).postDelayed(task, delayMillis);
    }

    /**
     * Clearing messages with the same what first leaves at most one pending task per uniqueness
     * code on that thread, the latest one.
     */
    public synchronized void postUnique(Runnable task, String name, int uniqueness) {
            Handler handler = getHandler(name);
            handler.removeMessages(uniqueness);
            Message msg = Message.obtain(handler, task);
            msg.what = uniqueness;
            msg.sendToTarget();
    }

    /**
     * Same replacement as postUnique, but the new task is delayed.
     */
    public synchronized void postUniqueDelayed(Runnable task, String name, int uniqueness, long delayMillis) {
            Handler handler = getHandler(name);
            handler.removeMessages(uniqueness);
            Message msg = Message.obtain(handler, task);
            msg.what = uniqueness;
            handler.sendMessageDelayed(msg, delayMillis);
    }

    public void execute(Runnable task){
            executor.execute(task);
    }
}
