/*
 * Defines what the resolver parts share: the config manager, storage, collector, HTTP client, task
 * manager, task submission and completion, and result reporting. Every default method just
 * forwards to one of the abstract methods, so an implementation supplies only the abstract ones.
 */
package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.chain.BaseResolver;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsHttpClient;
import com.vivo.httpdns.util.ProcessNameUtils;

/**
 * HttpDns解析引擎：配置、缓存、http执行与任务调度
 */
public interface DnsEngine {

    ConfigManager getConfigManager();

    ProcessNameUtils getStorage();

    BaseCollector getCollector();

    DnsHttpClient getHttpClient();

    void prefetchHost(String host);

    DnsCache getTaskManager();

    void onTaskFinished(DnsTask task);

    void submitTask(DnsTask task);

    void onReport(BaseResolver resolver);

    default ConfigManager getConfigHolder() {
        return getConfigManager();
    }

    default ProcessNameUtils getProcessNameUtils() {
        return getStorage();
    }

    /**
     * The overloads of a differ by parameter: with no arguments a returns the task manager, with a
     * DnsTask it submits the task, and with a BaseResolver it reports the result; b marks a task
     * finished.
     */
    default DnsCache a() {
        return getTaskManager();
    }

    default void a(DnsTask task) {
        submitTask(task);
    }

    default void a(BaseResolver resolver) {
        onReport(resolver);
    }

    default void b(DnsTask task) {
        onTaskFinished(task);
    }
}
