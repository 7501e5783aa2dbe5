/*
 * Wraps the vendor union SDK for account login, privacy consent and the reporting of missed
 * orders, and hands a token to waiting listeners. One shared instance keeps the listener list, the
 * consent flag, an optional signer callback and the current token. Each listener from addListener
 * is answered once, either at once or after two seconds, and is then removed. Consent is passed to
 * the SDK only after AppBridge reports it.
 */
package app.auth.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.bridge.AppBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.registry.components.callbacks.LoginCallback;
import app.registry.components.callbacks.ResultCallback;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.util2.MmkvStore;

public class LoginManager {
    public static LoginManager instance;
    public CopyOnWriteArrayList<ResultCallback> listeners = new CopyOnWriteArrayList<>();
    public boolean privacyAgreed;
    public LoginCallback signer;
    public String token;

    /**
     * Creates the instance on first use when none exists yet.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    public void login(Activity activity, LoginCallback loginCallback) {

        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[0], 68), StringDecryptor.decrypt2(new byte[0], 24));

        // Each call registers a new account callback for this activity. Login, logout and cancel
        // events go first to the callback given here and then to signer; either one may be null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String str, String str2, String str3) {

                LogUtils.logDebugTraced(StringDecoder.decode(new byte[0], 172), StringDecryptor.decrypt2(new byte[0], 173) + str2);
                // The SDK's first, second and third arguments become the open id, the username and
                // the token, in that order.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setUsername(str2);
                loginInfo.setToken(str3);
                loginInfo.setOpenId(str);
                toLoginInfo(loginInfo);
                if (loginCallback != null) {
                    loginCallback.onSuccess(str, str2, str3);
                }
                if (signer != null) {
                    signer.onSuccess(str, str2, str3);
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                LogUtils.logD(StringDecoder.decode(new byte[0], 176), StringDecoder.decode(new byte[0], 36) + i);
                if (loginCallback != null) {
                    loginCallback.onLogout(i);
                }
                if (signer != null) {
                    signer.onLogout(i);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.logD(StringDecoder.decode(new byte[0], 143), StringDecryptor.decrypt2(new byte[0], 47));
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
                if (signer != null) {
                    signer.onCancel();
                }
            }
        });
    }

    public void addListener(ResultCallback loginListener) {
        if (!listeners.contains(loginListener)) {
            listeners.add(loginListener);
        }
        // If the stored flag under the decoded key is true, the token is sent at once. Otherwise
        // sending waits 2000 ms, and the runnable reads the token field only when it runs, so a
        // setToken in between changes what is sent.
        if (MmkvStore.getBoolean(StringDecoder.decode(new byte[0], 217), false)) {
            notifyResult(token);
        } else {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyResult(token);
                }
            }, 2000L);
        }
    }

    // Delivers the token to all pending listeners, falling back to the stored one when empty
    public void notifyResult(String token) {
        // A null or empty token is replaced by the string stored under a decoded key, which
        // defaults to "".
        this.token = token;
        if (token == null || token.isEmpty()) {
            this.token = MmkvStore.getString(StringDecryptor.decrypt2(new byte[0], 154), "");
        }
        if (listeners == null) {
            return;
        }
        // A CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does not
        // throw. Each listener present at the start is called once and then dropped, so it must be
        // added again to hear a later token.
        for (ResultCallback resultCallback : listeners) {
            if (resultCallback != null) {
                resultCallback.onResult(this.token);
            }
            listeners.remove(resultCallback);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void agreePrivacy(Context context) {
        // Once consent has been passed on, later calls only log and return, so the SDK hears it at
        // most once per instance.
        if (privacyAgreed) {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[0], 124), StringDecryptor.decrypt2(new byte[0], 26));
            return;
        }
        boolean isPrivacyAgreed = AppBridge.getInstance().isPrivacyAgreed();
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[0], 162), StringDecryptor.decrypt2(new byte[0], 140) + isPrivacyAgreed);
        if (isPrivacyAgreed) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[0], 104), StringDecoder.decode(new byte[0], 238));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public void registerMissOrderHandler(Context context) {
        // Any Throwable during registration is caught and only logged, so the caller carries on
        // without a handler.
        try {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[0], 22), StringDecoder.decode(new byte[0], 132));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> list) {
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[0], 18), StringDecoder.decode(new byte[0], 250) + list);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[0], 119), StringDecoder.decode(new byte[0], 157) + list.get(i).getCpOrderNumber());
                            // Only non-null orders with a non-empty product price add their trans
                            // number to the completion report. An empty result list is still
                            // reported.
                            if (!TextUtils.isEmpty(list.get(i).getProductPrice())) {
                                arrayList.add(list.get(i).getTransNo());
                            }
                        }
                    }
                    LogUtils.logDebugTraced(StringDecoder.decode(new byte[0], 67), StringDecoder.decode(new byte[0], 125) + arrayList.size());
                    VivoUnionSDK.reportOrderComplete(arrayList);
                }
            });
        } catch (Throwable th) {
            LogUtils.logDebug(StringDecoder.decode(new byte[0], 61), StringDecryptor.decrypt2(new byte[0], 108) + th);
        }
    }

    public static LoginInfo toLoginInfo(LoginInfo loginInfo) {
        return loginInfo;
    }

    /**
     * Static accessors that read the signer and token fields of the given manager.
     */
    public static LoginCallback getSigner(LoginManager manager) {
        return manager.signer;
    }

    public static String getToken(LoginManager manager) {
        return manager.token;
    }
}
