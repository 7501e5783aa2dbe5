package org.cocos2dx.cpp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A web server on this machine's loopback, for the pages and files the tests and the start fetch: a
 * path ending in ".apk" is served as a byte range from its start (206), as the downloader asks for;
 * other known paths as they are (200); any other is 404.
 */
public class LoopbackServer implements AutoCloseable {

    public final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Bound to loopback on a free port, so only this machine reaches it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            int code = body == null ? 404 : exchange.getRequestURI().getPath().endsWith(".apk") ? 206 : 200;
            if (code == 206) {
                // The range always covers the whole file; a 10-byte body gives "bytes 0-9/10".
                exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
            }
            // A length of -1 sends no body, as for the 404; otherwise the exact length is sent.
            exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
            // Closing the stream ends the exchange, even when nothing was written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
