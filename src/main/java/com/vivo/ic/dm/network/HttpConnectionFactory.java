/*
 * Hands out one shared factory that opens a URL connection directly, or through the proxy when one
 * is given; the type argument is ignored, and nothing connects until the caller uses the
 * connection.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionFactory {

    private static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    public static HttpConnectionFactory getInstance() {
        return INSTANCE;
    }

    /** A connection to url, through proxy when one is given. */
    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
