package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the handset makers' identifier SDK (the OAID service, which no registry serves), a
 * device service that is not rebuilt. It answers the listener as a device does: with the ids it
 * made for this device (at its first query, kept in the app's preferences "standin_mdid"), or, on a
 * device set as not supporting them (the setting "mdid.supported" = "false"), with "not supported".
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if ("false".equals(System.getProperty("mdid.supported"))) {
            listener.OnSupport(false, null);
            return 1008612;
        }
        SharedPreferences ids = context.getSharedPreferences("standin_mdid", Context.MODE_PRIVATE);
        for (String name : new String[]{"oaid", "vaid", "aaid"}) {
            if (!ids.contains(name)) {
                ids.edit().putString(name, UUID.randomUUID().toString()).commit();
            }
        }
        listener.OnSupport(true, new Supplier(ids.getString("oaid", ""), ids.getString("vaid", ""), ids.getString("aaid", "")));
        return 0;
    }

    private static final class Supplier implements IdSupplier {
        private final String oaid;
        private final String vaid;
        private final String aaid;

        Supplier(String oaid, String vaid, String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return vaid;
        }

        @Override
        public String getAAID() {
            return aaid;
        }
    }
}
