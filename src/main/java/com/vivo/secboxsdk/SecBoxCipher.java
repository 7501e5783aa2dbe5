/*
 * Encrypts strings, byte arrays and string maps into a binary packet and decrypts such packets
 * back to plaintext. Encryption always ends in buildPacket, which AES-encrypts natively with a
 * fresh IV and stores the ciphertext, the IV and an RSA-encrypted copy of the key. Decryption ends
 * in decryptPacket, which checks the header and AES-decrypts the content with the caller's key.
 * The string, JSON and map variants first turn their input into bytes, then Base64-encode the
 * packet with URL-safe, unwrapped, unpadded flags. Most public methods log failures, rethrow
 * SecBoxCipherException unchanged and wrap any other throwable as code -1000; callers share one
 * instance from getInstance.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.PacketBuilder;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.PacketUtils;
import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.util.UrlQueryCodec;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Reported by getVersion only; buildPacket passes its own literal 1 as the packet version, so
     * changing this constant does not change the packets produced.
     */
    private static final int VERSION = 1;
    private static SecBoxCipher instance = null;

    /**
     * The null check runs before and after taking the class lock, so only the first caller under
     * the lock builds the instance and later calls return without locking.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * encryptToParams returns a one-entry map holding the Base64 packet, and mapToJson turns it
     * into a JSON object string without sorting keys. Empty or null JSON text throws code -19
     * before any encryption is done.
     */
    public String encryptToJson(final String jsonStr, final byte[] key) throws SecBoxCipherException {
        final Map<String, String> params = encryptToParams(jsonStr, key);
        if (params != null) {
            return mapToJson(params,false);
        }
        // Reached only when encryptToParams returned null, which happens when encryptBytes gives
        // back a null or zero-length array; the caller then gets null rather than an exception.
        SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 24));
        return null;
    }

    /**
     * Keeps the part of the query before its first separator and encrypts the parsed query; see
     * formatEncrypted for the checks and the codes it throws.
     */
    public String encryptAndFormat(final String query, final byte[] key) throws SecBoxCipherException {
        return formatEncrypted(query, key);
    }

    /**
     * The result does not keep the input's entries: encryptParams packs the whole map into a
     * single entry whose value is the Base64 packet.
     */
    public Map<String, String> encryptMapValues(final Map<String, String> params, final byte[] key) throws SecBoxCipherException {
        return encryptParams(params, key);
    }

    /**
     * getBytes() uses the platform default charset here, while encryptToParams and encryptParams
     * name a charset explicitly. A null plainText raises NullPointerException, which is wrapped as
     * code -1000. An empty one is rejected by encryptBytes with code -1.
     */
    public String encryptStringToBase64(final String plainText, final byte[] key) throws SecBoxCipherException {
        try {
            final byte[] cipherBytes = encryptBytes(plainText.getBytes(), key);
            return toBase64String(cipherBytes);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 200) + t.getMessage());
                throw t;
            }
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 80), StringDecryptor.decrypt2(new byte[]{}, 31) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * A null or empty map is rejected with code -19 before encryption. The final string is turned
     * into bytes with the platform default charset.
     */
    public byte[] encryptMapToBytes(final Map<String, String> params, final byte[] key) throws SecBoxCipherException {
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 246), -19);
        }

        try {
            // encrypt params
            Map<String, String> encryptParams = encryptMapValues(params, key);

            // add all params to query string.
            List<String> keys = new ArrayList<String>(encryptParams.keySet());
            StringBuilder formatParam =new StringBuilder();
            // Every entry is written as name, separator, value. Only the last entry skips the
            // trailing delimiter, so for entries A and B the output is A-pair, delimiter, B-pair.
            // Since encryptParams returns one entry, the loop normally runs once and only the
            // last-entry branch is taken.
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = encryptParams.get(name);
                if (i == keys.size() - 1) {
                    formatParam.append(name).append(StringDecoder.decode(new byte[]{}, 142)).append(value);
                }else{
                    formatParam.append(name).append(StringDecoder.decode(new byte[]{}, 140)).append(value).append(StringDecryptor.decrypt2(new byte[]{}, 99));
                }

            }
            return formatParam.toString().getBytes();
        } catch (SecBoxCipherException se) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 174) + se.getMessage());
            throw se;
        } catch (Throwable t) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 2) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }
    //数据解密 密文，key
    public String decryptToString(final String base64Text, final byte[] key) throws SecBoxCipherException {
        // Same as decryptString, kept as a second public entry point.
        return decryptString(base64Text, key);
    }

    /**
     * Input must be the URL-safe, unpadded Base64 that toBase64String and the map encryptors
     * produce. An empty string fails in decodeBase64 with code -1, and malformed Base64 fails with
     * code -17. The plaintext bytes are turned into a String with the platform default charset.
     */
    public String decryptString(final String base64Text, final byte[] key) throws SecBoxCipherException {
        try {
            //数据解密 先做base64解码，用解码得到的结果去做解密
            final byte[] ct = decryptBytes(decodeBase64(base64Text), key);
            return new String(ct);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 227), StringDecryptor.decrypt2(new byte[]{}, 164) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 187) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Null or zero-length data or key fails with code -1 before any native call. Failures raised
     * by the native AES or RSA calls that are not SecBoxCipherException are wrapped as -1000 with
     * the cause kept.
     */
    public byte[] encryptBytes(final byte[] originText, final byte[] key) throws SecBoxCipherException {
        if (HashUtils.isEmptyBytes(originText) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 186), -1);
        }
        try {
            return buildPacket(originText, key);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 200) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 167) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * Does no input checks of its own; decryptPacket rejects empty input and validates the header.
     */
    public byte[] decryptBytes(final byte[] src, final byte[] key) throws SecBoxCipherException {
        //数据解密 对源数据看逻辑解密
        try {
            return decryptPacket(src, key);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 64), StringDecryptor.decrypt2(new byte[]{}, 1) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 33) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    //随机获取16位长度的key
    public byte[] generateKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * 使用随机数的获取key
     * @param n 数据长度
     * @return  key
     * @throws SecBoxCipherException exception
     */
    public byte[] randomBytes(final int n) throws SecBoxCipherException {
        if (n <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 126).concat(String.valueOf(n)), -2);
        }
        SecureRandom sr = new SecureRandom();
        final byte[] rand = new byte[n];
        sr.nextBytes(rand);
        return rand;
    }
    /**
     *
     * @param src Buffer
     * @return encoded String
     */
    public String encodeBase64(final byte[] src) throws SecBoxCipherException {
        try {
            return encodeChecked(src);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 211) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 227) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 将数据转base64编码
     * @param input Buffer
     * @return base64 String
     * @throws SecBoxCipherException
     */
    public String toBase64String(final byte[] input) throws SecBoxCipherException {
        try {
            if (HashUtils.isEmptyBytes(input)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 227), -1);
            }
            // Empty input is rejected above with code -1 instead of returning an empty string.
            return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 90) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecryptor.decrypt2(new byte[]{}, 31) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    //base64解码
    public byte[] decodeBase64(final String base64Text) throws SecBoxCipherException {
        try {
            if (HashUtils.isNullOrEmpty(base64Text)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 74), -1);
            }
            return Base64.decode(base64Text, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Throwable t) {
            if (t instanceof SecBoxCipherException) {
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 176) + t.getMessage());
                throw (SecBoxCipherException) t;
            }
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 129) + t.getMessage());
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 118), -17);
        }
    }

    public static String getSdkTag() {
        // Returns a constant string decoded on each call.
        return StringDecryptor.decrypt2(new byte[]{}, 172);
    }

    public static int getVersion() {
        return VERSION;
    }

    /**
     * 参数的加密
     */
    private Map<String, String> encryptParams(final Map<String, String> params, final byte[] key) throws SecBoxCipherException {
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 61), -19);
        }
        try {
            // step1 encrypt params
            byte[] buffer = UrlQueryCodec.buildQuery(params).getBytes(StringDecoder.decode(new byte[]{}, 243));
            byte[] enc = encryptBytes(buffer, key);
            // step2 set encrypt params
            if (enc != null) {
                if (enc.length != 0) {
                    Map<String, String> encQuery = new HashMap<String, String>();
                    String en2Str = Base64.encodeToString(enc, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    encQuery.put(StringDecoder.decode(new byte[]{}, 250), en2Str);
                    return encQuery;
                }
            }

        } catch (UnsupportedEncodingException e) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 25), new StringBuilder(StringDecoder.decode(new byte[]{}, 144)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 254), new StringBuilder(StringDecoder.decode(new byte[]{}, 23)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable t) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 105), new StringBuilder(StringDecoder.decode(new byte[]{}, 173)).append(t.getMessage()).toString());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
        return null;
    }

    /**
     * Same flow as encryptParams, but the JSON text itself is encrypted, without going through
     * UrlQueryCodec. The resulting one-entry map is what encryptToJson serialises.
     */
    private Map<String, String> encryptToParams(final String json, final byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 207), -19);
        }
        try {
            //数据加密过程
            byte[] buffer = json.getBytes(StringDecoder.decode(new byte[]{}, 81));//want to encrypt data
            //数据加密 加密获得的结果对buffer 对data数据加密
            byte[] enc = encryptBytes(buffer, key);
            if (enc != null) {
                if (enc.length != 0) {
                    //将加密的结果set到map中，put
                    Map<String, String> encQuery = new HashMap<String, String>();
                    String en2Str = Base64.encodeToString(enc, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);//to base64
                    encQuery.put(StringDecryptor.decrypt2(new byte[]{}, 29), en2Str);
                    return encQuery;
                }
            }
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 41), new StringBuilder(StringDecoder.decode(new byte[]{}, 231)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 100), new StringBuilder(StringDecoder.decode(new byte[]{}, 8)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable t) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 30), new StringBuilder(StringDecoder.decode(new byte[]{}, 243)).append(t.getMessage()).toString());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
        return null;
    }

    //数据的加密过程 原始数据，key
    private byte[] buildPacket(final byte[] data, final byte[] key) throws SecBoxCipherException {
        //生成16位二进制的数据存储iv
        byte[] iv = randomBytes(16);
        //数据加密
        //数据 data  key iv
        final byte[] encryptedData = SecBoxNative.aesEncrypt(data, key, iv);
        //对key 进行RSA加密
        byte[] rsaEncryptedKey = SecBoxNative.rsaEncrypt(key);
        //构造packet的包
        PacketBuilder builder = new PacketBuilder(StringDecryptor.decrypt2(new byte[]{}, 5), 1, 19, encryptedData, iv, rsaEncryptedKey);
        return builder.toBytes();
    }

    //数据的解密过程
    private byte[] decryptPacket(final byte[] src, final byte[] key) throws SecBoxCipherException {
        //数据解密
        if (HashUtils.isEmptyBytes(src) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 92), -1);
        }
        final byte[] lengthBytes = new byte[2];
        // The header-length field occupies bytes 10 and 11, so 12 is the shortest input that can
        // be read. Anything shorter fails with code -20 instead of an out-of-bounds copy.
        if(src.length < 12){
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 209), -20);
        }
        System.arraycopy(src, 10, lengthBytes, 0, 2);
        final int headerLength = PacketUtils.bytesToInt(lengthBytes);
        // Only the header length that PacketBuilder writes is accepted. Any other value fails with
        // code -21, and the message includes the value that was read.
        if (headerLength == PacketBuilder.HEADER_LENGTH) {
            PacketReader reader = new PacketReader(src);
            CryptoHeader header = reader.getHeader();

            // A header that PacketReader cannot produce, or one without an SDK name, fails with
            // code -20. Missing content fails with code -23.
            if(header == null){
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 161));
                throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 248), -20);
            }
            String sdk = header.getSdkName();
            if(TextUtils.isEmpty(sdk)){
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 133));
                throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 110), -20);
            }

            final byte[] content = reader.getContent();

            if(content == null){
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 210));
                throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 6), -23);
            }
            // The packet is rebuilt with the lengths that were read, but only its content and IV
            // are passed to the native AES decryption.
            final PacketBuilder builder = new PacketBuilder(sdk, header.getVersion(), header.getType(), content, reader.getIv(), reader.getEncryptedKey());
            builder.setHeaderLength(reader.getHeaderLength());
            builder.setContentLength(reader.getContentLength());
            builder.setKeyLength(reader.getKeyLength());
                //数据解密在这里,native 本地方法调用解密
            return SecBoxNative.aesDecrypt(builder.getContent(), key, builder.getIv());
        } else {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 196) + headerLength + StringDecoder.decode(new byte[]{}, 113), -21);
        }
    }

    /**
     * The query must contain the separator and have a non-empty part before its first occurrence;
     * otherwise it fails with code -19. The whole query, not just the part after the separator, is
     * parsed into a map. The map is re-serialised, encrypted and Base64-encoded, then combined
     * with the prefix through a format string.
     */
    private String formatEncrypted(final String query, final byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(query)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 118), -1);
        }
        //get stuff query
        String first = null;
        if (!TextUtils.isEmpty(query) && query.contains(StringDecryptor.decrypt2(new byte[]{}, 187))) {
            // split takes a regular expression and a limit of 2, so only the first occurrence
            // splits the text, and everything after it stays in split[1], which is not used.
            String[] split = query.split(StringDecryptor.decrypt2(new byte[]{}, 157), 2);
            first = split[0];
        }
        if (TextUtils.isEmpty(first)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 240), -19);
        }
        final Map<String, String> map = UrlQueryCodec.parseQuery(query);
        if (map != null && map.size() != 0) {
            try {
                byte[] bytes = UrlQueryCodec.buildQuery(map).getBytes(StringDecoder.decode(new byte[]{}, 215));

                byte[] enc = encryptBytes(bytes, key);
                if (enc != null) {
                    if (enc.length != 0) {
                        String en2Str = Base64.encodeToString(enc, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        return String.format(StringDecoder.decode(new byte[]{}, 120), first, en2Str);
                    }
                }
                // Reached only if encryptBytes returned null or an empty array; the caller then
                // gets an empty string, not an exception.
                return "";
            } catch (UnsupportedEncodingException e) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 6), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 117)).append(e.getMessage()).toString());
                throw new SecBoxCipherException(e.getMessage(), e, -26);
            } catch (Throwable t) {
                if (t instanceof SecBoxCipherException) {
                    SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 200), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 255)).append(t.getMessage()).toString());
                    throw (SecBoxCipherException) t;
                }
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 74), new StringBuilder(StringDecoder.decode(new byte[]{}, 67)).append(t.getMessage()).toString());
                throw new SecBoxCipherException(t.getMessage(), t, -1000);
            }
        } else {
            // A query that parses into no pairs also fails with code -19, even though it had a
            // valid prefix.
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 186), -19);
        }
    }

    //将map转成json字符串，sortKeys为true时按key排序
    private String mapToJson(final Map<String, String> map, final boolean sortKeys) {
        try {
            List<String> keys = new ArrayList<String>(map.keySet());
            if (sortKeys) {
                Collections.sort(keys);
            }
            JSONObject object = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                object.put(name, map.get(name));
            }
            return object.toString();
        } catch (JSONException e) {
            SecBoxLog.logErrorWithCause(StringDecoder.decode(new byte[]{}, 96), new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 167)).append(e.getMessage()).toString(), e);
            return "";
        }
    }

    /**
     * Null or empty input fails with code -1. Otherwise the bytes are rendered as hexadecimal text
     * by HashUtils.toHex.
     */
    private String encodeChecked(final byte[] buf) throws SecBoxCipherException {
        if (HashUtils.isEmptyBytes(buf)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 30), -1);
        }
        return HashUtils.toHex(buf);
    }
}
