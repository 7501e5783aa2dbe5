/*
 * Supplies the device, app and SDK values and the query maps for requests.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * 请求参数
 */
public interface ParamProvider {

    String getDeviceId();

    Map<String, String> getAllParams();

    String getUuid();

    String getAppId();

    Map<String, String> getCommonParams();

    String getSdkVersion();

    /**
     * HttpRequestInfo copies this map before adding its extras.
     */
    Map<String, String> getParams(HttpRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
