/*
 * Keeps one process-wide cache of advertising identifiers (OAID, VAID, AAID) and a provider type
 * for the device. On devices whose manufacturer matches a decoded marker, the getters fetch values
 * through DeviceInfoHelper using the stored app context. On other devices they start
 * MdidSdkHelper, whose listener fills the fields later on another call path. setAppContext must
 * run before the getters, since they pass appContext along, and the registered IdentifierCallback
 * can also overwrite the OAID on success.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.sysinfo.CallbackRegistry;
import com.vivo.mobilead.sysinfo.IdentifierCallback;
import com.vivo.mobilead.tracking.DeviceInfoHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.logging.ErrorLogger;

public class DeviceIdManager {

    private static volatile DeviceIdManager instance;
    private String oaid;
    /**
     * -1 means not yet queried; getProviderType replaces it with 0, 1 or 2, but only on matching
     * manufacturers.
     */
    private int providerType = -1;
    private String vaid;
    private String aaid;
    private boolean initSuccess;
    private Context appContext;
    /**
     * Volatile so that the listener's reset to false is seen by later callers; while it is true,
     * repeat getter calls return at once instead of starting a second SDK init.
     */
    private volatile boolean initializing = false;

    private DeviceIdManager() {
    }

    /**
     * True when Build.MANUFACTURER, lowercased, contains one decoded marker or starts with
     * another; an empty or null manufacturer gives false.
     */
    private static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer)
            && (manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{},
            149))
            || manufacturer.toLowerCase().startsWith(StringDecryptor.decrypt2(new byte[]{}, 161)));
    }

    public int getProviderType() {
        // On other manufacturers the field stays -1 and is returned unchanged.
        if (this.providerType == -1 && isTargetManufacturer()) {
            this.providerType = queryProviderType(this.appContext);
        }
        return this.providerType;
    }

    public String getVaid() {
        // An empty or null cached value triggers a fetch; on the SDK path the call returns before
        // the listener runs, so the first call can return null.
        if (TextUtils.isEmpty(this.vaid)) {
            if (isTargetManufacturer()) {
                this.vaid = DeviceInfoHelper.getVaid(this.appContext);
            } else {
                initIdentifiers(this.appContext);
            }
        }
        return this.vaid;
    }

    public String getAaid() {
        return this.aaid;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the constructed instance
     * once they skip the lock.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public void initIdentifiers(Context context) {
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            try {
                // These lookups throw if the SDK classes are absent, which jumps to the catch
                // below and skips InitSdk.
                Class.forName(StringDecoder.decode(new byte[]{}, 86));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 105));
                Class.forName(StringDecoder.decode(new byte[]{}, 65));

                // The listener is a dynamic proxy, so every listener method lands in invoke; the
                // supplier is the sole argument, or the second of two.
                MdidSdkHelper.InitSdk(context, true,
                        (IIdentifierListener) Proxy.newProxyInstance(
                                IIdentifierListener.class.getClassLoader(),
                                new Class[]{IIdentifierListener.class},
                                new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        if (args != null) {
                                            if (args.length == 1) {
                                                handleIdSupplier(args[0]);
                                            } else if (args.length == 2) {
                                                handleIdSupplier(args[1]);
                                            }
                                        }
                                        // Cleared after each callback so a later getter call can
                                        // start another init.
                                        initializing = false;
                                        return null;
                                    }

                                    private void handleIdSupplier(Object supplierObj) {
                                        if (supplierObj instanceof IdSupplier) {
                                            IdSupplier supplier = (IdSupplier) supplierObj;
                                            try {
                                                // The three fields are set from one supplier; if a
                                                // getter throws part way, the values already
                                                // assigned stay.
                                                oaid = supplier.getOAID();
                                                vaid = supplier.getVAID();
                                                aaid = supplier.getAAID();
                                            } catch (Throwable e) {
                                            }
                                        }
                                    }
                                }));

            } catch (Throwable e) {
                initializing = false;
                ErrorLogger.log(StringDecoder.decode(new byte[]{},
                        169), StringDecryptor.decrypt2(new byte[]{}, 172));
            }
            // Runs whether or not the SDK started, so the callback can still deliver an OAID.
            CallbackRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Two decoded provider names map to 1 and 0; any other name, null, or an exception gives 2.
     */
    private int queryProviderType(Context context) {
        try {
            String providerName = DeviceInfoHelper.getProviderName(context);
            if (StringDecoder.decode(new byte[]{}, 198).equals(providerName)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, 58).equals(providerName)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    public void setAppContext(Context context) {
        // Null contexts, or ones without an application context, are ignored and leave the earlier
        // value in place.
        if (context != null && context.getApplicationContext() != null) {
            this.appContext = context;
        }
    }

    public String getOaid() {
        if (TextUtils.isEmpty(this.oaid)) {
            if (isTargetManufacturer()) {
                this.oaid = DeviceInfoHelper.getOaid(this.appContext);
            } else {
                initIdentifiers(this.appContext);
            }
        }
        return this.oaid;
    }

    /**
     * onSuccess stores the OAID directly and sets initSuccess; onFailure only clears initSuccess
     * and keeps the cached IDs.
     */
    private IdentifierCallback callback = new IdentifierCallback() {
        @Override
        public void onSuccess(String oaid) {
            initSuccess = true;
            DeviceIdManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            initSuccess = false;
        }
    };
}
