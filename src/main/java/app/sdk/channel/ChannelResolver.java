/*
 * Works out the app's distribution channel by trying three sources in turn: HumeSDK, TurboHelper,
 * then ChannelReader on the installed APK file. resolveChannel caches the first non-empty result
 * in channel. Each source also records its raw, unshortened value in channelName, which is what
 * getChannel returns. Values shaped like name_number are cut to the name, and over-long values are
 * dropped or replaced with an error marker. Every lookup catches its exceptions and falls back to
 * an empty string.
 */
package app.sdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;

import app.common.base.SingletonBase;
import app.util2.LogUtils;

public class ChannelResolver extends SingletonBase {

    /**
     * Result of resolveChannel with any numeric suffix removed; null until the first resolution.
     */
    public String channel = null;
    /**
     * Raw value last recorded by a source, before suffix stripping; getChannel returns this field.
     */
    public String channelName = null;

    public static ChannelResolver getShared() {
        return (ChannelResolver) getInstance(ChannelResolver.class);
    }


    /**
     * Resolves only while channelName is null. An empty outcome is stored as "" rather than null,
     * so the sources are never queried again.
     */
    public String getChannel(Context context) {
        if (channelName == null) {
            resolveChannel(context);
            if (TextUtils.isEmpty(channelName)) {
                channelName = "";
            }
        }
        return this.channelName;
    }

    /**
     * Returns ApplicationInfo.sourceDir, or null when the info is missing or reading it throws.
     */
    public static String getApkPath(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sourceDir;
    }

    public final String getChannelFromApk(Context context) {
        String fileName = getApkPath(context);
        return (fileName != null ? readChannelFromFile(new File(fileName)) : "");
    }

    public final String readChannelFromFile(File apkFile) {
        String channel = "";
        try {
            // The V1 reader runs only when V2 returns null; an empty V2 result is not retried.
            channel = ChannelReader.getChannelByV2(apkFile);
            try {
                if (channel == null) {
                    channel = ChannelReader.getChannelByV1(apkFile);
                }
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                // Values of 10 or more characters are rejected before channelName is set.
                if (channel.length() >= 10) {
                    return "";
                }
                channelName = channel;
                // 形如 "名称_数字" 的渠道只取下划线前的部分
                if (channel.contains("_")) {
                    String[] channels = channel.split("_");
                    if (channels.length == 2) {
                        try {
                            // parseInt only checks the suffix. For example, "abc_12" becomes
                            // "abc", while "abc_x" or "a_b_1" (three parts) stay whole.
                            Integer.parseInt(channels[1]);
                            channel = channel.split("_")[0];
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                return channel;
            }
            return channel;
        } catch (Throwable th) {
            channel = "";
            th.printStackTrace();
            return channel;
        }
    }


    /**
     * Follows getCsjChannel but asks TurboHelper. Over 30 characters yields "error_kuaishou",
     * which resolveChannel keeps because it is non-empty.
     */
    public final String getKuaishouChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        return "error_kuaishou";
                    }
                    channelName = channel;
                    if (channel.contains("_")) {
                        String[] channels = channel.split("_");
                        if (channels.length == 2) {
                            try {
                                Integer.parseInt(channels[1]);
                                channel = channel.split("_")[0];
                            } catch (Throwable th2) {
                                th2.printStackTrace();
                            }
                        }
                    }
                    return channel;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    // 依次尝试 Hume、Turbo 与 APK 签名块中的渠道，取第一个非空值
    public String resolveChannel(Context context) {
        // Only the first call queries the sources. Later calls return the cached value, even when
        // it is empty, because "" is stored rather than null.
        if (channel == null) {
            channel = getCsjChannel(context);
            LogUtils.logD("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getKuaishouChannel(context);
            }
            LogUtils.logD("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getChannelFromApk(context);
            }
            LogUtils.logD("", "gdt_channel: " + channel);
            if (!TextUtils.isEmpty(channel)) {
                // The literal text "null" from any source is normalised to empty.
                if ("null".equals(channel)) {
                    channel = "";
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        LogUtils.logD("", "channel: " + channel);

        return channel;
    }


    /**
     * Returns "error_csj" for values over 30 characters without setting channelName. Otherwise
     * channelName takes the raw value, and a numeric suffix is stripped while parse failures are
     * silently ignored.
     */
    public final String getCsjChannel(Context context) {
        String channelCsj = "";
        if (context != null) {
            try {
                channelCsj = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channelCsj)) {
                    return "";
                }
                if (channelCsj.length() > 0) {
                    if (channelCsj.length() > 30) {
                        return "error_csj";
                    }
                    this.channelName = channelCsj;
                    if (channelCsj.contains("_")) {
                        String[] strArr = channelCsj.split("_");
                        if (strArr.length == 2) {
                            try {
                                Integer.parseInt(strArr[1]);
                                channelCsj = channelCsj.split("_")[0];
                            } catch (Exception e) {
                            }
                        }
                    }
                    return channelCsj;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                return channelCsj;
            }
        }
        return channelCsj;
    }

}
