/*
 * Tests VivoUnionSDK's static entry points the way a game calls them, on a UnionHost activity
 * bound to an AccountPayService. That service records each command it receives and answers
 * payments as unpaid until setPaid(true). Most SDK calls finish asynchronously, so each test calls
 * UnionHost.settle, or await, before asserting. Callbacks write into results in the order they
 * fire.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.crypto.StringDecoder;
import standin.AccountPayService;

/** Each job of the SDK, called through its entry as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Several payment and order tests need a logged-in account first; settle lets the login finish
     * before the helper returns the host.
     */
    private UnionHost loggedIn() {
        UnionHost host = new UnionHost();
        VivoUnionSDK.login(host.activity);
        UnionHost.settle();
        return host;
    }

    private VivoPayCallback payCallback() {
        // Records each result as "code:transNo,cpOrderNumber,price", for example "-2:T1,c1,600".
        return (code, info) -> results.add(code + ":" + info.getTransNo() + "," + info.getCpOrderNumber() + "," + info.getProductPrice());
    }

    /**
     * Only cpOrderNo and the description vary; an empty description tests whether the field is
     * sent.
     */
    private static VivoPayInfo order(String cpOrderNo, String desc) {
        return new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo(cpOrderNo).setProductName("gold")
                .setProductDesc(desc).setOrderAmount("600").build();
    }

    @Test
    public void initReachesItsCallback() {
        assertTrue(new UnionHost().initFinished);
    }

    @Test
    public void loginReachesTheAccountCallbackWithTheStandInAccount() {
        UnionHost host = new UnionHost();
        VivoUnionSDK.registerAccountCallback(host.activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                results.add(userName + "/" + openId + "/" + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(host.activity);
        UnionHost.settle();
        // The callback receives the user name, open id and token defined as constants of
        // AccountPayService, in that order.
        assertEquals(Arrays.asList(AccountPayService.USER_NAME + "/" + AccountPayService.OPEN_ID + "/" + AccountPayService.AUTH_TOKEN), results);
    }

    @Test
    public void payV2GetsTheUnpaidAnswerAsAFailureForBothOrders() {
        UnionHost host = loggedIn();
        VivoUnionSDK.payV2(host.activity, order("c1", "a bag of gold"), payCallback());
        UnionHost.settle();
        VivoUnionSDK.payV2(host.activity, order("c2", ""), payCallback());
        UnionHost.settle();

        // Both orders get -2 while unpaid; the service numbers trans numbers T1, T2 in call order.
        assertEquals(Arrays.asList("-2:T1,c1,600", "-2:T2,c2,600"), results);
        assertTrue(host.service.commands.get(0).contains("\"productDesc\":\"a bag of gold\""));
        // An empty description is left out of the command completely rather than sent as an empty
        // string.
        assertFalse(host.service.commands.get(1).contains("productDesc"));
    }

    @Test
    public void payNowV2CarriesTheProductTypeAndIsPaidOnlyWhenTheTestSaysSo() {
        UnionHost host = loggedIn();
        VivoUnionSDK.payNowV2(host.activity, order("c1", "gold"), payCallback(), 3);
        UnionHost.settle();
        // Changing the service's answer between the two calls turns only the second result into 0.
        host.service.setPaid(true);
        VivoUnionSDK.payNowV2(host.activity, order("c2", "gold"), payCallback(), 3);
        UnionHost.settle();

        assertEquals(Arrays.asList("-2:T1,c1,600", "0:T2,c2,600"), results);
        // The product type 3 passed to payNowV2 is sent as the string "3" under payChannel.
        assertTrue(host.service.commands.get(0).contains("\"payChannel\":\"3\""));
    }

    @Test
    public void completedOrdersAndTheMissedOrderQueryReachTheService() {
        UnionHost host = loggedIn();
        VivoUnionSDK.registerMissOrderEventHandler(host.activity, orders -> results.add(String.valueOf(orders)));
        // The empty trans number is not sent: the command carries only "T1".
        VivoUnionSDK.reportOrderComplete(Arrays.asList("T1", ""));
        VivoUnionSDK.queryMissOrderResult("T1");
        UnionHost.settle();

        // The query's trans number does not appear in its command, which is sent as an empty
        // object.
        assertEquals(Arrays.asList("completeOrder {\"transNos\":\"T1\"}", "queryOrder {}"), host.service.commands);
    }

    @Test
    public void aCommandQueuedWhileTheServiceIsLostIsSentOnceAcrossReconnects() {
        UnionHost host = loggedIn();
        ServiceConnection connection = shadowOf(host.activity.getApplication()).getBoundServiceConnections().get(0);
        ComponentName component = new ComponentName(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 204));
        // The query below is issued while the service is disconnected. The second disconnect and
        // the reconnect must deliver it once, not once per lost connection.
        connection.onServiceDisconnected(component);
        VivoUnionSDK.queryMissOrderResult("T1");
        UnionHost.settle();
        connection.onServiceDisconnected(component);
        connection.onServiceConnected(component, host.service);
        UnionHost.settle();

        assertEquals(1, host.service.commands.stream().filter(c -> c.startsWith("queryOrder")).count());
    }

    @Test
    public void realNameInfoEndsInItsFailureCallbackAtTheHiddenAddress() throws Exception {
        UnionHost host = new UnionHost();
        VivoUnionSDK.getRealNameInfo(host.activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean required, int certification) {
                results.add("succ");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                results.add("failed");
            }
        });
        // Only the failure callback is expected; await waits until either callback has fired.
        UnionHost.await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void theExitDialogConfirmsAndCancels() {
        UnionHost host = new UnionHost();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                results.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                results.add("confirm");
            }
        };
        VivoUnionSDK.exit(host.activity, callback);
        // The negative button cancels, and the second dialog's positive button confirms; the
        // results keep that order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        VivoUnionSDK.exit(host.activity, callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UnionHost.settle();

        assertEquals(Arrays.asList("cancel", "confirm"), results);
    }

    @Test
    public void gameVibrateVibratesTheDevice() {
        UnionHost host = new UnionHost();
        VivoUnionSDK.gameVibrate(300);
        ShadowVibrator vibrator = shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // The shadow vibrator reports the 300 ms that was passed to gameVibrate.
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void jumpGameCenterOpensTheGameCenterPageForThisGame() {
        UnionHost host = new UnionHost();
        VivoUnionSDK.jumpGameCenter(host.activity);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page is opened with a view intent whose data starts with a fixed prefix and whose
        // package extra names this game.
        assertTrue(intent.getDataString().startsWith(StringDecoder.decode(new byte[0], 227)));
        assertEquals(host.activity.getPackageName(), intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME));
    }
}
