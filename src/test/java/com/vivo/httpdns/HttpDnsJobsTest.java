/*
 * Drives HttpDnsSDKService's init, sync and async lookups, and DnsManager's prefetch, against a
 * local DnsServer whose address each test passes through the HttpRequest.SERVER_SETTING system
 * property. Each test inits its own account name, and init waits for the config request on path
 * "/" and then a fixed pause. Lookups are checked through server.requests, which records the path
 * of each request, "/" plus the host for a lookup. The server is stopped and the property cleared
 * after every test.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsManager;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.util.NetworkStateUtils;

import dnsserver.DnsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * HttpDNS through its entry, as the ad SDK's requests call it, against the server stand-in.
 * The server's answers stop at the hidden IP pattern (see README), so IPs come from the fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DnsServer server;

    @Before
    public void start() throws Exception {
        server = new DnsServer().put("a.example.test", "10.0.0.1", "10.0.0.2").put("b.example.test", "10.0.0.3");
        server.guaranteed.put("b.example.test", "10.9.9.9");
        // Points the SDK's requests at this server before any init runs.
        System.setProperty(HttpRequest.SERVER_SETTING, server.address());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(HttpRequest.SERVER_SETTING);
    }

    /** Inits the account and waits until its start, the config fetch included, is over. */
    static void init(Context context, DnsServer server, String account) throws InterruptedException {
        assertTrue(HttpDnsSDKService.init(context, account));
        // Polls up to 100 times at 50 ms, about 5 seconds, for the config request; if it never
        // comes the loop just ends and the pause still runs.
        for (int i = 0; i < 100 && !server.requests.contains("/"); i++) Thread.sleep(50);
        Thread.sleep(500);  // the config is parsed and the state set after the fetch
    }

    private int asked(String host) {
        // Counts the lookups of one host among all recorded request paths.
        return Collections.frequency(server.requests, "/" + host);
    }

    @Test
    public void initFetchesTheConfigAndKeepsItInPrefs() throws Exception {
        init(context, server, "init");
        Config kept = new Config(context, "init");
        kept.readAll(true);
        assertEquals(2, kept.getStrategy());
        assertTrue(kept.getWhiteList().contains("a.example.test"));
    }

    @Test
    public void resolvesTwoHostsAndNotAnEmptyOne() throws Exception {
        init(context, server, "sync");
        assertArrayEquals(new String[0], HttpDnsSDKService.getIpsByHostSync("sync", "a.example.test"));
        assertEquals(2, asked("a.example.test"));  // asked, retried once: the answer stops at the IP check
        // b.example.test resolves to its guaranteed IP, not the server's 10.0.0.3.
        assertArrayEquals(new String[]{"10.9.9.9"}, HttpDnsSDKService.getIpsByHostSync("sync", "b.example.test"));
        // An empty host gives an empty array rather than null.
        assertArrayEquals(new String[0], HttpDnsSDKService.getIpsByHostSync("sync", ""));
        assertEquals(1, Collections.frequency(server.requests, "/"));  // the config request only
    }

    @Test
    public void resolvesAsync() throws Exception {
        init(context, server, "async");
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the callback, run on another thread, hand back its result; the
        // latch's await makes that write visible here.
        String[][] got = new String[1][];
        HttpDnsSDKService.getIpsByHostAsync("async", "b.example.test", new Callback() {
            @Override
            public void succeed(String[] ips) {
                got[0] = ips;
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                // A failure also releases the latch, so it shows as a null got[0] failing the
                // array check rather than as a timeout.
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"10.9.9.9"}, got[0]);
    }

    @Test
    public void prefetchBeforeTheStartIsOverAsksNothing() {
        // No init has run in this test, so the prefetch comes before any start and no request for
        // the host reaches the server.
        new DnsManager().prefetchHost("a.example.test");
        assertEquals(0, asked("a.example.test"));
    }

    @Test
    public void secondResolveIsAnsweredFromTheCache() throws Exception {
        init(context, server, "cache");
        HttpDnsSDKService.getIpsByHostSync("cache", "b.example.test");
        // The count after the first lookup is kept so that the second lookup can be shown to add
        // no request.
        int asked = asked("b.example.test");
        assertArrayEquals(new String[]{"10.9.9.9"}, HttpDnsSDKService.getIpsByHostSync("cache", "b.example.test"));
        assertEquals(asked, asked("b.example.test"));
    }

    @Test
    public void serverErrorFallsBackToLocalDnsAndGuaranteedIps() throws Exception {
        server.put("localhost", "10.0.0.9");
        init(context, server, "fallback");
        // Set only after init, so the config fetch still succeeds and only the lookups meet the
        // failure.
        server.failing = true;
        assertArrayEquals(new String[]{"127.0.0.1"}, HttpDnsSDKService.getIpsByHostSync("fallback", "localhost"));
        assertArrayEquals(new String[]{"10.9.9.9"}, HttpDnsSDKService.getIpsByHostSync("fallback", "b.example.test"));
    }

    @Test
    public void deadServerIsShiftedForConfigAndReconnectedForResolve() throws Exception {
        // Port 1 on loopback normally has no listener, so connecting to this first address fails.
        String dead = "127.0.0.1:1";
        System.setProperty(HttpRequest.SERVER_SETTING, dead + "," + server.address());
        // Both the property and the server's serverIps list put the dead address first, so the
        // config fetch and the lookup must each move past it to reach the live one.
        server.serverIps = dead + "," + server.address();
        init(context, server, "shift");
        HttpDnsSDKService.getIpsByHostSync("shift", "a.example.test");
        assertTrue(asked("a.example.test") > 0);
    }

    @Test
    public void forbiddenHttpDnsDegradesToLocalDns() throws Exception {
        server.put("localhost", "10.0.0.9");
        // Set before init, so the config fetched at init already forbids HTTP DNS for this
        // account.
        server.forbid = true;
        init(context, server, "forbid");
        assertArrayEquals(new String[]{"127.0.0.1"}, HttpDnsSDKService.getIpsByHostSync("forbid", "localhost"));
        assertEquals(0, asked("localhost"));
    }

    @Test
    public void networkListenerStopsAtTheHiddenServiceName() throws Exception {
        init(context, server, "network");
        assertEquals(NetworkStateUtils.TYPE_OTHER, NetworkStateUtils.getNetworkType());
    }

    @Test
    public void logsAndReportsEachResolveToTheCollector() throws Exception {
        // Cleared first so that only this test's logs are searched.
        ShadowLog.clear();
        init(context, server, "trace");
        HttpDnsSDKService.getIpsByHostSync("trace", "b.example.test");
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("StringDecryptor.decrypt2.249trace"));  // the init line
        assertTrue(logs.contains("StringDecoder.decode.89"));  // the collector's reporter class, hidden
    }
}
