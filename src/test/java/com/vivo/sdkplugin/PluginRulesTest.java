/*
 * Tests small rules of the plugin and account layers in isolation. Covered are AuthManager's
 * parameter check and its account request, DataMasker's masking, and OrderManager's parsing of
 * missed orders. Also covered are ReportHelper taking the plugin version registered with
 * PluginManager, and PluginInfo's display author. The verification tests write outcomes into
 * results through callback, so an assertion sees both the outcome and how many there were.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.sdkplugin.config.DataMasker;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.UnionHost;
import com.vivo.unionsdk.report.ReportHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Records "ok" or "failed <code>"; each test checks that exactly one outcome arrived.
     */
    private final AuthenticCallback callback = new AuthenticCallback() {
        @Override
        public void verifyOk() {
            results.add("ok");
        }

        @Override
        public void verifyFailed(int code) {
            results.add("failed " + code);
        }
    };

    @Test
    public void aMissingParameterFailsTheVerificationWithCode100() {
        UnionHost host = new UnionHost();
        // The empty last parameter alone fails the check; settle runs the queued work so the
        // callback has fired before the assertion.
        AuthManager.getInstance().authenticate(callback, host.activity, "");
        UnionHost.settle();
        assertEquals(Arrays.asList("failed 100"), results);
    }

    @Test
    public void completeParametersGoOnToTheAccountCheckWhichStopsAtTheHiddenRequestMethod() throws Exception {
        UnionHost host = new UnionHost();
        SdkRequest.create(callback, host.activity, "app-1", "session", "open-1", "token-1").execute();
        // The outcome arrives asynchronously, so await polls until the callback has recorded
        // something; -1 is the code for the failed account request.
        UnionHost.await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
    }

    @Test
    public void masksKeepTheFirstCharactersAndTheLast() {
        // An 11-character number keeps its first four characters and its last one. A 3-character
        // text keeps only its first and last, and null gives an empty string.
        assertEquals("1381" + StringDecoder.decode(new byte[]{}, 90) + "8", DataMasker.mask("13812345678"));
        assertEquals("a" + StringDecoder.decode(new byte[]{}, 41) + "c", DataMasker.mask("abc"));
        assertEquals("", DataMasker.mask(null));
    }

    /**
     * The trans number is written under two keys, so a record that lacks one of them can be built
     * separately.
     */
    private static JSONObject order(String cpOrderNumber, String transNo) throws Exception {
        return new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 115), cpOrderNumber)
                .put(StringDecoder.decode(new byte[]{}, 142), transNo)
                .put(StringDecoder.decode(new byte[]{}, 185), transNo);
    }

    @Test
    public void missedOrdersAreParsedForTheHandlerAndAnOrderMissingAFieldIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<OrderResultInfo> handled = new ArrayList<>();
        OrderManager manager = new OrderManager(context, handled::addAll);

        // An empty cpOrderNumber still yields an order, with that field empty; only the entry
        // below, built from a single key, is left out.
        manager.processOrders(new JSONArray().put(order("c1", "T1")).put(order("", "T2")).toString());
        assertEquals(2, handled.size());
        assertEquals("c1/T1", handled.get(0).getCpOrderNumber() + "/" + handled.get(0).getTransNo());
        assertEquals("/T2", handled.get(1).getCpOrderNumber() + "/" + handled.get(1).getTransNo());

        handled.clear();
        manager.processOrders(new JSONArray().put(new JSONObject().put(StringDecoder.decode(new byte[]{}, 142), "T3")).toString());
        assertEquals(0, handled.size());
    }

    @Test
    public void anEventReportCarriesTheRegisteredPluginsVersion() {
        Context context = RuntimeEnvironment.getApplication();
        PluginInfo plugin = new PluginInfo();
        plugin.setPluginName("plugin-1");
        plugin.setPluginVersion("9.1");
        // init runs before register, and the plugin is registered under the application's own
        // package name.
        PluginManager.getInstance().init(context);
        PluginManager.getInstance().register(context.getPackageName(), plugin, null);
        HashMap<String, String> params = new HashMap<>();
        ReportHelper.reportWithDeviceInfo(params, context);
        assertEquals("9.1", params.get(StringDecryptor.decrypt2(new byte[]{}, 95)));
    }

    @Test
    public void aPluginNamedAfterItsPackageGivesItsOwnAuthor() {
        Context context = RuntimeEnvironment.getApplication();
        PluginInfo plugin = new PluginInfo();
        plugin.setPluginName("com.plugin");
        plugin.setPluginPackage("com.plugin");
        plugin.setPluginAuthor("vivo");
        PluginManager.getInstance().init(context);
        PluginManager.getInstance().register(context.getPackageName(), plugin, null);
        assertEquals("vivo", plugin.getDisplayAuthor());
    }
}
