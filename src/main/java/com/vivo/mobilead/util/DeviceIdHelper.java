package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceIdHelper {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 204);

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt(new byte[]{}, 188));
            if (null != wifiManager) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decrypt(new byte[]{}, 165));
            return getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 100));
            deviceId = getMacFromCommand(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decrypt(new byte[]{}, 12));
            if (!TextUtils.isEmpty(getMacFromCommand(context))) {
                LogUtil.info(StringDecoder.decode(new byte[]{}, 8), StringDecryptor.decrypt(new byte[]{}, 240));
                deviceId = getMacFromCommand(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                LogUtil.info(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decrypt(new byte[]{}, 145));
                deviceId = getMacFromNetworkInterface();
            } else {
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 60), StringDecryptor.decrypt(new byte[]{}, 77));
                deviceId = getMacFromCommandOutput();
            }
        }
        return deviceId;
    }

    private static String getMacFromCommand(Context context) {
        String macAddress;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddressIfPermitted(context);
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }
        macAddress = "";
        InputStreamReader inputStreamReader = null;
        LineNumberReader line = null;
        try {
            Process pp = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 121));
            inputStreamReader = new InputStreamReader(pp.getInputStream());
            line = new LineNumberReader(inputStreamReader);
            // keeps the last line of the command output
            for (String line2 = ""; line2 != null; line2 = line.readLine()) {
                macAddress = line2.trim();
            }
        } catch (Exception ex) {
            LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 45) + ex.toString());
        } finally {
            IoUtils.close(inputStreamReader);
            IoUtils.close(line);
        }
        if (TextUtils.isEmpty(macAddress)) {
            try {
                return readFileToString(StringDecoder.decode(new byte[]{}, 181)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtil.info(TAG, StringDecryptor.decrypt(new byte[]{}, 198) + e.toString());
            }
        }
        return macAddress;
    }

    private static String getWifiMacAddressIfPermitted(Context context) {
        try {
            if (!hasPermission(context)) {
                return "";
            }
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 143));
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }
            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
            return "";
        }
    }

    private static boolean hasPermission(Context context) {
        if (context.checkCallingOrSelfPermission(StringDecryptor.decrypt(new byte[]{}, 225)) == 0) {
            LogUtil.info(TAG + StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decrypt(new byte[]{}, 123));
            return true;
        }
        return false;
    }

    private static String getMacFromCommandOutput() {
        String result = execCommandUntilLine(StringDecoder.decode(new byte[]{}, 239), StringDecryptor.decrypt(new byte[]{}, 65));
        if (result == null) {
            return StringDecryptor.decrypt(new byte[]{}, 91);
        }
        if (result.length() <= 0 || !result.contains(StringDecryptor.decrypt(new byte[]{}, 210))) {
            return result;
        }
        int index = result.indexOf(StringDecryptor.decrypt(new byte[]{}, 0));
        return result.substring(index + 6, result.length() - 1);
    }

    // Returns the first output line containing the marker, null when the output ends first,
    // or the lines read so far if reading fails.
    private static String execCommandUntilLine(String command, String limit) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        String output = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null || line.contains(limit)) {
                    return line;
                }
                output = output + line;
            }
        } catch (Exception ex) {
            LogUtil.verbose(TAG, StringDecryptor.decrypt(new byte[]{}, 64) + ex);
            return output;
        } finally {
            IoUtils.close(bufferedReader);
            IoUtils.close(inputStreamReader);
        }
    }

    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 68))) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return null;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, 31), Byte.valueOf(b)));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
            return null;
        } catch (Exception ex) {
            LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 24) + ex);
            return null;
        }
    }

    private static String readFileToString(String filePath) throws Exception {
        FileReader fr = null;
        try {
            FileReader fr2 = new FileReader(filePath);
            try {
                String readAll = readAll(fr2);
                try {
                    fr2.close();
                } catch (Exception ex) {
                    LogUtil.info(TAG, StringDecryptor.decrypt(new byte[]{}, 14) + ex.getMessage());
                }
                return readAll;
            } catch (Exception ex2) {
                fr = fr2;
                LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 196) + ex2.getMessage());
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception ex3) {
                        LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 210) + ex3.getMessage());
                    }
                }
                return "";
            } catch (Throwable th) {
                fr = fr2;
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (Exception ex4) {
                        LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 148) + ex4.getMessage());
                    }
                }
                throw th;
            }
        } catch (Exception e) {
            LogUtil.info(TAG, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
            if (fr != null) {
                fr.close();
            }
            return "";
        } catch (Throwable th2) {
            if (fr != null) {
                fr.close();
            }
            throw th2;
        }
    }

    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int len = rd.read(buffer);
        while (true) {
            if (len < 0) {
                return sb.toString();
            }
            sb.append(buffer, 0, len);
            len = rd.read(buffer);
        }
    }
}
