package gameserver;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the game's own server, which is not rebuilt: an HTTP server on loopback (a free
 * port) taking each call GameSdkManager posts to its address plus "/" + the call's name, the call's
 * arguments as a JSON object, and answering {"code": 0 or an error, "msg": text, "data": ...}.
 * It keeps each call's latest arguments under the call's name (its record of this device) and
 * answers with what was put up under the call's name in {@link #published} (remote config,
 * notices, update info, word list...), else with the record. A CDKey redeems once and an empty
 * one is refused; a bind call keeps the first account bound; wordFilter stars the words put up
 * under "wordFilterUpdate". Each exchange is printed and kept in {@link #exchanges}.
 */
public class GameServer {

    public final JSONObject published = new JSONObject();
    public final JSONObject record = new JSONObject();
    public final List<String> exchanges = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> spentKeys = new HashSet<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            answer = answer(name, new JSONObject(body)).toString();
        } catch (JSONException e) {
            status = 400;
            answer = e.getMessage();
        }
        String line = "server: " + name + "?" + exchange.getRequestURI().getQuery() + " " + body + " -> " + answer;
        System.out.println(line);
        exchanges.add(line);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private synchronized JSONObject answer(String name, JSONObject args) throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "ok");
        switch (name) {
            case "useCDKey": {
                String key = args.optString("code");
                if (key.isEmpty()) return answer.put("code", 1).put("msg", "empty");
                if (!spentKeys.add(key)) return answer.put("code", 2).put("msg", "spent");
                return answer.put("msg", "redeemed");
            }
            case "getDhmInfo":
                return answer.put("msg", spentKeys.contains(args.optString("param")) ? "spent" : "unused");
            case "wordFilter": {
                String text = args.optString("param");
                JSONArray words = published.optJSONArray("wordFilterUpdate");
                for (int i = 0; words != null && i < words.length(); i++) {
                    String word = words.getString(i);
                    text = text.replace(word, "*".repeat(word.length()));
                }
                return answer.put("data", text);
            }
        }
        JSONObject bound = record.optJSONObject(name);
        if (name.contains("Bind") && bound != null && !account(bound).equals(account(args))) {
            answer.put("code", 3).put("msg", "bound");
        } else if (args.length() > 0) {
            record.put(name, args);
        }
        return answer.put("data", published.has(name) ? published.get(name) : record);
    }

    /** The account a bind call names: its account, else its open id. */
    private static String account(JSONObject args) {
        return args.optString("account", args.optString("openid", args.optString("openId")));
    }
}
