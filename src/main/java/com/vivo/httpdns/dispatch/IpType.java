package com.vivo.httpdns.dispatch;

/**
 * ip类型 0 v4 v6
 */
public enum IpType {
    /**
     * Ordinals 0, 1, 2 follow the declaration order.
     */
    UNKNOWN, IPV4, IPV6
}
