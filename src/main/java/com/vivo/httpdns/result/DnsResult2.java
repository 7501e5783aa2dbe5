/*
 * Result of one chain step: result code, message, HTTP status and a parsed record whose IPs are
 * copied into the result. The Builder collects values and may hold a body and an IpProvider;
 * build() parses the record, marks it cached if asked, ORs in flags and then copies its IPs. The
 * setters on the result pass the cache mark and flags to the record and do nothing when there is
 * none.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.IpProvider;
import com.vivo.httpdns.resolve.DnsResponse;

/**
 * 请求链上一个节点的结果：结果码、说明、http状态码和解析记录
 */
public class DnsResult2 extends DnsResult implements DnsResponse {

    private boolean success;
    private int ipType;

    private DnsResult2(String host) {
        // Starts with an empty IP array until update() copies the record's IPs.
        super(host, new String[0]);
    }

    public DnsRecord getRecord() {
        return record;
    }

    public DnsRecord record() {
        return record;
    }

    public String getMessage() {
        return msg;
    }

    @Override
    public int getStatusCode() {
        return httpCode;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns DnsResult2 so calls can be chained.
     */
    @Override
    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setStatus(int status) {
        this.httpCode = status;
        return this;
    }

    public DnsResult2 setMessage(String message) {
        this.msg = message;
        return this;
    }

    public DnsResult2 setFromCache(boolean fromCache) {
        if (record != null) {
            record.setFromCache(fromCache);
        }
        return this;
    }

    public DnsResult2 addFlag(int flag) {
        if (record != null) {
            record.addFlag(flag);
        }
        return this;
    }

    /**
     * 记录改动后同步结果的ip列表
     */
    public DnsResult2 update() {
        // With no record, the current IPs are kept.
        if (record != null) {
            ips = record.getIps();
        }
        return this;
    }

    public static class Builder {
        private final HttpRequestHolder.Chain<?> chain;
        private final DnsResult2 result;
        private String body;
        private IpProvider provider;
        private boolean fromCache;
        private int flag;

        /**
         * The URL is taken now, so a later server switch is not reflected; holder is not kept.
         */
        public Builder(HttpRequestHolder.Chain<?> chain, HttpRequestHolder<?> holder) {
            this.chain = chain;
            HttpRequest request = chain.context().getRequest();
            this.result = new DnsResult2(request.getHost());
            result.url = request.getUrl();
        }

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder setCode(int code) {
            return code(code);
        }

        public Builder message(String message) {
            result.msg = message;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder setStatus(int status) {
            result.httpCode = status;
            return this;
        }

        public Builder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        public Builder ipType(int ipType) {
            result.ipType = ipType;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder addFlag(int flag) {
            // Flags add up by OR and are applied only in build().
            this.flag |= flag;
            return this;
        }

        /**
         * 应答文本交给provider解析成记录
         */
        public Builder fetchIps(String body, IpProvider provider) {
            // Parsing waits until build().
            this.body = body;
            this.provider = provider;
            return this;
        }

        public DnsResult2 build() {
            if (provider != null) {
                // Replaces any record set with record(); the result itself is passed as the
                // DnsResponse.
                result.record = provider.parse(result, chain.context().getRequest(), chain.context().getConfig(), body);
            }
            if (fromCache) {
                result.setFromCache(true);
            }
            // Parse first, then the cache mark and flags, then update, so the IPs come from the
            // final record.
            result.addFlag(flag);
            return result.update();
        }

        public DnsResult2 resolve() {
            return build();
        }
    }
}
