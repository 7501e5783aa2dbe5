/*
 * Runnable base whose final run catches and logs every Throwable from doTask, so nothing escapes
 * to the running thread.
 */
package com.vivo.unionsdk.utils;

/**
 * 任务基类，任务内抛出的异常只记录，不向外抛出
 */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable tr) {
            LOG.e("SafetyTask", "task failed", tr);
        }
    }
}
