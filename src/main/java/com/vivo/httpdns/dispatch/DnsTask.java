/*
 * Runnable whose thread carries the task name while it runs. Subclasses override runTask, or
 * parse, which the default runTask calls.
 */
package com.vivo.httpdns.dispatch;

import java.util.Locale;

/**
 * 带名字的任务：运行时以任务名命名当前线程
 */
public abstract class DnsTask implements Runnable {

    private final String name;

    public DnsTask(String name, Object... args) {
        // The name is a format pattern filled with args; Locale.US keeps the formatting the same
        // on any device locale.
        this.name = String.format(Locale.US, name, args);
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            // In finally, so the old thread name comes back even when runTask throws.
            thread.setName(oldName);
        }
    }

    /**
     * By default this calls parse, which does nothing.
     */
    public void runTask() {
        parse();
    }

    public void parse() {
    }
}
