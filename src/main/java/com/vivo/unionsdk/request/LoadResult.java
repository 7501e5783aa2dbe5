/*
 * Mutable parse result holding a code, a message and untyped data. Callers cast the data to
 * whatever their parser stored, for example PluginInfo in ModuleUpdateHandler.
 */
package com.vivo.unionsdk.request;

/**
 * 请求解析结果
 */
public class LoadResult {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
