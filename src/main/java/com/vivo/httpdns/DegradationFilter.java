/*
 * Returning true for a host makes its lookup bypass HttpDns.
 */
package com.vivo.httpdns;

/**
 * HttpDns异常降级接口：命中的域名不走HttpDns解析
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
