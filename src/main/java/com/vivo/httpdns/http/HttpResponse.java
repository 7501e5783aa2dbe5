/*
 * Holds one server reply; the text is set only when a stream was read.
 */
package com.vivo.httpdns.http;

/**
 * 服务器应答：状态码、状态说明和应答文本（address 与 body 同为应答文本）
 */
public class HttpResponse {

    public final int code;
    public final String message;
    public String body;
    public String address;
    public Exception exception;

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts as success.
        return code >= 200 && code < 300;
    }

    public boolean hasAddress() {
        return address != null;
    }

    public boolean hasException() {
        return exception != null;
    }
}
