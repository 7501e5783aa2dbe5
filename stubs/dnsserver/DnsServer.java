package dnsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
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
 * Stands in for the HttpDNS server, which is not rebuilt: an HTTP server on loopback (a free port).
 * "/" is the config request: it answers the SDK's config with this server as the resolve server,
 * the hosts put up as the white list, and the strategy, cache time, guaranteed IPs and forbid flag
 * set here (and the resolve servers, if set). "/{host}" is a resolve request: it answers the IPv4 addresses put up for that host
 * (an error code when none are). The answers' keys are the decoders' stand-in texts of the hidden
 * keys the SDK reads. With {@link #failing} set it answers 503 to everything. Each request's path
 * is printed and kept in {@link #requests}.
 */
public class DnsServer {

    // config answer (ConfigFetcher)
    private static final String CODE = "StringDecoder.decode.126";
    private static final String DATA = "StringDecryptor.decode.183";
    private static final String WHITE_LIST = "StringDecryptor.decode.201";
    private static final String GUARANTEED = "StringDecryptor.decode.204";
    private static final String GUARANTEE_ON = "StringDecoder.decode.206";
    private static final String STRATEGY = "StringDecryptor.decode.131";
    private static final String CACHE_TIME = "StringDecoder.decode.62";
    private static final String FORBID = "StringDecryptor.decode.122";
    private static final String ACCOUNT = "StringDecryptor.decode.2";
    private static final String SERVER_IPS = "StringDecryptor.decode.193";
    // resolve answer (FallbackParser)
    private static final String RESOLVE_CODE = "StringDecryptor.decrypt.82";
    private static final String HOST = "StringDecryptor.decrypt.174";
    private static final String TTL = "StringDecoder.decode.14";
    private static final String IPV4 = "StringDecoder.decode.152";

    public final Map<String, List<String>> hosts = new ConcurrentHashMap<>();
    public final Map<String, String> guaranteed = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile int strategy = 2;
    public volatile int cacheTime = 60;
    public volatile boolean forbid;
    public volatile boolean failing;
    /** the resolve servers the config names (host:port, comma-separated); this server when null */
    public volatile String serverIps;
    private final HttpServer server;

    public DnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, as the SDK's server setting takes it */
    public String address() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public DnsServer put(String host, String... ips) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, ips);
        hosts.put(host, list);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        System.out.println("dns server: " + path);
        int status = 200;
        String answer;
        try {
            answer = failing ? "" : "/".equals(path) ? config().toString() : resolve(path.substring(1)).toString();
        } catch (JSONException e) {
            answer = e.getMessage();
        }
        if (failing) {
            status = 503;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JSONObject config() throws JSONException {
        JSONArray guaranteedIps = new JSONArray();
        for (Map.Entry<String, String> entry : guaranteed.entrySet()) {
            guaranteedIps.put(new JSONObject().put("host", entry.getKey()).put("ips", entry.getValue()));
        }
        JSONObject data = new JSONObject()
                .put(WHITE_LIST, new JSONArray(hosts.keySet()))
                .put(GUARANTEED, guaranteedIps)
                .put(GUARANTEE_ON, guaranteed.isEmpty() ? 0 : 1)
                .put(STRATEGY, strategy)
                .put(CACHE_TIME, cacheTime)
                .put(FORBID, forbid ? 1 : 0)
                .put(ACCOUNT, new JSONObject().put(SERVER_IPS, serverIps != null ? serverIps : address()));
        return new JSONObject().put(CODE, 0).put(DATA, new JSONArray().put(data));
    }

    private JSONObject resolve(String host) throws JSONException {
        List<String> ips = hosts.get(host);
        if (ips == null || ips.isEmpty()) {
            return new JSONObject().put(RESOLVE_CODE, 404);
        }
        return new JSONObject().put(HOST, host).put(TTL, 60).put(IPV4, new JSONArray(ips));
    }
}
