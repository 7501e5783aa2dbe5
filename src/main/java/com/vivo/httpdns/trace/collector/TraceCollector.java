/*
 * Builds a trace of nested request-chain steps. onSpanStart and onSpanEnd bracket each handler;
 * for a handler whose name is in a fixed list, a TraceSpan is created and pushed on a stack, then
 * filled by onSpanResult and timed when the step ends. A second stack tracks every open handler,
 * traced or not. When that stack drains and flushing is allowed, all collected spans are wrapped
 * in one record and handed to the collector. Calls must nest properly, in the order start, result,
 * end, because results and ends act on the top of the span stack.
 */
package com.vivo.httpdns.trace.collector;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.collector.TraceSpan;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequestInfo;
import com.vivo.httpdns.interceptor.DnsInterceptor;
import com.vivo.httpdns.guarantee.HttpDnsResolveInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class TraceCollector implements RequestChain<DnsResult2> {
    private static final String TAG = null;
    private final BaseCollector collector;
    /**
     * Names of the handlers that get spans; filled once in the constructor with four decoded names
     * and matched against holder.getName() with equals.
     */
    private final List<String> tracedNames;
    /**
     * Every span created, in start order; this list is what reportSpans sends.
     */
    private final List<TraceSpan> spans = new ArrayList<>();
    /**
     * Open traced spans with the innermost on top; onSpanResult writes to the top and onSpanEnd
     * pops it.
     */
    private final Stack<TraceSpan> spanStack = new Stack<>();
    /**
     * All open handlers; when it becomes empty, the outermost call has ended and a report can be
     * sent.
     */
    private final Stack<HttpRequestHolder<DnsResult2>> taskStack = new Stack<>();
    private int depth = 0;
    /**
     * The last traced span to end; its cost is subtracted from the start time of the next span to
     * end.
     */
    private TraceSpan previousSpan;
    /**
     * Cleared when a cached step starts in a DnsInterceptor, and set again by a cached step in any
     * other handler; while it is false, a drained chain is not reported.
     */
    private boolean canFlush = true;

    public TraceCollector(BaseCollector collector) {
        this.collector = collector;
        this.tracedNames = new ArrayList<>();
        this.tracedNames.add(StringDecoder.decode(new byte[0], 234));
        this.tracedNames.add(StringDecoder.decode(new byte[0], 215));
        this.tracedNames.add(StringDecryptor.decrypt2(new byte[0], 134));
        this.tracedNames.add(StringDecryptor.decrypt2(new byte[0], 139));
    }

    @Override
    public void onSpanEnd(HttpRequestHolder.Chain<DnsResult2> chain, HttpRequestHolder<DnsResult2> holder) {
        if (HttpDnsLogger.isOverseas) {
            HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[0], 144), StringDecoder.decode(new byte[0], 76) + holder.getName());
        }
        // Removed before the traced check, so untraced handlers also count toward draining the
        // chain.
        taskStack.remove(holder);
        if (tracedNames.contains(holder.getName())) {
            // Assumes a matching onSpanStart pushed this span; Stack.pop throws
            // EmptyStackException if the stack is empty.
            TraceSpan traceSpan = spanStack.pop();
            if (traceSpan != null) {
                long now = System.currentTimeMillis();
                traceSpan.setCostTime(now - traceSpan.getCreateTime());
                // subtract the time already spent in the span that finished before this one
                long costTime = previousSpan != null ? previousSpan.getCostTime() : 0;
                // Example: a span created at 1000 that ends at 1500, with a previous cost of 200,
                // gets a cost of 500 and a start of 300.
                traceSpan.setStartTime((now - traceSpan.getCreateTime()) - costTime);
                if (HttpDnsLogger.isOverseas) {
                    HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[0], 148), StringDecryptor.decrypt2(new byte[0], 253) + holder.getName() + StringDecoder.decode(new byte[0], 124) + traceSpan.getStartTime());
                }
            }
            // Becomes the reference for the next span to end, which may be its parent when spans
            // nest.
            previousSpan = traceSpan;
            depth--;
        }
        // Checked on every onSpanEnd, traced or not, so the report goes out as soon as no handler
        // is left open.
        if (taskStack.isEmpty() && canFlush) {
            reportSpans();
        }
    }

    @Override
    public void onSpanStart(HttpRequestHolder.Chain<DnsResult2> chain, HttpRequestHolder<DnsResult2> holder) {
        if (HttpDnsLogger.isOverseas) {
            HttpDnsLogger.infoLog(StringDecoder.decode(new byte[0], 113), StringDecoder.decode(new byte[0], 153) + holder.getName());
        }
        taskStack.add(holder);
        if (tracedNames.contains(holder.getName())) {
            // Takes the current depth as its index, then increments depth so that spans started
            // inside this one sit one level deeper.
            TraceSpan traceSpan = new TraceSpan(depth++, holder.getName());
            // The cast requires the chain's request info to be an HttpRequestInfo; any other type
            // throws ClassCastException.
            HttpRequestInfo httpRequestInfo = (HttpRequestInfo) chain.getTask().getRequestInfo();
            Config config = chain.getTask().getConfig();
            traceSpan.setPath(httpRequestInfo.getPath()).setHost(holder.getName()).setIp(config.isHttps() ? StringDecryptor.decrypt2(new byte[0], 174) : StringDecoder.decode(new byte[0], 14)).setIp(httpRequestInfo.getIp()).setDomain(httpRequestInfo.getDomain()).setIndex(depth);
            // Success and cached are copied from the request state as it stands when the step
            // starts, not when it ends.
            if (httpRequestInfo.isSuccess()) {
                traceSpan.setSuccess(true);
            }
            if (httpRequestInfo.isCached()) {
                traceSpan.setCached(true);
                // a cached answer from the DNS interceptor holds the report back
                if (holder instanceof DnsInterceptor) {
                    canFlush = false;
                } else {
                    canFlush = true;
                }
            }
            // Pushed for onSpanResult and onSpanEnd to find, and also kept in spans for the final
            // report.
            spanStack.add(traceSpan);
            spans.add(traceSpan);
        }
    }

    @Override
    public void onSpanResult(HttpRequestHolder.Chain<DnsResult2> chain, HttpRequestHolder<DnsResult2> holder, DnsResult2 result) {
        // A result that arrives while no traced span is open is only logged.
        if (spanStack.isEmpty()) {
            HttpDnsLogger.warnLog(StringDecoder.decode(new byte[0], 243), StringDecoder.decode(new byte[0], 26));
            return;
        }
        // Peek rather than pop, because the span stays open until onSpanEnd; a result from an
        // untraced handler is therefore written to the innermost traced span.
        TraceSpan traceSpan = spanStack.peek();
        if (result != null && traceSpan != null) {
            traceSpan.setUrl(result.getUrl());
            traceSpan.setHost(result.getHost());
            // Only results from HttpDnsResolveInterceptor turn on the ip, domain and code entries
            // in the span's JSON.
            if (holder instanceof HttpDnsResolveInterceptor) {
                traceSpan.setEnabled(true);
                traceSpan.setCode(result.getHttpCode());
            }
            com.vivo.httpdns.cache.DnsRecord cacheEntry = result.getCacheEntry();
            String ips;
            // When a cache entry exists, its IP array is rendered with Arrays.toString, for
            // example [a, b], and stored as the network type; the code is then replaced by
            // result.getCode(), overwriting the HTTP code set above.
            if (cacheEntry != null) {
                ips = Arrays.toString(cacheEntry.getIps());
                traceSpan.setNetworkType(ips).setCode(result.getCode());
            } else {
                ips = "";
            }
            String handlerName = holder != null ? holder.getName() : StringDecryptor.decrypt2(new byte[0], 9);
            if (HttpDnsLogger.isOverseas) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[0], 195), StringDecoder.decode(new byte[0], 237) + handlerName + StringDecryptor.decrypt2(new byte[0], 28) + result.getCode() + StringDecryptor.decrypt2(new byte[0], 127) + result.getHost() + StringDecryptor.decrypt2(new byte[0], 27) + result.getHttpCode() + StringDecoder.decode(new byte[0], 189) + result.getUrl() + StringDecoder.decode(new byte[0], 145) + ips);
            }
        }
    }

    /**
     * Wraps the whole spans list in one record under a decoded tag and passes it to
     * collector.dealEvent; nothing is sent when the collector is null.
     */
    private void reportSpans() {
        BaseCollector baseCollector = collector;
        if (baseCollector != null) {
            List<TraceSpan> spanList = spans;
            DnsRecord record = DnsRecord.create(StringDecryptor.decrypt2(new byte[0], 181), spanList);
            baseCollector.dealEvent(record);
        }
    }
}
