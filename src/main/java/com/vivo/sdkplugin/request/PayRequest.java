/*
 * Holds a mutable string map of request data; the setter replaces the map object itself rather
 * than copying entries.
 */
package com.vivo.sdkplugin.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证支付的订单请求，数据为验证会话的参数
 */
public class PayRequest {
    private Map<String, String> requestData = new HashMap<>();

    public Map<String, String> getRequestData() {
        return requestData;
    }

    public void setRequestData(Map<String, String> requestData) {
        this.requestData = requestData;
    }
}
