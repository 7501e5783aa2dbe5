/*
 * Adds an authorization flag to LoadResult. isSuccess holds only when the stored code equals HTTP
 * 200, whatever the flag says.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.LoadResult;

import java.net.HttpURLConnection;

/**
 * 渠道请求结果
 */
public class RequestResult extends LoadResult {
    private boolean authorized;

    public boolean isSuccess() {
        return getCode() == HttpURLConnection.HTTP_OK;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}
