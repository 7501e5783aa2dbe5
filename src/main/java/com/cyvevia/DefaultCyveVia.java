package com.cyvevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AbstractCyveVia;
import app.analytics.EventReporter;

/**
 * Lifecycle and payment hooks do nothing, and init always reports success. Only events are
 * forwarded to EventReporter.
 */
public class DefaultCyveVia extends AbstractCyveVia {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public boolean init(Context context) {
        return true;
    }


    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void pay(double v, double v1, int i) {

    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void event(Context context, String s) {
        // An empty value means the reported map will be empty.
        event(context, s, "");
    }

    @Override
    public void event(Context context, String s, String s1) {
        // The event name doubles as the map key. A null or empty value sends an empty map, never
        // null. Anything thrown here, including from the map overload, is printed and swallowed.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if(!TextUtils.isEmpty(s1)){
                hashMap.put(s,s1);
            }
            event(context, s, hashMap);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String s, HashMap<String, String> hashMap) {
        EventReporter.getInstance().dispatchEvent(s,hashMap);
    }
}
