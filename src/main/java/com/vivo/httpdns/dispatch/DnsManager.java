/*
 * Resolves host names to IP addresses through an HTTP-based DNS client, with blocking and
 * callback-based entry points that share the same checks. init moves the manager from idle to
 * initializing and hands the slow setup to a background InitTask. That task builds the config,
 * request parameters, HTTP client, collector hookup, network listener and cache, and only then
 * marks the manager ready; resolve and prefetch calls are refused until then. Each request passes
 * host validity, exclusion and degradation checks, a whitelist check and an optional HTTP-only
 * restriction before it is executed. Separately, submitted DnsTask objects run on a cached thread
 * pool, at most maxConcurrent at a time, and the rest wait in a queue until onTaskFinished frees a
 * slot.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.core.ResultCallback;
import com.vivo.httpdns.chain.BaseResolver;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsHttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestInfo;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.network.NetworkListener;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.collector.TraceCollector;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.NetworkStateUtils;
import com.vivo.httpdns.util.PackageInfoUtils;
import com.vivo.httpdns.util.ProcessNameUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import static com.vivo.httpdns.dispatch.DnsManager.State.*;

/**
 * HttpDns解析实现
 */
public class DnsManager implements DnsEngine {

    /**
     * Wrapped in a new TraceCollector for every request; set by init or setCollector and may be
     * null.
     */
    private BaseCollector collector;

    /**
     * Assigned only when init receives non-null options; with null options it keeps its previous
     * value, which is null on a fresh manager.
     */
    private String appKey;

    /**
     * Holds the application context when one is available; init sets it before the state check, so
     * a repeated init call still replaces it.
     */
    private Context context;

    /**
     * Created in the constructor, initialized and fetched by InitTask, and refreshed on the
     * resolve paths whenever shouldRefresh reports it is due.
     */
    private final ConfigManager configManager;
    /**
     * Built only inside InitTask, so it stays null until the state becomes ready; the resolve
     * paths read it only after checking for the ready state.
     */
    private DnsHttpClient httpClient;

    /**
     * Created synchronously in init, before the InitTask is queued, so getStorage returns it even
     * while initialization is still running.
     */
    private ProcessNameUtils storage;

    /**
     * One cached pool serves both the InitTask and the tasks dispatched by submitTask and
     * onTaskFinished.
     */
    private final ExecutorService executor;

    /**
     * Cache layer created by InitTask with this manager as its engine; it is null until that task
     * reaches it.
     */
    private DnsCache taskManager;

    /**
     * Request parameters shared by the HTTP client and the collector; they are null until InitTask
     * creates them.
     */
    private ParamProvider hostCache;

    private ConfigOptions configOptions;

    /**
     * HttpDns异常降级接口
     */
    private DegradationFilter degradationFilter;

    /**
     * The shown code moves state only forward: idle in the constructor, initializing in init,
     * ready at the end of InitTask.
     */
    public interface State {

        int STATE_IDLE = 0;

        int STATE_INITIALIZING = 1;

        int STATE_READY = 2;
    }

    /**
     * Volatile because InitTask writes READY on a pool thread while callers read it on their own
     * threads. httpClient, hostCache and taskManager are written before the READY store, so a
     * reader that sees READY also sees those fields.
     */
    private volatile int state;

    private static final String LOG_TAG = null;

    /**
     * INIT线程：初始化SDK时启动线程，避免主线程耗时操作
     */
    private class InitTask extends DnsTask {
        /**
         * Always the enclosing DnsManager; the task reaches every shared field through it.
         */
        private final DnsManager manager;
        /**
         * The raw context handed to init, not the application context; it is used only for the
         * package lookup in the final log line.
         */
        private final Context context;

        InitTask(DnsManager manager, String taskName, Object[] args, Context context) {
            super(taskName, args);
            this.manager = manager;
            this.context = context;
        }

