package app.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SignUtil {
    public static String buildQuery(Map<String, String> map, boolean z, boolean z2) {
        ArrayList arrayList = new ArrayList(map.keySet());
        if (z) {
            Collections.sort(arrayList);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String str = (String) arrayList.get(i);
            String str2 = map.get(str);
            if (z2) {
                try {
                    str2 = URLEncoder.encode(str2, StringDecoder.decode(new byte[0], 34));
                } catch (UnsupportedEncodingException unused) {
                }
            }
            int size = arrayList.size() - 1;
            sb.append(str);
            if (i == size) {
                sb.append(StringDecoder.decode(new byte[]{102}, 91));
                sb.append(str2);
            } else {
                sb.append(StringDecoder.decode(new byte[]{48}, 13));
                sb.append(str2);
                sb.append(StringDecoder.decode(new byte[0], 85));
            }
        }
        return sb.toString();
    }

    public static Map<String, String> filterParams(Map<String, String> map) {
        HashMap hashMap = new HashMap();
        if (map != null && map.size() > 0) {
            for (String str : map.keySet()) {
                String str2 = map.get(str);
                if (!(str2 == null || str2.equals("") || str.equalsIgnoreCase(StringDecoder.decode(new byte[0], 78)) || str.equalsIgnoreCase(StringDecoder.decode(new byte[0], 17)))) {
                    hashMap.put(str, str2);
                }
            }
        }
        return hashMap;
    }

    // MD5 over the sorted, filtered query followed by the hashed key
    public static String signParams(Map<String, String> map, String str) {
        return md5(new StringBuilder().append(buildQuery(filterParams(map), true, false)).append(StringDecoder.decode(new byte[0], 72)).append(md5(str)).toString());
    }

    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 68));
            instance.reset();
            instance.update(str.getBytes(StringDecoder.decode(new byte[0], 181)));
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    stringBuffer.append(StringDecoder.decode(new byte[0], 217));
                }
                stringBuffer.append(Integer.toHexString(digest[i] & 255));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException unused) {
            return str;
        }
    }
}
