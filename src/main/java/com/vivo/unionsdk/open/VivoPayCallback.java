/*
 * Receives the result code with order details, from payV2 and payNowV2.
 */
package com.vivo.unionsdk.open;

/**
 * 支付结果回调，resultCode 为 0 时支付成功
 */
public interface VivoPayCallback {
    void onMideDexResult(int resultCode, OrderResultInfo orderResultInfo);
}
