package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's background work on its thread pools. */
public final class TaskExecutor {

    /**
     * Fire and forget; use submit when the caller needs the result or its failure.
     */
    public static void execute(Runnable runnable) {
        ThreadUtils2.executeInPool(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return ThreadUtils2.submitTask(callable);
    }
}