        /**
         * The order matters: the config must be initialized first, because RequestParams,
         * DnsHttpClient and the collector all read configManager.getConfig(). READY is written
         * last, so no resolve can start against a half-built client or cache.
         */
        @Override
        public void runTask() {
            manager.configManager.init(manager.context, manager.appKey);
            manager.hostCache = new RequestParams(manager.context, manager.appKey, manager.configManager.getConfig());

            //init http执行引擎
            manager.httpClient = new DnsHttpClient(manager.configManager.getConfig(), manager.hostCache);
            if (manager.collector != null) {
                manager.collector.init(manager.context, manager.configManager.getConfig(), manager.hostCache);
            }
            // From here on, every network change triggers another config fetch through
            // InitTaskNetworkListener.
            NetworkChangeListener networkChangeListener = new NetworkChangeListener(manager.context);
            networkChangeListener.register(new InitTaskNetworkListener(this));

            //初始化缓存层
            manager.taskManager = new DnsCache(manager.context, manager.appKey, manager);
            // The initial fetch is issued before READY is set.
            manager.configManager.fetch();
            manager.state = STATE_READY;

            // The log line after setup ends includes a package name obtained from the raw context,
            // with the app key as the fallback argument.
            String message = StringDecryptor.decrypt2(new byte[]{}, 249) + PackageInfoUtils.getPackageOrDefault(context, manager.appKey);
            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 94), message);

        }

    }

    /**
     * configManager is created here rather than in InitTask, so getConfigManager never returns
     * null, even before init.
     */
    public DnsManager() {
        executor = ExecutorUtils.newCachedThreadPool();
        state = STATE_IDLE;
        configManager = new ConfigManager(this);
    }

    /**
     * 如果没有初始化或者没有返回数据，返回一个空数组
     *
     * @param host
     * @return hostIps
     */
    public String[] getHostIps(String host) {
        // Type 14 sets bits 1, 2 and 3. Because 14 & 2 is non-zero, hosts outside the whitelist
        // still proceed; because 14 != 4, the HTTP-only branch is skipped; and 14 & 0xe stays 14.
        DnsResult2 result = resolveHostSync(host, 14, false, null);
        if (result != null && result.getRecord() != null && !result.getRecord().isEmpty()) {
            return result.getRecord().getIps();
        }

        // A fresh empty array covers every failure the same way: not ready, rejected host, outside
        // the whitelist without bit 2, IOException, or a response with no records.
        return new String[0];
    }

    /**
     * On success the result carries code 0. If the sync result exists but has no records, its code
     * and message are copied onto an empty result. A null sync result becomes
     * DnsResult.empty(host).
     */
    public DnsResult resolveHost(String host) {
        DnsResult2 syncResult = resolveHostSync(host, 14, false, null);
        if (syncResult != null) {
            DnsResult result;
            if (syncResult.getRecord() != null && !syncResult.getRecord().isEmpty()) {
                result = new DnsResult(syncResult.getRecord());
                result.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 166));
            } else {
                result = new DnsResult(host, new String[0]);
                result.setCode(syncResult.getCode()).setMsg(syncResult.getMessage());
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public ProcessNameUtils getStorage() {
        return storage;
    }

    /**
     * The options are applied before the context check, so even a call that fails on a null
     * context replaces configOptions and collector. Null options produce default options with
     * sensitive flag 0 and leave appKey unset.
     */
    public boolean init(Context context, ConfigOptions configOptions) {

        if (configOptions == null) {
            this.configOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.collector = this.configOptions.getCollector();
        } else {
            this.configOptions = configOptions;
            this.appKey = configOptions.getAppKey();
            this.collector = configOptions.getCollector();
        }

        //-- 判断context是否为空
        if (context == null) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 99));
            return false;
        } else {
            if (context.getApplicationContext() != null) {
                //-- 部分场景出现 context非application；context.getApplicationContext()为null
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }

        // A second call after initialization has started returns true without queuing another
        // InitTask.
        if (state != STATE_IDLE) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decrypt2(new byte[]{}, 185));
            }
            return true;
        }

        // Set before the task is queued, so requests that arrive during setup see a non-ready
        // state and are refused.
        this.state = STATE_INITIALIZING;

        // The logger and storage are set up on the caller's thread; everything slower is left to
        // InitTask.
        HttpDnsLogger.init(this.context, false);
        this.storage = new ProcessNameUtils(this.context);
        // The task receives the raw context argument, while the manager itself keeps the
        // application context.
        executor.execute(new InitTask(this, StringDecoder.decode(new byte[]{}, 109), new Object[0], context));
        return true;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public DnsHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 判断当前host有效性
     */
    private boolean shouldRejectHost(String host, Callback callback) {
        if (!NetUtils.isValidHostname(host)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 177) + host;
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 154), message);
            }
            if (callback != null) {
                callback.failed(3, StringDecryptor.decrypt2(new byte[]{}, 115));
            }
            return true;
        }

        if (NetUtils.isExcludedHost(host)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 108) + host;
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 143), message);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 99));
            }
            return true;
        }

        // When no filter is set, no host is degraded.
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 46) + host;
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 78), message);
            }
            if (callback != null) {
                callback.failed(4, StringDecryptor.decrypt2(new byte[]{}, 132));
            }
            return true;
        }

        return false;
    }

    /**
     * 设置采集器
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (this.context == null) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 27));
            }
            return;
        }

        if (this.collector == null) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 253), StringDecryptor.decrypt2(new byte[]{}, 175));
            }
            return;
        }

        this.collector.init(this.context, this.configManager.getConfig(), this.hostCache);
    }

    /**
     * 如果没有初始化或者没有返回数据，返回一个空数组，同步方式获取IP
     *
     * @param host
     * @param type
     * @return hostIps
     */
    public String[] getHostIpsOfType(String host, int type) {
        // The type is used as given. For example, type 8 has no bit 2, so a host outside the
        // whitelist yields an empty array. Type 4 takes the HTTP-only path, which is allowed only
        // for whitelisted hosts.
        DnsResult2 result = resolveHostSync(host, type, false, null);
        if (result != null && result.getRecord() != null && !result.getRecord().isEmpty()) {
            return result.getRecord().getIps();
        }

        return new String[0];
    }

    public DnsResult resolveHostWithIps(String host, String[] hostIps) {
        // Works like resolveHost, except that the caller's IPs are attached to the request as
        // local IPs.
        DnsResult2 syncResult = resolveHostSync(host, 14, true, hostIps);
        if (syncResult != null) {
            DnsResult result;
            if (syncResult.getRecord() != null && !syncResult.getRecord().isEmpty()) {
                result = new DnsResult(syncResult.getRecord());
                result.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 187));
            } else {
                result = new DnsResult(host, new String[0]);
                result.setCode(syncResult.getCode()).setMsg(syncResult.getMessage());
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    /**
     * 通过主动请求获取DNS解析的结果，需要同步等待返回
     *
     * @param host 解析的域名
     * @param resolveType 解析类型
     * @param resolveIpProvided 是否使用用户提供的OverrideIPs
     * @param localOverrideIps 用户提供的OverrideIPs
     * @return 解析结果，失败时返回null
     */
    private DnsResult2 resolveHostSync(String host, int resolveType, boolean resolveIpProvided, String[] localOverrideIps) {
        if (state != STATE_READY) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 5) + host + StringDecoder.decode(new byte[]{}, 9);
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 218), message);
            }
            return null;
        }

        Config config = configManager.getConfig();

        // Non-null only if setApiInterface was called while tracing was enabled.
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }

        // A due refresh is triggered here, after the config for this request has already been read
        // at the top of the method.
        if (this.configManager.shouldRefresh()) {
            this.configManager.refresh();
        }

        if (shouldRejectHost(host, null)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 29) + host + StringDecoder.decode(new byte[]{}, 123);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 250), message);
            }
            return null;
        }

        // The cast assumes the client builds HttpRequestInfo instances, because the local-IP and
        // HTTP-only setters used below belong to that type.
        HttpRequestInfo requestInfo = (HttpRequestInfo)this.httpClient.createRequest(host);

        if (resolveIpProvided) {
            requestInfo.setUseLocalIps(true);
            requestInfo.setLocalIps(localOverrideIps);
        }

        // A host outside the whitelist is flagged and continues only when bit 2 of the type is
        // set. For example, 14 & 2 = 2 continues, while 8 & 2 = 0 returns null.
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 102) + host + StringDecryptor.decrypt2(new byte[]{}, 8);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 220), message);
            }
            requestInfo.setOutsideWhiteList(true);
            // 不在白名单中的域名，仅在解析类型包含标志位2时继续
            if ((resolveType & 2) == 0) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 94));
                }
                return null;
            }
        }

        // This compares the unmasked type with exactly 4. Since 4 & 2 == 0, a non-whitelisted host
        // asking for type 4 has already returned null above, so only whitelisted hosts reach the
        // HTTP-only path.
        if (resolveType == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 72), StringDecryptor.decrypt2(new byte[]{}, 193));
                }
                return null;
            }
            requestInfo.setHttpOnly(true);
            // Provider 1 gets one extra request parameter on the HTTP-only path.
            if (config.getProvider() == 1) {
                requestInfo.addParam(StringDecoder.decode(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 183));
            }
        }
        // -- 设置ip类型
        requestInfo.setResolveType(resolveType & 0xe);

        try {
            // The result is returned as is, whether it is null or has an empty record; the public
            // wrappers decide how to treat an empty record.
            DnsResult2 result = (DnsResult2)httpClient.execute(this, requestInfo, new TraceCollector(collector)).execute();
            if (HttpDnsLogger.traceEnabled) {
                String message;
                if (result != null && result.getRecord() != null) {
                    if (!result.getRecord().isEmpty()) {
                        message = StringDecryptor.decrypt2(new byte[]{}, 44);
                        HttpDnsLogger.infoLog(message, StringDecryptor.decrypt2(new byte[]{}, 63) + host + StringDecoder.decode(new byte[]{}, 101));
                    } else {
                        message = StringDecryptor.decrypt2(new byte[]{}, 145);
                        HttpDnsLogger.errorLog(message, StringDecryptor.decrypt2(new byte[]{}, 140) + host + StringDecryptor.decrypt2(new byte[]{}, 7));
                    }
                } else {
                    message = StringDecryptor.decrypt2(new byte[]{}, 227);
                    HttpDnsLogger.errorLog(message, StringDecoder.decode(new byte[]{}, 197) + host + StringDecryptor.decrypt2(new byte[]{}, 54));
                }
            }
            return result;
        } catch (IOException e) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 62) + host + StringDecoder.decode(new byte[]{}, 30) + e.toString();
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 179), message);
            }
        }

        return null;
    }

    @Override
    public void prefetchHost(String host) {
        if (state != STATE_READY) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 52) + host + StringDecryptor.decrypt2(new byte[]{}, 33);
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 13), message);
            }
            return;
        }

        // Empty or null hosts are refused before the hostname checks run.
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 137));
            }
            return;
        }

        if (shouldRejectHost(host, null)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 83) + host;
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 148), message);
            }
            return;
        }

        HttpRequest requestInfo = httpClient.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 188) + host + StringDecoder.decode(new byte[]{}, 106);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 122), message);
            }
            requestInfo.setOutsideWhiteList(true);
        }

        try {
            DnsResult2 result = (DnsResult2)httpClient.execute(this, requestInfo, new TraceCollector(collector)).execute();
            if (result != null && result.getRecord() != null) {
                if (!result.getRecord().isEmpty()) {
                    if (HttpDnsLogger.traceEnabled) {
                        String message = StringDecryptor.decrypt2(new byte[]{}, 1) + host;
                        HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 188), message);
                    }
                    return;
                }

                if (HttpDnsLogger.traceEnabled) {
                    String message = StringDecoder.decode(new byte[]{}, 116) + host;
                    HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 133), message);
                }
            } else if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 225) + host;
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 4), message);
            }
        } catch (IOException e) {
            String message = StringDecoder.decode(new byte[]{}, 132) + host + StringDecryptor.decrypt2(new byte[]{}, 173) + e.toString();
            HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 3), message);
        }
    }

    @Override
    public DnsCache getTaskManager() {
        return taskManager;
    }

    /**
     * Synchronized with submitTask so that both deques and the running count change together. For
     * example, with a cap of 16, 16 running and 3 waiting, one finish drops the count to 15, the
     * loop starts one waiting task to reach 16 again and returns, and 2 tasks remain queued.
     */
    @Override
    public synchronized void onTaskFinished(DnsTask task) {
        runningTasks.remove(task);
        // If the finished task was not in runningTasks, the remove does nothing and the count
        // stays the same.
        if (runningTasks.size() >= maxConcurrent) {
            return;
        }
        if (waitingTasks.isEmpty()) {
            return;
        }

        // Waiting tasks start in FIFO order; each task is taken off the queue and counted as
        // running before it is handed to the executor.
        for (Iterator<DnsTask> i = waitingTasks.iterator(); i.hasNext(); ) {
            DnsTask taskToRun = i.next();
            i.remove();
            runningTasks.add(taskToRun);
            executor.execute(taskToRun);
            if (runningTasks.size() >= maxConcurrent) {
                return;
            }
        }
    }

    @Override
    public synchronized void submitTask(DnsTask task) {
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            executor.execute(task);
        } else {
            waitingTasks.add(task);
        }
    }

    /**
     * The limit on tasks started through submitTask that are running at the same time.
     */
    private int maxConcurrent = 16;

    /**
     * Tasks waiting for a free slot, kept in arrival order.
     */
    private final Deque<DnsTask> waitingTasks = new ArrayDeque<>();

    /**
     * Tasks handed to the executor that have not yet reported back through onTaskFinished.
     */
    private final Deque<DnsTask> runningTasks = new ArrayDeque<>();

    @Override
    public void onReport(BaseResolver resolver) {
    }


    /**
     * 解析域名，异步解析
     *
     * @param host host
     * @param callback 回调
     */
    public void resolveHostAsync(String host, final Callback callback) {
        // Turns the outcome into IPs or a failure code: code 6 when the result is null, code 5
        // when it has no records. Rejections earlier in the internal path report their own codes.
        resolveHostAsyncInternal(host, 14, false, null, callback, new ResolveCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 hostsResult) {
                if (hostsResult == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 33) + host);
                } else {
                    if (hostsResult.getRecord() != null && !hostsResult.getRecord().isEmpty()) {
                        String[] hostIps = hostsResult.getRecord().getIps();
                        callback.succeed(hostIps);
                    } else {
                        callback.failed(5, StringDecryptor.decrypt2(new byte[]{}, 249) + host);
                    }
                }
            }
        });
    }

    /**
     * 解析域名，异步解析，按照type解析
     *
     * @param host host
     * @param type hosttype
     * @param callback 回调
     */
    public void resolveHostAsyncByType(String host, final int type, final Callback callback) {
        // The same mapping as resolveHostAsync, but the caller's type decides the whitelist and
        // HTTP-only handling and the mask.
        resolveHostAsyncInternal(host, type, false, null, callback, new ResolveCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 hostsResult) {
                if (hostsResult == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 244) + host);
                } else {
                    if (hostsResult.getRecord() != null && !hostsResult.getRecord().isEmpty()) {
                        String[] hostIps = hostsResult.getRecord().getIps();
                        callback.succeed(hostIps);
                    } else {
                        callback.failed(5, StringDecoder.decode(new byte[]{}, 182) + host);
                    }
                }
            }
        });
    }

    /**
     * 解析域名，异步解析，返回完整结果
     */
    public void resolveHostAsyncResult(String host, final DnsCallback<DnsResult> callback) {
        // On success the DnsResult carries code 0. An empty record passes the result's own code
        // and message to the caller instead of code 5.
        resolveHostAsyncInternal(host, 14, false, null, callback, new ResolveCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 hostsResult) {
                if (hostsResult == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 127) + host);
                } else {
                    if (hostsResult.getRecord() != null && !hostsResult.getRecord().isEmpty()) {
                        DnsResult result = new DnsResult(hostsResult.getRecord());
                        result.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 243));
                        callback.succeed(result);
                    } else {
                        callback.failed(hostsResult.getCode(), hostsResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 使用本地ip解析域名，返回完整结果
     *
     * @param hostIps 本地ip
     */
    public void resolveHostAsyncWithIps(String host, String[] hostIps, final DnsCallback<DnsResult> callback) {
        // Like resolveHostAsyncResult, with the caller's IPs attached to the request as local IPs.
        resolveHostAsyncInternal(host, 14, true, hostIps, callback, new ResolveCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 hostsResult) {
                if (hostsResult == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 196) + host);
                } else {
                    if (hostsResult.getRecord() != null && !hostsResult.getRecord().isEmpty()) {
                        DnsResult result = new DnsResult(hostsResult.getRecord());
                        result.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 168));
                        callback.succeed(result);
                    } else {
                        callback.failed(hostsResult.getCode(), hostsResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Uses the same gate sequence as resolveHostSync, but reports each refusal through the
     * callback: 0 when not ready, 3 or 4 from shouldRejectHost, 7 for the whitelist or HTTP-only
     * refusal. Only the HTTP exchange itself is asynchronous, through enqueue.
     */
    private void resolveHostAsyncInternal(String host, int resolveType, boolean resolveIpProvided, String[] hostIps,
        final Callback callback, final ResolveCallback<DnsResult2> resolveCallback) {
        // With no callback the request is dropped, because there would be nowhere to report the
        // outcome.
        if (callback == null) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 12) + host + StringDecoder.decode(new byte[]{}, 91);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 113), message);
            }
            return;
        }

        if (state != STATE_READY) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 64) + host + StringDecoder.decode(new byte[]{}, 112);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 17), message);
            }
            // Code 0 marks not-ready here, even though the DnsResult paths use 0 as their success
            // code.
            callback.failed(0, StringDecoder.decode(new byte[]{}, 151) + host);
            return;
        }

        Config config = configManager.getConfig();

        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        if (this.configManager.shouldRefresh()) {
            this.configManager.refresh();
        } else {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 33));
            }
        }

        // The callback is passed in, so shouldRejectHost has already reported the failure by the
        // time this branch returns.
        if (shouldRejectHost(host, callback)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 205) + host + StringDecryptor.decrypt2(new byte[]{}, 122);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 56), message);
            }
            return;
        }

        HttpRequestInfo requestInfo = (HttpRequestInfo)this.httpClient.createRequest(host);

        if (resolveIpProvided) {
            requestInfo.setUseLocalIps(true);
            requestInfo.setLocalIps(hostIps);
        }

        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.traceEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 76) + host + StringDecryptor.decrypt2(new byte[]{}, 226);
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 146), message);
            }
            requestInfo.setOutsideWhiteList(true);
            // 不在白名单中的域名，仅在解析类型包含标志位2时继续
            if ((resolveType & 2) == 0) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 7));
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 236));
                return;
            }
        }

        if (resolveType == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 68), StringDecryptor.decrypt2(new byte[]{}, 70));
                }
                callback.failed(7, StringDecryptor.decrypt2(new byte[]{}, 23));
                return;
            }
            requestInfo.setHttpOnly(true);
            if (config.getProvider() == 1) {
                requestInfo.addParam(StringDecryptor.decrypt2(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 92));
            }
        }
        // -- 设置ip类型
        requestInfo.setResolveType(resolveType & 0xe);

        // On success the result, which may be null, is forwarded to resolveCallback, and the
        // wrapper lambda turns it into a success or a failure.
        this.httpClient.execute(this, requestInfo, new TraceCollector(collector)).enqueue(new ResultCallback<DnsResult2>() {
            @Override
            public void succeed(DnsResult2 result) {
                if (HttpDnsLogger.traceEnabled) {
                    String message;
                    if (result == null) {
                        message = StringDecryptor.decrypt2(new byte[]{}, 147) + host + StringDecoder.decode(new byte[]{}, 77);
                        HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 254), message);
                    } else {
                        if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                            message = StringDecoder.decode(new byte[]{}, 39) + host + StringDecryptor.decrypt2(new byte[]{}, 38);
                            HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 97), message);
                        } else {
                            message = StringDecoder.decode(new byte[]{}, 215) + host + StringDecoder.decode(new byte[]{}, 136);
                            HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 209), message);
                        }
                    }
                }

                if (resolveCallback != null) {
                    resolveCallback.onResult(result);
                }
            }

            @Override
            public void failed(int code, String message) {

                if (HttpDnsLogger.traceEnabled) {
                    String message1 = StringDecryptor.decrypt2(new byte[]{}, 29) + host + StringDecryptor.decrypt2(new byte[]{}, 1) + code + StringDecryptor.decrypt2(new byte[]{}, 164) + message;

                    HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 122), message1);
                }

                // Whatever code the client reported, the caller receives 6; the original code and
                // message appear only in the trace log.
                callback.failed(6, StringDecryptor.decrypt2(new byte[]{}, 194) + host);
            }
        });
    }

    /**
     * 第三方注入拦截策略，命中的域名不走HttpDns解析
     *
     * @param degradationFilter 降级过滤器
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        // Can be set at any time; shouldRejectHost checks the current filter on every later
        // request.
        this.degradationFilter = degradationFilter;
    }


    /**
     * 注入config配置项
     *
     * @param configOptions 配置类
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        // Only stores the options and refreshes the network details; it does not re-run init or
        // change appKey or collector.
        this.configOptions = configOptions;
        NetworkStateUtils.refreshNetworkDetail(context, configOptions.getNetworkConfig());
    }

    private ApiInterface apiInterface;

    /**
     * 返回是否在白名单中
     *
     * @param host   domain
     * @param config 配置
     * @return boolean
     */
    private boolean isInWhiteList(String host, Config config) {
        // An empty list returns false, so with no whitelist every host counts as outside it. Each
        // non-empty entry that starts with a fixed prefix gets another fixed string prepended. The
        // entry then matches on trimmed equality or as a regular expression, and the regex must
        // cover the whole host, as String.matches requires.
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        } else {
            for (String white : whiteList) {
                if (TextUtils.isEmpty(white)) {
                    continue;
                }
                String pathPrex = StringDecoder.decode(new byte[]{}, 107);
                if (white.startsWith(pathPrex)) {
                    white = StringDecryptor.decrypt2(new byte[]{}, 88) + white;
                }
                if (white.trim().equals(host)) {
                    return true;
                }
                if (host.matches(white)) {
                    return true;
                } else {
                    continue;
                }
            }
            return false;
        }
    }

    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLogger.traceEnabled) {
            // The interface is kept only if tracing is enabled at the time of the call; otherwise
            // it is ignored and apiInterface stays as it was.
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Registered by InitTask; each network change starts a new config fetch on the enclosing
     * manager.
     */
    private class InitTaskNetworkListener implements NetworkListener {

        private final InitTask initTask;

        private InitTaskNetworkListener(InitTask initTask) {
            this.initTask = initTask;
        }

        @Override
        public void onNetworkChanged() {
            DnsManager.this.configManager.fetch();
        }
    }
}
