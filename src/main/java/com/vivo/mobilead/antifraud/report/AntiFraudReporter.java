/*
 * Assembles JSON error reports for the anti-fraud module, combining the build's OS version and
 * model, the channel and app id from the global option, three device identifiers from the device
 * id collector, and a truncated stack trace. The reporter is one lazily created instance. The body
 * object is converted to JSON, its bytes are passed through IoUtils.encode, and the result becomes
 * one field of an outer request object. buildReport returns that request as a string, or the
 * exception text if building it fails.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.ReportBody;
import com.vivo.mobilead.antifraud.identity.DeviceIdCollector;
import com.vivo.mobilead.antifraud.log.IoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

/**
 * 设备信息上报器
 */
public final class AntiFraudReporter {

    //单例模式
    private AntiFraudReporter() {
    }

    /**
     * Read once, when the single instance is constructed, so it holds whatever the static option
     * was at the first getInstance call; it may be null, and both builders check for that.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    /**
     * 获取单例对象
     */
    public static AntiFraudReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 单例声明，当需要时才会初始化对象
     */
    public static final class SingletonHolder {
        /**
         * The holder class is initialized only on first access to INSTANCE, so the reporter is
         * created lazily and exactly once by JVM class initialization.
         */
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private SingletonHolder() {
        }

        public static AntiFraudReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 构造请求数据
     */
    private ReportBody buildDeviceInfo() {
        // Builds the same device body as buildReport but without a stack trace and with its own
        // type, version and platform strings.
        ReportBody deviceInfo = new ReportBody();
        deviceInfo.setType(StringDecoder.decode(new byte[]{}, 90));
        deviceInfo.setVersion(StringDecryptor.decrypt2(new byte[]{}, 188));
        deviceInfo.setPlatform(StringDecryptor.decrypt2(new byte[]{}, 214));
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setModel(Build.MODEL);
        // Without an option the channel and app id are simply left unset.
        if (null != option) {
            deviceInfo.setChannel(option.getChannel());
            deviceInfo.setAppId(option.getAppId());
        }
        deviceInfo.setOaid(DeviceIdCollector.getInstance().getOaid());
        deviceInfo.setVaid(DeviceIdCollector.getInstance().getVaid());
        deviceInfo.setAaid(DeviceIdCollector.getInstance().getAaid());
        return deviceInfo;
    }

    // 拼接异常及其原因链的堆栈，最多保留4096个字符
    private static String stackTraceOf(Throwable t) {
        // A null throwable yields an empty trace rather than an exception.
        if (t == null) return "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Prints the current throwable's trace, then moves to its cause and repeats until
            // getCause returns null, all into one buffer.
            while (true) {
                t.printStackTrace(pw);
                t = t.getCause();
                if (t == null) break;
            }
            pw.close();
            String s = sw.toString();
            // A 10000-character trace is cut to its first 4096 characters; any failure while
            // printing gives an empty string.
            return s.length() > 4096 ? s.substring(0, 4096) : s;
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * 构建错误上报，出错时返回异常描述
     */
    public final String buildReport(Throwable throwable) {
        try {
            ReportBody deviceInfo = new ReportBody();
            deviceInfo.setType(StringDecryptor.decrypt2(new byte[]{}, 101));
            deviceInfo.setVersion(StringDecryptor.decrypt2(new byte[]{}, 224));
            deviceInfo.setPlatform(StringDecoder.decode(new byte[]{}, 160));
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setModel(Build.MODEL);
            if (null != option) {
                deviceInfo.setChannel(option.getChannel());
                deviceInfo.setAppId(option.getAppId());
            }
            deviceInfo.setOaid(DeviceIdCollector.getInstance().getOaid());
            deviceInfo.setVaid(DeviceIdCollector.getInstance().getVaid());
            deviceInfo.setAaid(DeviceIdCollector.getInstance().getAaid());
            deviceInfo.setStackTrace(stackTraceOf(throwable));
            // The body becomes JSON, then platform-default-charset bytes, then an IoUtils.encode
            // string placed in the request.
            String content = IoUtils.encode(IoUtils.toJson(deviceInfo).toString().getBytes());
            JSONObject requestData = new JSONObject();
            requestData.put(StringDecryptor.decrypt2(new byte[]{}, 90), deviceInfo.getId());
            requestData.put(StringDecoder.decode(new byte[]{}, 5), StringDecryptor.decrypt2(new byte[]{}, 134));
            // The app id is added to the outer request only when an option exists, alongside the
            // fixed integer 1, the content and two empty strings.
            if (null != option) {
                requestData.put(StringDecryptor.decrypt2(new byte[]{}, 157), option.getAppId());
            }
            requestData.put(StringDecoder.decode(new byte[]{}, 201), 1);
            requestData.put(StringDecryptor.decrypt2(new byte[]{}, 229), content);
            requestData.put(StringDecoder.decode(new byte[]{}, 1), "");
            requestData.put(StringDecryptor.decrypt2(new byte[]{}, 0), "");
            return requestData.toString();
        } catch (Throwable th) {
            // Any Throwable, including JSON errors, is returned as its toString text, so callers
            // get a string in every case.
            return th.toString();
        }
    }
}
