/*
 * Creates threads named by the prefix plus a counter starting at 1, such as "pool-1", "pool-2";
 * the atomic counter keeps names distinct under concurrent calls.
 */
package com.vivo.mobilead.util.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
