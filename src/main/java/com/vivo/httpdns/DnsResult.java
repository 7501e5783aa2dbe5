/*
 * Holds one host's lookup outcome: the address array, a code and message set through chainable
 * setters, and optionally the cache record it came from.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 域名解析结果：域名、ip列表、结果码与说明
 */
public class DnsResult {

    protected String host;
    protected String[] ips;
    protected int code;
    protected String msg;
    protected DnsRecord record;
    protected String url;
    protected int httpCode;

    public DnsResult(DnsRecord record) {
        // Takes host and addresses from the record, then keeps the record itself for
        // getCacheEntry.
        this(record.getHost(), record.getIps());
        this.record = record;
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public static DnsResult empty(String host) {
        // A zero-length array rather than null, so callers can iterate without a null check; the
        // code stays 0 until setCode.
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public DnsRecord getCacheEntry() {
        return record;
    }
}
