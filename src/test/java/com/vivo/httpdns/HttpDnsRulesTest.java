/*
 * Checks HttpDNS rules one by one: the strategy order of local lookup and server, DnsRecord expiry
 * against Config's cache time, reading a saved Config back, a PrefsBase with a short field, and
 * FallbackParser's reading of an answer. Only the strategy test needs a DnsServer; the others work
 * on prefs and records alone.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.PrefsBase;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestInfo;
import com.vivo.httpdns.parse.FallbackParser;

import dnsserver.DnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void strategyOrdersLocalDnsBeforeOrAfterTheServer() throws Exception {
        DnsServer server = new DnsServer().put("localhost", "10.0.0.9");
        System.setProperty(HttpRequest.SERVER_SETTING, server.address());
        try {
            // The strategy reaches the SDK in the config fetched at init, so this account looks up
            // locally first and never asks the server for localhost.
            server.strategy = 1;  // local dns first
            HttpDnsJobsTest.init(context, server, "local-first");
            assertArrayEquals(new String[]{"127.0.0.1"}, HttpDnsSDKService.getIpsByHostSync("local-first", "localhost"));
            assertFalse(server.requests.contains("/localhost"));
            server.strategy = 2;  // httpdns first
            // Cleared so the check below sees only the second account's requests; a new account is
            // inited because the strategy is read from the config fetched at init.
            server.requests.clear();
            HttpDnsJobsTest.init(context, server, "server-first");
            HttpDnsSDKService.getIpsByHostSync("server-first", "localhost");
            assertTrue(server.requests.contains("/localhost"));
        } finally {
            server.stop();
            System.clearProperty(HttpRequest.SERVER_SETTING);
        }
    }

    @Test
    public void cacheExpiresAfterTheConfiguredTime() {
        Config config = new Config(context, "expiry").setCacheTime(60);
        long now = DnsRecord.currentTimeSeconds();
        // With a 60-second cache time, a record made 30 seconds ago is fresh and one made 90
        // seconds ago has expired; with cache time 0 even a record made now counts as expired.
        assertFalse(DnsRecord.create("a.test", new String[]{"10.0.0.1"}, 0, now - 30).isCacheExpired(config));
        assertTrue(DnsRecord.create("a.test", new String[]{"10.0.0.1"}, 0, now - 90).isCacheExpired(config));
        assertTrue(DnsRecord.create("a.test", new String[]{"10.0.0.1"}, 0, now).isCacheExpired(config.setCacheTime(0)));
    }

    @Test
    public void savedConfigIsReadBackWithoutTheFieldsAsDefaults() {
        Config saved = new Config(context, "plain");
        saved.readAll(true);
        // The fields are written by one Config and read back by a new one under the same name.
        saved.setStrategy(2).setAllowHttpOnly(true).commit();
        Config read = new Config(context, "plain");
        read.readAll();
        assertEquals(2, read.getStrategy());
        assertTrue(read.isAllowHttpOnly());
    }

    /**
     * A minimal PrefsBase subclass whose only field is a short, stored under the name count in the
     * prefs file shorts.
     */
    @PrefsBase.PrefFile("shorts")
    static class ShortPrefs extends PrefsBase {
        @PrefField("count") short count;

        ShortPrefs(Context context) {
            super(context, "");
        }
    }

    @Test
    public void aShortFieldIsSavedAndReadBack() {
        ShortPrefs saved = new ShortPrefs(context);
        saved.readAll(true);
        saved.count = 7;
        assertTrue(saved.commit());
        ShortPrefs read = new ShortPrefs(context);
        read.readAll(true);
        assertEquals(7, read.count);
    }

    @Test
    public void parsesTheIpv4ListForAnIpv4RequestAndNothingFromAnError() {
        Config config = new Config(context, "parse");
        HttpRequest request = new HttpRequestInfo("a.test", config, null);
        String answer = "{\"StringDecoder.decode.152\":[\"10.0.0.1\",\"10.0.0.2\"],"
                + "\"StringDecryptor.decrypt.66\":[\"::1\"],\"StringDecoder.decode.14\":60}";
        // For this request the parser keeps the two IPv4 addresses, drops ::1, and takes 60 as the
        // ttl.
        DnsRecord record = new FallbackParser().parse(null, request, config, answer);
        assertArrayEquals(new String[]{"10.0.0.1", "10.0.0.2"}, record.getIps());
        assertEquals(60, record.getTtl());
        // An answer holding only the number 500 gives an empty record rather than null or an
        // exception.
        assertTrue(new FallbackParser().parse(null, request, config, "{\"StringDecryptor.decrypt.82\":500}").isEmpty());
    }
}
