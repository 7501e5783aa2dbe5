/*
 * Gives an IP parser the reply's HTTP status and a way to set the host.
 */
package com.vivo.httpdns.resolve;

/**
 * 解析服务器的应答：http状态码与应答中的域名
 */
public interface DnsResponse {

    int getStatusCode();

    void setHost(String host);
}
