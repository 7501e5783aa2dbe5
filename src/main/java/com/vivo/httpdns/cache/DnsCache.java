/*
 * Keeps DNS records in a concurrent in-memory map backed by a database store, and does all disk
 * work on one background thread. The constructor opens the store for the current process and
 * package, then queues a load that purges expired rows, fills the map, and drops records whose IPs
 * fail the configured error filters. Updates go into the map at once, and a later task on the same
 * thread saves them to the store. That task runs after the initial load, in submission order.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsEngine;
import com.vivo.httpdns.dispatch.DnsTask;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.PackageInfoUtils;
import com.vivo.httpdns.util.ProcessNameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oooooooo.oO0o0OO.oO0o0OO.OoO0.OoO0.OoO0_2;
import oooooooo.oO0o0OO.oO0o0OO.OoO0.OoO0.oO0o0OO_2;

/**
 * @Description 缓存模块
 */
public class DnsCache {
    /**
     * tag
     */
    private static final String tag = null;
    /**
     * 初始化状态
     */
    private final boolean initialized;

    /**
     * 持久化缓存
     */
    private final DnsCacheDatabase store;
    /**
     *  内存缓存
     */
    private final ConcurrentHashMap<String, DnsRecord> entries = new ConcurrentHashMap<>();

    /**
     * Created in startLoading from the constructor, so it exists before any putEntry call; its
     * single thread serialises the startup load and every later save.
     */
    private ThreadPoolExecutor executor;

    /**
     * The store is named from the process suffix and the package name derived from appId, so each
     * process gets its own store. Loading is asynchronous, so getEntry can return null for known
     * domains until the load task finishes.
     */
    public DnsCache(Context ctx, String appId, DnsEngine engine) {
        this.initialized = true;
        ProcessNameUtils processNameUtils = engine.getProcessNameUtils();

        String packageName = PackageInfoUtils.getSafeName(ctx, appId);
        store = new DnsCacheDatabase(ctx, processNameUtils.getProcessSuffix(), packageName);

        startLoading(engine.getConfigHolder().getConfig());
    }


    /**
     * 设置DnsCache
     * @param cache
     * @param config
     */
    public static void configure(DnsCache cache, Config config) {
        // Static bridge used by the loading task's inner class to reach loadFromConfig on the
        // given instance.
        cache.loadFromConfig(config);
    }


    /**
     * 加载配置
     * @param config
     */
    private void loadFromConfig(Config config) {
        // 先删除过期条目
        int mExpiredRecord = this.store.deleteExpired(config);
        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.infoLog(OoO0_2.OoO0(new byte[]{}, 236), OoO0_2.OoO0(new byte[]{}, 208) + mExpiredRecord);
        }

        // 加载所有有效的dns缓存数据
        List<DnsRecord> loadedDomains = this.store.queryAll();
        for (DnsRecord entry : loadedDomains) {
            // 过滤标识数据
            if (entry.getKey() != null) {
                this.entries.put(entry.getKey(), entry);
            }
        }

        //过滤不合法的数据
        List<DnsRecord> invalidDomains = new ArrayList<>();
        for (DnsRecord entryFromDisk : loadedDomains) {
            // filterIps returning false marks a record invalid. The check covers every loaded
            // record, including null-key ones that never entered the map, so those are still
            // removed from disk below.
            if (!NetUtils.filterIps(entryFromDisk, config.getErrorIpsOrRegexs())) {
                invalidDomains.add(entryFromDisk);
            }
        }

        if (invalidDomains.size() > 0) {
            // 删除掉无效的域名
            for (DnsRecord invalidDomain : invalidDomains) {
                if (invalidDomain.getKey() != null) {
                    this.entries.remove(invalidDomain.getKey());
                }
            }
            // Invalid records are deleted from the store after being taken out of the map, so they
            // are not loaded again on the next start.
            this.store.deleteAll(invalidDomains);
        }

        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.infoLog(oO0o0OO_2.OoO0(new byte[]{}, 201), oO0o0OO_2.OoO0(new byte[]{}, 115) + this.entries.size());
        }
    }

    /**
     * 获取Store
     * @param cache
     * @return
     */
    public static DnsCacheDatabase getStore(DnsCache cache) {
        return cache.store;
    }

    /**
     * 异步数据加载
     */
    private void startLoading(Config config) {
        final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        final TimeUnit keepAliveTimeUnit = TimeUnit.SECONDS;
        // Core and maximum size are both 1 and the queue is unbounded, so tasks are never rejected
        // for capacity and run one at a time in FIFO order.
        this.executor = new ThreadPoolExecutor(
                1, 1, 60, keepAliveTimeUnit, workQueue,
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, oO0o0OO_2.OoO0(new byte[]{}, 187));
                        // Daemon threads do not keep the process alive for pending saves.
                        t.setDaemon(true);
                        return t;
                    }
                }
        );

        // The single thread may end after 60 idle seconds; a new one is created for the next task.
        executor.allowCoreThreadTimeOut(true);
        // Submitted first, so any save queued later waits until expired and invalid records have
        // been purged and the map filled.
        executor.execute(new DnsTask(OoO0_2.OoO0(new byte[]{}, 68)) {
            @Override
            public void runTask() {
                configure(DnsCache.this, config);
            }
        });
    }

    /**
     * 获取DnsRecord
     * @param key
     * @return
     */
    public DnsRecord getEntry(String key){
        // Null and empty keys give null without a lookup; otherwise null means the key is unknown
        // or the startup load has not reached it yet.
        if (TextUtils.isEmpty(key)) return null;

        return entries.get(key);
    }

    /**
     * 更新缓存
     * @param key key
     * @param entry dnscord
     */
    public void putEntry(final String key, final DnsRecord entry) {
        if (key == null || entry == null) {
            return;
        }

        // The map is updated on the caller's thread, so getEntry sees the new record immediately,
        // before it is saved.
        DnsRecord existingEntry = this.entries.put(key, entry);
        if (existingEntry != null) {
            // The replacement takes over the previous record's sequence value, so the saved record
            // carries the same sequence as the one it replaces.
            entry.setSequence(existingEntry.getSequence());
        }

        // The save is queued behind earlier tasks, including the startup load, and the caller does
        // not wait for it to complete.
        executor.execute(new DnsTask(oO0o0OO_2.OoO0(new byte[]{}, 108)) {
            @Override
            public void runTask() {
                getStore(DnsCache.this).save(entry);
            }
        });
    }
}
