/*
 * Exercises AppActivity's static calls that talk to the game server, against a GameServer on
 * loopback whose address is set before the activity is built. What the server returns comes from
 * its published map. It keeps each call's arguments in record under the call's name, and each raw
 * request in exchanges. Answers arrive on other threads, so the helpers poll while
 * EngineHost.settle runs the main and GL threads, and they return null or just stop waiting after
 * a bounded time, leaving the assertion to fail. The app's config state is static and is reset
 * before each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.bridge.AppBridge;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class GameServerCallsTest {

    private ActivityController<AppActivity> controller;
    private GameServer server;

    @Before
    public void start() throws Exception {
        NativeEngine.received.clear();
        // A config loaded by an earlier test would otherwise already be present, and the config
        // test could pass without waiting for its own load.
        AppBridge.getInstance().setConfigState(null);
        server = new GameServer();
        // The URL is set before the activity is built, so requests made while it starts also go to
        // this test's server.
        AppActivity.setGameSystemUrl(server.url());
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    /** The next engine callback, the main and GL threads running while the server answers. */
    private static String callback() throws InterruptedException {
        // Up to 100 rounds, each settling the threads and then waiting 50 ms for a callback; null
        // means none arrived.
        for (int i = 0; i < 100; i++) {
            EngineHost.settle();
            String s = NativeEngine.received.poll(50, TimeUnit.MILLISECONDS);
            if (s != null) return s;
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 100 × 50 ms, about 5 s, and does not fail by itself when the condition
        // never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** The arguments the server keeps for a call, once it came. */
    private String recorded(String name) throws Exception {
        // If the call never arrived, getJSONObject throws, and that fails the test.
        await(() -> server.record.has(name));
        return server.record.getJSONObject(name).toString();
    }

    @Test
    public void aCDKeyGoesToTheServerAndItsAnswerComesBack() throws Exception {
        AppActivity.useCDKey("ABC");
        // The answer is reported as call name#status#text, with status 0 for success.
        assertEquals("CDKeyCallBack: useCDKey#0#redeemed", callback());
        // The value is published only after the key call, and CDKeyIsSupport still returns it.
        server.published.put("CDKeyIsSupport", true);
        assertTrue(AppActivity.CDKeyIsSupport());
    }

    @Test
    public void theServersGameConfigBecomesTheAppsConfigAndIsKeptForTheNextStart() throws Exception {
        server.published.put("initGameConfig", "<config><someKey>7</someKey></config>");
        AppActivity.initGameConfig();
        await(() -> AppBridge.getInstance().getConfigState() != null);
        // The XML's <someKey>7</someKey> becomes the config state's "someKey" entry, read here as
        // the text "7".
        assertEquals("7", AppBridge.getInstance().getConfigState().getValue("someKey", ""));
        AppBridge.getInstance().setConfigState(null);
        // With the in-memory state cleared, getServerValue still returns 7, now as an int, so the
        // value was also stored outside that state.
        assertEquals(7, AppActivity.getServerValue("someKey"));
    }

    @Test
    public void theUpdateInfoIsWhatTheVersionCallGot() throws Exception {
        server.published.put("getVerForNet", new JSONObject().put("version", "2.0"));
        server.published.put("isPatch", true);
        AppActivity.getVerForNet();
        await(() -> !AppActivity.getUpdateInfo().isEmpty());
        // getUpdateInfo is empty until the version answer arrives, then holds that answer as JSON
        // text.
        assertEquals("{\"version\":\"2.0\"}", AppActivity.getUpdateInfo());
        assertTrue(AppActivity.isPatch());
    }

    @Test
    public void wordFilterReturnsTheServersText() throws Exception {
        // wordFilter returns the server's text directly, without a callback.
        assertEquals("a word", AppActivity.wordFilter("a word"));
    }

    @Test
    public void pvpLoginReachesTheServer() throws Exception {
        AppActivity.pvpLogin("a", "b", "c");
        // The three arguments are sent under the keys openid, endid and nick, in that order.
        assertEquals("{\"openid\":\"a\",\"endid\":\"b\",\"nick\":\"c\"}", recorded("pvpLogin"));
    }

    @Test
    public void theDomainTypeSetGoesWithEachCall() throws Exception {
        AppActivity.setDomainType(2);
        AppActivity.pvpLogin("a", "b", "c");
        recorded("pvpLogin");
        // The space after the 2 checks that the value ends there, so a longer number such as 23
        // would not match.
        assertTrue(server.exchanges.get(0).contains("&domainType=2 "));
    }

    @Test
    public void gameSystemLoginReachesTheServer() throws Exception {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("k", "v");
        AppActivity.gameSystemLogin("acc", "t", "ch", 1, 2, 3, 4, extras, "s", "r", "d");
        // Positional arguments map to named fields: requestType is fixed at 1001, uid is sent
        // empty, and the map is nested as extras.
        assertEquals("{\"requestType\":1001,\"uid\":\"\",\"account\":\"acc\",\"token\":\"t\",\"channel\":\"ch\",\"loginType\":1,"
                + "\"platform\":2,\"level\":3,\"vip\":4,\"extras\":{\"k\":\"v\"},\"server\":\"s\",\"role\":\"r\",\"data\":\"d\"}",
                recorded("gameSystemLogin"));
    }

    @Test
    public void noAnswerOrAMalformedOneComesBackAsStatusMinusOne() throws Exception {
        // With the server stopped there is no answer: the key call reports status -1 with empty
        // text, and wordFilter returns "".
        server.stop();
        AppActivity.useCDKey("ABC");
        assertEquals("CDKeyCallBack: useCDKey#-1#", callback());
        assertEquals("", AppActivity.wordFilter("text"));

        // Port 0 lets the system pick a free port; this server answers 200 with a body that is not
        // a valid reply.
        HttpServer malformed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        malformed.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        malformed.start();
        // Later calls go to the new address, which shows the game server URL can be changed after
        // the activity has started.
        AppActivity.setGameSystemUrl("http://" + malformed.getAddress().getHostString() + ":" + malformed.getAddress().getPort());
        AppActivity.useCDKey("ABC");
        assertEquals("CDKeyCallBack: useCDKey#-1#", callback());
        malformed.stop(0);
    }
}
