/*
 * Holds two static helpers: one turns TelephonyManager data into a carrier code, the other builds
 * an upper-case MD5 signature over a parameter map. getCarrierType checks the SIM operator against
 * three groups of prefixes. It uses the first six characters of the SIM serial only when the
 * operator is null. buildSignature sorts the entries by key, joins the qualifying ones with fixed
 * separators and appends a value from Utils before hashing.
 */
package app.pay.order;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.auth.SignUtil;

public class SimUtils {
    // Returns 1, 2 or 3 for a matched operator prefix (or SIM serial prefix when no operator is set), else 0
    public static int getCarrierType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[0], 233));
        String simOperator = telephonyManager.getSimOperator();
        // An empty operator string is not null, so it skips the serial fallback and, matching no
        // prefix, returns 0.
        if (simOperator != null) {
            if (simOperator.startsWith(StringDecryptor.decrypt2(new byte[0], 97)) || simOperator.startsWith(StringDecoder.decode(new byte[0], 90)) || simOperator.startsWith(StringDecoder.decode(new byte[0], 16))) {
                return 1;
            }
            if (simOperator.startsWith(StringDecryptor.decrypt2(new byte[0], 152)) || simOperator.startsWith(StringDecoder.decode(new byte[0], 179)) || simOperator.startsWith(StringDecryptor.decrypt2(new byte[0], 220))) {
                return 2;
            }
            if (simOperator.startsWith(StringDecoder.decode(new byte[0], 44)) || simOperator.startsWith(StringDecoder.decode(new byte[0], 3)) || simOperator.startsWith(StringDecryptor.decrypt2(new byte[0], 253))) {
                return 3;
            }
        } else {
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            // After trimming, the serial must be longer than six characters; a serial of exactly
            // six does not qualify.
            if (simSerialNumber != null && simSerialNumber.trim().length() > 6) {
                String substring = simSerialNumber.trim().substring(0, 6);
                if (substring.equals(StringDecoder.decode(new byte[0], 62))) {
                    return 1;
                }
                if (substring.equals(StringDecoder.decode(new byte[0], 179))) {
                    return 2;
                }
                if (substring.equals(StringDecoder.decode(new byte[0], 232))) {
                    return 3;
                }
            }
        }
        return 0;
    }

    // Upper-case MD5 over the key-sorted, non-empty entries followed by a trailing value from Utils
    public static String buildSignature(HashMap<String, String> dataMap) {
        // A TreeMap orders the keys by natural String order, so the signed text does not depend on
        // HashMap iteration order; a null key in dataMap would throw NullPointerException here.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(dataMap);
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry entry : treeMap.entrySet()) {
            // Null or empty values are left out, and so is one fixed key, whatever its value.
            if (entry.getValue() != null && ((String) entry.getValue()).length() > 0 && !StringDecoder.decode(new byte[0], 218).equals(entry.getKey())) {
                stringBuffer.append((String) entry.getKey()).append(StringDecoder.decode(new byte[0], 205)).append((String) entry.getValue()).append(StringDecryptor.decrypt2(new byte[0], 211));
            }
        }
        // The suffix and the Utils value are appended even when no entry qualified, so an empty
        // map still yields a hash.
        return SignUtil.md5(stringBuffer.append(StringDecryptor.decrypt2(new byte[0], 110)).append(Utils.getOaidValue()).toString()).toUpperCase();
    }

}
