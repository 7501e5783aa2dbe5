/*
 * Base for resolution collectors: subclasses implement init and onEvent, and dealEvent turns each
 * record into JSON text for onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

/**
 * 解析过程的采集器：每次解析的记录以json交给onEvent
 */
public abstract class BaseCollector {

    /**
     * Config and params are dropped; only the context reaches init.
     */
    public void init(Context context, Config config, ParamProvider params) {
        init(context);
    }

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void dealEvent(DnsRecord record) {
        onEvent(record.toJson());
    }
}
