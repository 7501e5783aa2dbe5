/*
 * Builds a cached thread pool whose threads all come from one factory that names them and sets
 * their daemon flag.
 */
package com.vivo.httpdns.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;

public class ExecutorUtils {

    public static synchronized ExecutorService newCachedThreadPool() {
        // Zero core threads and a SynchronousQueue mean each task goes straight to an idle thread
        // or a new one; idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory(StringDecoder.decode(new byte[]{}, 15), false));
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread from this factory gets the same name.
                Thread thread = new Thread(r, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
