/*
 * Reads channel values from the app's manifest meta-data through SystemUtils2.getMetaData. Each
 * value is looked up under a plain key first, then under a key built by prefixKey. getChannel and
 * getAppChannel fall back to a fixed default when both lookups are empty; getChannelId has no
 * default.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 渠道配置与渠道参数读取。
 *
 * 值取自 manifest 的 meta-data，未配置时回退到带前缀的键或默认值。
 */
public class ChannelUtils {

    /**
     * Plain concatenation: the result is XorStringTable.textFour followed by key.
     */
    public static String prefixKey(String key) {
        return XorStringTable.textFour + key;
    }

    public static String getChannel(Context context) {
        String channel = SystemUtils2.getMetaData(context, StringDecryptor.decrypt(new byte[]{}, 126));
        // TextUtils.isEmpty catches the empty string that getMetaData gives for a missing key.
        if (TextUtils.isEmpty(channel))
            channel = SystemUtils2.getMetaData(context, prefixKey(StringDecoder.decode(new byte[]{}, 90)));
        return TextUtils.isEmpty(channel) ? StringDecryptor.decrypt(new byte[]{}, 181) : channel;
    }

    public static String getAppChannel(Context context) {
        String appChannel = SystemUtils2.getMetaData(context, StringDecryptor.decrypt(new byte[]{}, 111));
        if (TextUtils.isEmpty(appChannel))
            appChannel = SystemUtils2.getMetaData(context, prefixKey(StringDecryptor.decrypt(new byte[]{}, 70)));
        return TextUtils.isEmpty(appChannel) ? StringDecryptor.decrypt(new byte[]{}, 157) : appChannel;
    }

    public static String getChannelId(Context context){
        String id = SystemUtils2.getMetaData(context, StringDecryptor.decrypt(new byte[]{}, 66));
        // Never null, because getMetaData returns "" for missing values or errors. An empty result
        // means neither key is set.
        return TextUtils.isEmpty(id)? SystemUtils2.getMetaData(context, prefixKey(StringDecryptor.decrypt(new byte[]{}, 82))) : id;
    }


}
