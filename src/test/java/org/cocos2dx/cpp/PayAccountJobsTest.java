/*
 * Drives the game activity's static entry points for paying, login, sharing, identity checks,
 * exit, market links and fee lookup under Robolectric, and checks what each one sends back to the
 * engine or returns. Every test starts with an emptied engine inbox, the union host bound to a
 * fresh account service and a set-up AppActivity, and destroys the activity afterwards. Calls that
 * answer later are read through next(), which settles the engine host before taking the next
 * queued callback. Each test must therefore read callbacks in the order they are produced, or a
 * later assert sees an earlier message.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.midedex.sdk.MideDexSdk;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.UnionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.crypto.StringDecoder;
import app.cdkey.dialog.GameSdkManager;
import app.pay.order.PayCore;
import app.pay.order.PayManager;
import app.pay.order.PayParams;
import standin.AccountPayService;
import standin.SocialPlatform;

/** GPAY's jobs, each from AppActivity's static call to the engine callback or return value. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class PayAccountJobsTest {

    /**
     * Bound as the union host's service in start(); its commands list records what the activity
     * sent, such as the completeOrder call checked after an order is consumed.
     */
    private final AccountPayService service = new AccountPayService();
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        // The inbox is static, so without clearing it, callbacks left by an earlier test would be
        // read by this test's next().
        NativeEngine.received.clear();
        // Bound before the activity is built, so the activity is set up with this test's service
        // already in place.
        UnionHost.bind(service);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    private static String next() throws InterruptedException {
        // Settling first lets the work started by the call under test run and queue its callback
        // before the inbox is read.
        EngineHost.settle();
        return NativeEngine.next();
    }

    /** The union SDK's pay answer for the agent's current order, which the test gives. */
    private static void billingAnswers(int code, String transNo) {
        // The default agent is cast to MideDexSdk, and its stored callback is fired directly as
        // the billing answer. Only the code and transaction number vary; the order number c1 and
        // price 600 are fixed.
        MideDexSdk sdk = (MideDexSdk) PayManager.getInstance().getDefaultAgent();
        MideDexSdk.getMideDexCallback(sdk).onMideDexResult(code,
                new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber("c1").productPrice("600").build());
    }

    @Test
    public void aPayEndsInItsCallbackAndAnUnknownFeeIdFailsAtOnce() throws Exception {
        assertTrue(AppActivity.isPayReady());
        MideDexSdk sdk = (MideDexSdk) PayManager.getInstance().getDefaultAgent();
        PayParams before = MideDexSdk.getCurrentOrder(sdk);
        // Fee id 9 is not a known fee point, so the call fails at once with the fee id and user
        // data in the callback, and the agent's current order stays the very same object.
        AppActivity.orderPay(9, "gift");
        assertEquals("PayCheckCallBack: 9#Payfail#gift", next());
        assertSame(before, MideDexSdk.getCurrentOrder(sdk));
        // A known fee point reaches the agent, whose order number is made with a hidden date pattern,
        // where the pay stops.
        AppActivity.orderPay(1, "gift");
        assertEquals("PayCheckCallBack: 1#Payfail#gift", next());
        assertEquals(1, MideDexSdk.getCurrentOrder(sdk).getAmount());
        // The packed form's fields: subject, order, price, body, url, hash, pay type, fee point id, user data.
        String separator = StringDecoder.decode(new byte[]{0x35}, 0x4B);
        // The packed fields are joined with the decoded separator. Fee point id 3 and the user
        // data notes are what come back in the failure callback.
        AppActivity.orderPay(String.join(separator, "60 Gold", "k1", "600", "", "", "", "0", "3", "notes"));
        assertEquals("PayCheckCallBack: 3#Payfail#notes", next());
    }

    @Test
    public void theBillingAnswersMapToSuccessCancelAndFailureAndOnlyASuccessIsListed() throws Exception {
        AppActivity.orderPay(2, "gift");
        // Reads and drops the callback from the order step itself, so each billing answer below
        // maps to exactly one callback.
        next();
        // Codes 0, -1 and -2 give Paysuccess, Paycancel and Payfail in turn, each carrying fee id
        // 2 and the user data gift.
        billingAnswers(0, "T1");
        assertEquals("PayCheckCallBack: 2#Paysuccess#gift", next());
        billingAnswers(-1, "T2");
        assertEquals("PayCheckCallBack: 2#Paycancel#gift", next());
        billingAnswers(-2, "T3");
        assertEquals("PayCheckCallBack: 2#Payfail#gift", next());
        // Only the success from T1 is kept in the pay list; the cancel and the failure are not
        // recorded.
        assertEquals("2#Paysuccess#gift", AppActivity.GetPayList());
        // Clearing fee id 2's entry and consuming the order leave the static pay state empty for
        // later tests.
        AppActivity.ClearPayList(2);
        AppActivity.consumePayOrder("gift");
    }

    @Test
    public void aBillingAnswerWithoutItsOrderInfoStillEndsThePay() throws Exception {
        AppActivity.orderPay(2, "gift");
        next();
        MideDexSdk sdk = (MideDexSdk) PayManager.getInstance().getDefaultAgent();
        // Code -2 with null order info still yields the failure callback, so the pay ends without
        // any transaction number.
        MideDexSdk.getMideDexCallback(sdk).onMideDexResult(-2, null);
        assertEquals("PayCheckCallBack: 2#Payfail#gift", next());
    }

    @Test
    public void aPayScreenClosedWithoutAResultEndsThePayAsFailed() throws Exception {
        AppActivity.orderPay(2, "gift");
        next();
        // Request code 10086, result code 0 and no data are given to the pay manager, and that
        // alone ends the pay as failed.
        PayManager.getInstance().activityOnActivityResult(controller.get(), 10086, 0, null);
        assertEquals("PayCheckCallBack: 2#Payfail#gift", next());
    }

    @Test
    public void aPaidOrderIsDeliveredAgainUntilTheGameConsumesIt() throws Exception {
        AppActivity.login(1);
        // The login callback is read and dropped so the next read belongs to the pay.
        next();
        AppActivity.orderPay(1, "chest");
        next();
        billingAnswers(0, "T7");
        next();
        // After success, T7 is listed as unshipped, and asking for lost orders delivers its
        // success callback again.
        assertEquals("[\"T7\"]", AppActivity.getUnshippedOrderList());
        AppActivity.getLostOrderData();
        assertEquals("PayCheckCallBack: 1#Paysuccess#chest", next());

        // The app starts again: a new GameSdkManager still delivers it (its pay listener is dropped after).
        new GameSdkManager().getLostOrderData();
        assertEquals("PayCheckCallBack: 1#Paysuccess#chest", next());
        // PayCore's private listeners field is read by reflection, so renaming that field breaks
        // this test. The entry removed is the last one added.
        Field listeners = PayCore.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> registered = (List<?>) listeners.get(PayCore.getInstance());
        registered.remove(registered.size() - 1);

        // Consuming chest returns T7, empties the unshipped list and sends completeOrder with T7
        // to the account service. After that, asking for lost orders queues nothing, and a second
        // consume returns an empty string.
        assertEquals("T7", AppActivity.consumePayOrder("chest"));
        EngineHost.settle();
        assertEquals("[]", AppActivity.getUnshippedOrderList());
        assertTrue(service.commands.contains("completeOrder {\"transNos\":\"T7\"}"));
        AppActivity.getLostOrderData();
        EngineHost.settle();
        assertNull(NativeEngine.received.poll());
        assertEquals("", AppActivity.consumePayOrder("chest"));
    }

    @Test
    public void loginSignsInWithTheGameCentersAccount() throws Exception {
        AppActivity.login(1);
        // Both arguments, 1 and 0, are answered with LoginCallBack: true.
        assertEquals("LoginCallBack: true", next());
        AppActivity.login(0);
        assertEquals("LoginCallBack: true", next());
    }

    @Test
    public void loginAndGetUserInfoSignsInOnTheSocialPlatformAndGivesItsUserDataAsGetWeChatInfoDoes() throws Exception {
        AppActivity.loginAndGetUserInfo(0);
        String callback = next();
        // The callback is a JSON object followed by #true and carries the platform's nickname.
        assertTrue(callback, callback.startsWith("GetUserInfoCallBack: {") && callback.endsWith("}#true"));
        assertTrue(callback.contains("\"nickname\":\"" + SocialPlatform.NICKNAME + "\""));
        // The platform's own answer to the engine's user info call comes the same way.
        AppActivity.getWeChatInfo(1);
        assertEquals(callback, next());
    }

    @Test
    public void shareGoesToTheSocialPlatformNamedInItsParameters() throws Exception {
        // The platform's type is read under hidden keys: here their stand-in texts.
        AppActivity.share("{\"StringDecoder.decode.65\":\"1\",\"StringDecryptor.decrypt2.249\":\"1\",\"title\":\"hi\"}");
        EngineHost.settle();
        // The last request the social platform received must be a share that carries the given
        // title.
        String last = SocialPlatform.get().requests.get(SocialPlatform.get().requests.size() - 1);
        assertTrue(last, last.startsWith("share ") && last.contains("\"title\":\"hi\""));
    }

    @Test
    public void certificationWithAValidIdCardSetsTheAuthStateByAge() {
        // The state starts at 0. A valid card born in 2015 gives 2. The next card has a wrong
        // check digit, so it leaves the 2 unchanged. A valid card born in 1990 gives 1.
        assertEquals(0, AppActivity.authState());
        AppActivity.certification("Li", "110105201503071235");
        assertEquals(2, AppActivity.authState());
        AppActivity.certification("Li", "110105199003071238");
        assertEquals(2, AppActivity.authState());
        AppActivity.certification("Li", "110105199003071239");
        assertEquals(1, AppActivity.authState());
    }

    @Test
    public void anIdCardNeedsEighteenCharactersItsCheckDigitAndAPastBirthDate() {
        // A check digit X is accepted in either case. Each of these fails: 17 characters, a wrong
        // check digit, a birth year of 2099, and a month and day of 13 and 32.
        assertTrue(AppActivity.identityCardVerification("11010519491231002X"));
        assertTrue(AppActivity.identityCardVerification("11010519491231002x"));
        assertFalse(AppActivity.identityCardVerification("11010519491231002"));
        assertFalse(AppActivity.identityCardVerification("110105199003071238"));
        assertFalse(AppActivity.identityCardVerification("110105209901011234"));
        assertFalse(AppActivity.identityCardVerification("110105199013321238"));
    }

    @Test
    public void exitAsksThePlayerAndCancellingKeepsTheGame() throws Exception {
        assertTrue(AppActivity.isSupportExit());
        AppActivity.openExitGame();
        // The host is settled before the latest dialog is read. The negative button then closes
        // the dialog without finishing the activity.
        EngineHost.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        EngineHost.settle();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void theMarketOpensTheGamesPageInTheMarketNamed() throws Exception {
        AppActivity.openMarketPlus("com.x", "com.market");
        EngineHost.settle();
        // The intent carries a market details link for the given app id and targets the market
        // package named. For openAppraise only the link, built from the game's own package, is
        // checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.x", intent.getDataString());
        assertEquals("com.market", intent.getPackage());
        AppActivity.openAppraise();
        EngineHost.settle();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + AppActivity.getPkgName(), intent.getDataString());
    }

    @Test
    public void feePointsAreLookedUpInTheFeeFileByTypeAndId() {
        // Type 1, id 2 is the 300 Gold item and is also the default for id 2. Type 1's info is its
        // items 1 and 2 joined with $. An unknown id or type gives an empty string; billing point
        // 1 exists and 2 does not.
        String chest = AppActivity.getFeeItemByTypeAndId(1, 2);
        assertTrue(chest, chest.contains("300 Gold"));
        assertEquals(chest, AppActivity.getDefaultFeeItem(2));
        assertEquals(AppActivity.getFeeItemByTypeAndId(1, 1) + "$" + chest, AppActivity.getFeeInfoByType(1));
        assertEquals("", AppActivity.getFeeItemByTypeAndId(1, 9));
        assertEquals("", AppActivity.getFeeInfoByType(2));
        assertTrue(AppActivity.isBillingPointExist("1"));
        assertFalse(AppActivity.isBillingPointExist("2"));
    }
}
