/*
 * Analytics adapter whose lifecycle and payment hooks do nothing and whose init always reports
 * success; only event reporting has behaviour. The name-only and name-value event overloads funnel
 * into the map overload. That overload hands the event name and map to the EventReporter
 * singleton.
 */
package com.cyvevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AbstractCyveVia;
import app.analytics.EventReporter;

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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void pay(double coin, double triggerId, int sourceId) {

    }

    @Override
    public void pay(double cash, String source, int coin, double triggerId, int channelId) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Sends the event with an empty map, since the empty value is not stored.
     */
    @Override
    public void event(Context context, String eventName) {
        event(context, eventName, "");
    }

    /**
     * A null or empty value gives an empty map. Otherwise the value is stored with the event name
     * itself as its key. Anything thrown here, including from the reporter, is printed and
     * swallowed; the map overload has no such guard when called directly.
     */
    @Override
    public void event(Context context, String eventName, String value) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if(!TextUtils.isEmpty(value)){
                hashMap.put(eventName,value);
            }
            event(context, eventName, hashMap);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> hashMap) {
        EventReporter.getInstance().dispatchEvent(eventName,hashMap);
    }
}
