/*
 * Static bridge between native game code and the PayCore payment singleton. Native code calls the
 * static methods, most of which forward straight to PayCore, and Java reaches native code through
 * the native methods. registerCallbacks installs a PayCore callback that pushes login and payment
 * results into native code, then fans them out to the listeners list. handleLoginResult passes a
 * login map to the exit listener and PayCore, and notifyLogout reports a failed login to the
 * listeners.
 */
package com.galledor;

import android.app.Application;
import android.widget.Toast;

import com.sdk.pay.BasePayAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.bridge.AppBridge;
import app.util2.MainThreadUtils;
import app.pay.order.PayCore;
import app.pay.order.PayParams;
import app.pay.order.SimUtils;
import app.crypto.StringDecoder;

public class GameBridge {
    /**
     * Optional; handleLoginResult and notifyLogout skip it while it is null.
     */
    public static PayCore.ExitListener callback;
    /**
     * Plain ArrayList walked with for-each by both dispatch methods. Adding a listener from inside
     * a callback during dispatch throws ConcurrentModificationException.
     */
    public static List<PayCore.PayResultCallback> listeners = new ArrayList<>();

    /**
     * Implemented in native code; registerCallbacks shows which of these receive login and payment
     * data.
     */
    public static native void BVvtUUI();

    public static native void SmWfHN(String name);

    public static native void YYIikcAKgGLTJORQl(String name);

    public static native void LJRFnB(HashMap<String, String> callback);

    public static native void bmsHxr(int payType, String payResult);

    public static native void hHcFmlVRIMFlnhhjYu(HashMap<String, String> callback);

    public static native void erLTbVlGSfYmpHK(String payCode, int payType, int payResult, String payNumber, String payError);

    public static void startPayment(String subject, String orderId, int amount, String body, String callbackUrl, String hash, int payType, int flag, String notes) {
        PayCore.getInstance().startPayment(subject, orderId, amount, body, callbackUrl, hash, payType, flag, notes);
    }

    /**
     * Expects at least nine delimited fields in startPayment's parameter order, with fields 2, 6
     * and 7 parsed as ints. A string of nine characters or fewer, fewer than nine fields, or a
     * non-numeric int field ends silently with no payment. Fields past the ninth are ignored.
     */
    public static void startPaymentFromString(String paramString) {
        if (paramString != null && paramString.length() > 9) {
            // A limit of -1 keeps trailing empty fields, so an empty notes field at the end still
            // counts toward the nine parts.
            String[] parts = paramString.split(StringDecoder.decode(new byte[]{0x35}, 0x4B), -1);
            if (parts.length >= 9) {
                try {
                    startPayment(parts[0], parts[1],
                        Integer.parseInt(parts[2]),
                        parts[3], parts[4], parts[5],
                        Integer.parseInt(parts[6]),
                        Integer.parseInt(parts[7]),
                        parts[8]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean canExitGame() {
        return PayCore.getInstance().isExitGame();
    }

    public static void setPayMode(int payType) {
        PayCore.getInstance().setPayMode(payType);
    }

    public static boolean openAppraise() {
        return PayCore.getInstance().openAppraise();
    }

    public static void preloadAds() {
        PayCore.getInstance().preloadAds();
    }

    public static void showPanel() {
        PayCore.getInstance().showPanel();
    }

    public static boolean openMarket(String pkg) {
        return PayCore.getInstance().openMarket(pkg);
    }

    public static void openMoreGame() {
        PayCore.getInstance().openMoreGame();
    }

    public static void openExitGame() {
        PayCore.getInstance().openExitGame();
    }

    public static int getDefaultPayType() {
        return PayCore.getInstance().getDefaultPayType();
    }

    public static int getMarketType() {
        return PayCore.getInstance().getMarketType();
    }

    public static boolean checkMoreGame() {
        return PayCore.getInstance().isMoreGame();
    }

    public static void setAdPosition(int adPosition) {
        PayCore.getInstance().setAdPosition(adPosition);
    }

    /**
     * Posted to the UI thread; level is final so the Runnable can capture it.
     */
    public static void setUserLevel(final int level) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayCore.getInstance().setUserLevel(level);
            }
        });
    }

    /**
     * A false flag does nothing, and true always passes 1 to PayCore.
     */
    public static void triggerExitGame(boolean initExitServer) {
        if (initExitServer) {
            PayCore.getInstance().triggerExitGame(1);
        }
    }

    public static void notifyOrder(PayParams callbackInfo) {
        dispatchLogin(callbackInfo);
    }

    public static void notifyPayResult(BasePayAgent callbackInfo) {
        dispatchPayResult(callbackInfo);
    }

    /**
     * Returns without registering while no Application is available. Login results go to native
     * code as a map before the Java listeners. Payment results reach native code only when the fee
     * info string is non-null, but listeners always get them.
     */
    public static void registerCallbacks() {
        Application applicationContext = AppBridge.getInstance().getApplication();
        if (applicationContext == null)
            return;
        PayCore.getInstance().registerListener(new PayCore.PayResultCallback() {

            @Override
            public void onLogin(PayParams callbackInfo) {
                GameBridge.LJRFnB(PayParams.toMap(callbackInfo));
                GameBridge.notifyOrder(callbackInfo);
            }

            @Override
            public void onPayResult(BasePayAgent payResult) {
                String feeInfo = payResult.getFeeInfoString();
                if (feeInfo != null) {
                    GameBridge.bmsHxr(payResult.getPayType(), feeInfo);
                }
                GameBridge.notifyPayResult(payResult);
            }

        });
    }

    public static void setCallback(PayCore.ExitListener callback) {
        GameBridge.callback = callback;
    }

    public static int getSystemBarHeight() {
        return SimUtils.getCarrierType(AppBridge.getInstance().getApplication());
    }

    /**
     * The exit listener sees the login before PayCore does, both with the same PayParams built
     * from the map.
     */
    public static void handleLoginResult(HashMap<String, String> callback) {
        PayParams payParams = new PayParams(callback);
        if (null != GameBridge.callback) {
            GameBridge.callback.onLogin(payParams);
        }
        PayCore.getInstance().onLoginResult(payParams);
    }

    /**
     * Listeners get the logout as an onLogin call whose PayParams carries result code -1.
     */
    public static void notifyLogout() {
        if (null != callback) {
            callback.onLogout();
        }
        PayParams payParams = new PayParams();
        payParams.applyResultCode(-1);
        dispatchLogin(payParams);
    }

    /**
     * Posted to the UI thread so callers on any thread, native ones included, can show a toast.
     */
    public static void showToast(final String text) {
        MainThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AppBridge.getInstance().getContextOrApp(), text, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Null callbacks are dropped; a callback added twice is called twice per dispatch.
     */
    public static void addListener(PayCore.PayResultCallback callback) {
        if (callback == null)
            return;
        listeners.add(callback);
    }

    /**
     * Calls listeners in the order they were added, skipping null entries.
     */
    private static void dispatchPayResult(BasePayAgent result) {
        if (listeners.isEmpty()) {
            return;
        }
        for (PayCore.PayResultCallback callback : listeners) {
            if (callback == null) {
                continue;
            }
            callback.onPayResult(result);
        }
    }

    private static void dispatchLogin(PayParams callbackInfo) {
        if (listeners.isEmpty()) {
            return;
        }
        for (PayCore.PayResultCallback callback : listeners) {
            if (callback == null) {
                continue;
            }
            callback.onLogin(callbackInfo);
        }
    }
}
