/*
 * Builds a payment page URL from an order, the app configuration and client details, opens it
 * through the login manager, and hands the outcome to the caller's callback when the page closes.
 * One shared instance holds the state of one payment at a time. startPay or startPayWithType
 * clears earlier state, stores the order and callback, and marks the payment active. setPayResult
 * records the reported result, and finishPay delivers it, or a default with code -1, then clears
 * the state. reopenPayPage reopens the stored URL and makes the next finishPay call be skipped.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class PayManager {
    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls share one
     * object.
     */
    private static PayManager instance;
    /**
     * Picks which of two values goes into the test-flag parameter; neither reset nor release
     * clears it, so it carries over between payments.
     */
    private boolean sandbox;
    /**
     * Supplies the app id, key and secret parameters; while null, addConfigParams adds nothing.
     * Set by setConfig or setPluginConfig and cleared by release.
     */
    private PayConfig config;

    private boolean paying;
    private String payUrl;
    private VivoPayInfo payInfo;
    private OrderResultInfo orderResult;
    private VivoPayCallback payCallback;
    /**
     * Number of pending finishPay calls to ignore, one per reopenPayPage. Example: after two
     * reopens, three finishPay calls take it 2→1→0, and only the third delivers the result.
     */
    private int resumeCount;

    public synchronized static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears per-payment state only; payCallback, config and sandbox survive.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Because config is dropped, a later payment sends no app id, key or secret until setConfig or
     * setPluginConfig runs again.
     */
    public void release() {
        reset();
        // 销毁所有内存数据
        this.config = null;
    }

    private void reportStart(Context ctx) {
        String[] values = new String[1];
        values[0] = StringDecoder.decode(new byte[]{}, 12);
        ReportHelper.reportEvent(ctx, StringDecryptor.decrypt2(new byte[]{}, 28), values);
    }

    public void setConfig(String appConf) {
        this.config = CookieHelper.parseOrderInfo(appConf);
    }

    public void setPluginConfig(PluginInfo info) {
        if (info == null) {
            return;
        }

        // The plugin name fills both of the first two constructor arguments, and the login result
        // is taken from the same plugin info.
        config = new PayConfig(info.getPluginName(), info.getPluginName(), info.getPluginPackage());
        LoginManager.getInstance().setLoginResult(info);
    }

    /**
     * reset runs first so a previous payment's result and reopen counter cannot leak into this
     * one. Parameters are added in the order order fields, config, client version, test flag,
     * extension; a later put with an equal key replaces the earlier value.
     */
    public void startPay(final Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        ReportHelper.reportPayment(activity, this.payInfo);

        String url = StringDecryptor.decrypt2(new byte[]{}, 23);

        // 增加订单参数
        Map<String, String> params = this.payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 59));
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 244), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 175), productDesc);
        params.put(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decrypt2(new byte[]{}, 39));
        // The key and value added depend on whether the order has a transaction number, with null
        // and empty both counting as missing.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 215), StringDecryptor.decrypt2(new byte[]{}, 64));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 57));
        }

        // 增加基本参数
        addConfigParams(params);

        // 增加客户端版本信息
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[]{}, 16), packageVersion);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 25));

        String testFlag = sandbox ? StringDecryptor.decrypt2(new byte[]{}, 189) : StringDecoder.decode(new byte[]{}, 135);
        params.put(StringDecoder.decode(new byte[]{}, 144), testFlag);
        // 处理扩展字段
        Map<String, String> extraMap = payInfo.getExtraMap();
        // The extension value is copied only when the order has an extra map and that map contains
        // the checked key.
        if (extraMap != null) {
            if (extraMap.containsKey(StringDecryptor.decrypt2(new byte[]{}, 173))) {
                String ext = extraMap.get(StringDecryptor.decrypt2(new byte[]{}, 8));
                params.put(StringDecoder.decode(new byte[]{}, 199), ext);
            }
        }

        // 最终支付页面
        url = UrlHelpers.appendParams(url, params);
        // Kept so reopenPayPage can open the same page again without rebuilding the parameters.
        payUrl = url;
        // Set before the page is opened, so isPaying is already true while the page is requested.
        paying = true;
        LoginManager.getInstance().openUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }

    private void addConfigParams(Map<String, String> params) {
        if (params == null || config == null) {
            return;
        }

        String appId = config.getAppId();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 229), appId);

        String appKey = config.getAppKey();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 127), appKey);

        String appSecret = config.getAppSecret();
        params.put(StringDecoder.decode(new byte[]{}, 210), appSecret);
    }

    /**
     * Same flow as startPay, except that it also adds payType as its decimal string and copies no
     * extension field.
     */
    public void startPayWithType(final Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        ReportHelper.reportPayment(activity, this.payInfo);

        String url = StringDecoder.decode(new byte[]{}, 34);

        // 增加订单参数
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 212));
        String payTypeValue = String.valueOf(payType);
        params.put(StringDecoder.decode(new byte[]{}, 12), payTypeValue);
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 43), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 35), productDesc);
        params.put(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 108));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 180));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 137), StringDecryptor.decrypt2(new byte[]{}, 234));
        }

        // 增加基本参数
        addConfigParams(params);

        // 增加客户端版本信息
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 162), packageVersion);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 82), StringDecryptor.decrypt2(new byte[]{}, 58));

        String testFlag = sandbox ? StringDecoder.decode(new byte[]{}, 75) : StringDecoder.decode(new byte[]{}, 76);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 81), testFlag);
        // 最终支付页面
        url = UrlHelpers.appendParams(url, params);
        payUrl = url;
        paying = true;
        LoginManager.getInstance().openUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Does nothing unless a URL and an order are stored, which holds only between a start call and
     * the reset at the end of finishPay.
     */
    public void reopenPayPage(Activity activity) {
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }
        if (payInfo == null) {
            return;
        }
        ++this.resumeCount;
        LoginManager.getInstance().openUrl(activity, payUrl, 1);
    }

    /**
     * Ignored when no payment is in progress or there is no callback. Otherwise any earlier
     * recorded result is replaced, and the price comes from the stored order, not from the caller.
     */
    public void setPayResult(int resultCode, String cpOrderNo, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }

        String orderStatus = StringDecoder.decode(new byte[]{}, 198) + resultCode + StringDecryptor.decrypt2(new byte[]{}, 208) + cpOrderNo + StringDecryptor.decrypt2(new byte[]{}, 199) + transNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 198), orderStatus);

        this.orderResult = new OrderResultInfo.Builder()
            .transNo(transNo)
            .cpOrderNumber(cpOrderNo)
            .productPrice(this.payInfo.getOrderAmount())
            .resultCode(resultCode)
            .build();
    }

    /**
     * Called when the payment page closes; it delivers the outcome and ends the payment unless a
     * reopen is still pending.
     */
    public void finishPay(Context ctx) {
        // 重开页面恢复时，需要忽略一次页面状态
        if (this.resumeCount > 0) {
            --this.resumeCount;
            return;
        }

        // With no result recorded, one is built from the stored order with code -1, so the
        // callback always receives a non-null result.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder()
                .transNo(this.payInfo.getTransNo())
                .cpOrderNumber(this.payInfo.getCpOrderNo())
                .productPrice(this.payInfo.getOrderAmount())
                .resultCode(-1)
                .build();
        }

        // 界面关闭，结束交易，回调结果
        this.payCallback.onMideDexResult(this.orderResult.getResultCode(), this.orderResult);
        // The reported transaction number comes from the stored order, not from the result
        // recorded by setPayResult.
        reportPayResult(ctx, orderResult.getResultCode(), payInfo.getTransNo());

        String log = StringDecryptor.decrypt2(new byte[]{}, 113) + this.orderResult.getResultCode() + StringDecoder.decode(new byte[]{}, 131) + this.orderResult.getTransNo();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 120), log);

        // 结束交易，销毁资源
        reset();
    }

    /**
     * Sends one event carrying three values: a fixed label, the result code as a decimal string,
     * and the transaction number.
     */
    private void reportPayResult(Context ctx, int result, String transNo) {
        String[] values = new String[3];
        values[0] = StringDecryptor.decrypt2(new byte[]{}, 238);
        values[1] = String.valueOf(result);
        values[2] = transNo;
        ReportHelper.reportEvent(ctx, StringDecoder.decode(new byte[]{}, 215), values);
    }

    /**
     * Only affects URLs built by later start calls.
     */
    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
