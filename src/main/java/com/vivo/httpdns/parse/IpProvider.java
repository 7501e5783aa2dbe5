/*
 * Turns the text of a DNS server reply into a record.
 */
package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.resolve.DnsResponse;

/**
 * 把解析服务器的应答文本解析成记录
 */
public interface IpProvider {

    /**
     * DnsResult2.Builder passes the result being built as dnsResponse, so the provider can read
     * the status and set the host.
     */
    DnsRecord parse(DnsResponse dnsResponse, HttpRequest httpRequest, Config config, String response);
}
