/*
 * IOException that only wraps a cause; HttpClient.execute throws it when no status could be read.
 */
package com.vivo.httpdns.http;

import java.io.IOException;

public class HttpException extends IOException {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
