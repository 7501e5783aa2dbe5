package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UrlSigner {
    public static String signParams(Context context, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            Throwable throwable = new Throwable();
            LOG.e(StringDecoder.decode(new byte[0],190), StringDecoder.decode(new byte[0],39), throwable);
            return "";
        }
        ArrayList paramValues = collectParamValues(hashMap, true);
        return joinSortedValues(context, paramValues);
    }

    private static ArrayList<String> collectParamValues(HashMap<String, String> parameters, boolean z) {
        ArrayList<String> tempMap = new ArrayList<>();
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String str = entry.getValue();
                if (str == null) {
                    str = "";
                }
                if (z) {
                    try {
                        str = URLDecoder.decode(str, StringDecoder.decode(new byte[0],192));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                tempMap.add(str);
            }
        }
        return tempMap;
    }

    private static String joinSortedValues(Context context, ArrayList<String> list) {
        String paramsValue = "";
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            String[] strArr = new String[list.size()];
            for (int i2 = 0; i2 < list.size(); i2++) {
                strArr[i2] = list.get(i2);
            }
            paramsValue = signAndEncode(context, strArr);
        }
        return paramsValue;
    }

    private static String signAndEncode(Context context, Object... objArr) {
        if (context != null && objArr != null) {
            try {
                StringBuffer paramsBuffer = new StringBuffer();
                if (objArr != null) {
                    for (Object obj : objArr) {
                        if (obj == null) {
                            obj = "";
                        }
                        paramsBuffer.append(StringDecryptor.decrypt2(new byte[0],215));
                        paramsBuffer.append(obj.toString());
                    }
                }
                long waveResult = Wave.waveStringNet(removeSupplementaryChars(paramsBuffer.toString()));
                return URLEncoder.encode(StringDecoder.decode(new byte[0],251) + waveResult, StringDecoder.decode(new byte[0],209));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
        LOG.e(StringDecoder.decode(new byte[0],197), StringDecryptor.decrypt2(new byte[0],99));
        return "";
    }

    private static String removeSupplementaryChars(String str) {
        try {
            List<Byte> arrayList = new ArrayList();
            int i = 0;
            byte[] bytes = str.getBytes(StringDecryptor.decrypt2(new byte[0],228));
            int length = bytes.length;
            while (i < length) {
                byte b = bytes[i];
                // Lead byte of a four-byte sequence: skip the whole sequence
                if ((b & 248) != 240 || length - i < 4) {
                    arrayList.add(Byte.valueOf(b));
                } else {
                    i += 3;
                }
                i++;
            }
            bytes = new byte[arrayList.size()];
            for (int i2 = 0; i2 < bytes.length; i2++) {
                bytes[i2] = ((Byte) arrayList.get(i2)).byteValue();
            }
            return new String(bytes, StringDecryptor.decrypt2(new byte[0],102));
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0],23), e.getMessage(), e);
            return "";
        }
    }
}
