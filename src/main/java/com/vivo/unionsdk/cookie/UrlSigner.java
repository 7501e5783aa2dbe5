/*
 * Derives a URL-encoded token from the values of a request parameter map. signParams collects
 * every value, with null as empty and URL-decoded where possible; joinSortedValues sorts them;
 * signAndEncode joins them behind a constant separator, filters the bytes, hashes the text with
 * Wave.waveStringNet and URL-encodes a constant prefix plus the numeric result. Only values take
 * part, never keys, and the sort removes any dependence on HashMap order. Failure paths return an
 * empty string instead of throwing.
 */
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
    public static String signParams(Context context, HashMap<String, String> params) {
        // A null map is logged with a new Throwable to capture the call stack and yields an empty
        // string; an empty map also ends as an empty string, through joinSortedValues.
        if (params == null) {
            Throwable throwable = new Throwable();
            LOG.e(StringDecoder.decode(new byte[0],190), StringDecoder.decode(new byte[0],39), throwable);
            return "";
        }
        ArrayList paramValues = collectParamValues(params, true);
        return joinSortedValues(context, paramValues);
    }

    private static ArrayList<String> collectParamValues(HashMap<String, String> parameters, boolean urlDecode) {
        ArrayList<String> values = new ArrayList<>();
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (urlDecode) {
                    try {
                        // If decoding fails, for example because a stray '%' makes URLDecoder
                        // throw IllegalArgumentException, the raw value is kept.
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[0],192));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    private static String joinSortedValues(Context context, ArrayList<String> list) {
        String paramsValue = "";
        if (list != null && list.size() > 0) {
            // Sorting in place makes the output independent of iteration order; values {b, a} and
            // {a, b} both join as a then b.
            Collections.sort(list);
            // Copied into an array because signAndEncode takes varargs.
            String[] sortedValues = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                sortedValues[i] = list.get(i);
            }
            paramsValue = signAndEncode(context, sortedValues);
        }
        return paramsValue;
    }

    private static String signAndEncode(Context context, Object... values) {
        if (context != null && values != null) {
            try {
                StringBuffer paramsBuffer = new StringBuffer();
                if (values != null) {
                    for (Object value : values) {
                        if (value == null) {
                            value = "";
                        }
                        // The separator is appended before every value, the first included, so
                        // values x and y give separator+x+separator+y.
                        paramsBuffer.append(StringDecryptor.decrypt2(new byte[0],215));
                        paramsBuffer.append(value.toString());
                    }
                }
                // The joined text passes through byte filtering before hashing, and the long
                // result is appended to a constant prefix before URL-encoding.
                long waveResult = Wave.waveStringNet(removeSupplementaryChars(paramsBuffer.toString()));
                return URLEncoder.encode(StringDecoder.decode(new byte[0],251) + waveResult, StringDecoder.decode(new byte[0],209));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
        // Reached only when context or the values array is null; the result is then an empty
        // string.
        LOG.e(StringDecoder.decode(new byte[0],197), StringDecryptor.decrypt2(new byte[0],99));
        return "";
    }

    private static String removeSupplementaryChars(String text) {
        try {
            List<Byte> keptBytes = new ArrayList();
            int i = 0;
            byte[] bytes = text.getBytes(StringDecryptor.decrypt2(new byte[0],228));
            int length = bytes.length;
            while (i < length) {
                // For a lead byte such as 240, where 240 & 248 == 240, with four or more bytes
                // left, i advances by 3 plus the loop's 1, dropping four bytes; a lead byte at
                // index 8 of 10 fails the length test and is kept.
                byte b = bytes[i];
                // Lead byte of a four-byte sequence: skip the whole sequence
                if ((b & 248) != 240 || length - i < 4) {
                    keptBytes.add(Byte.valueOf(b));
                } else {
                    i += 3;
                }
                i++;
            }
            // Rebuilds a byte array from the kept list and decodes it with a constant charset
            // name; any exception, including an unsupported charset, is logged and yields an empty
            // string.
            bytes = new byte[keptBytes.size()];
            for (int j = 0; j < bytes.length; j++) {
                bytes[j] = keptBytes.get(j).byteValue();
            }
            return new String(bytes, StringDecryptor.decrypt2(new byte[0],102));
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0],23), e.getMessage(), e);
            return "";
        }
    }
}
