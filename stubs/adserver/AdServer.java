package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the ad server, an ad service that is not rebuilt: an HTTP server on loopback (a free
 * port). "/ad?pos=..." answers {"code":0,"data":[ads]} with the ads put up for the position (code 1
 * and no data when none are); "/files/{name}" serves the bytes put up under that name (pictures,
 * videos); anything else (reports, tracking URLs) is answered 200 with no body. Every request's path
 * and query is kept in {@link #requests}.
 */
public class AdServer {

    public final Map<String, JSONArray> ads = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:port", what the setting vivoad.server takes. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public AdServer put(String position, JSONObject... items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        ads.put(position, array);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        byte[] body = new byte[0];
        if (path.equals("/ad")) {
            String position = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pos=")) {
                    position = pair.substring(4);
                }
            }
            JSONArray found = ads.get(position);
            String answer = found == null ? "{\"code\":1}" : "{\"code\":0,\"data\":" + found + "}";
            body = answer.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring(7));
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = file;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
