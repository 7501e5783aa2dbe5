package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.core.bridge.AppBridge;
import app.remoteconfig.XmlKeyValues;
import app.util2.LogUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppUtils {

    public static boolean isFeatureOn() {
        boolean v =isConfigEnabled(StringDecryptor.decrypt(new byte[]{}, 111));
        LogUtils.logDebugTraced( StringDecryptor.decrypt(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 28) + v);
        return v;
    }

    /**
     * Reads an integer config value, falling back to the XML copy stored in the files directory.
     * Returns -1 when the value is missing or not a number.
     */
    public static  int getConfigInt(String key){
        XmlKeyValues rc = AppBridge.getInstance().getConfigState();
        if(rc == null){
            String xmlStr = readXmlValue(StringDecryptor.decrypt(new byte[]{}, 142));
            if(xmlStr != null && xmlStr.length()>0)
                rc = XmlKeyValues.fromXml(xmlStr);
        }

        if(rc != null){
            String value = rc.getValue(key,"");
            LogUtils.logDebugTraced( StringDecryptor.decrypt(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 6) + key + StringDecryptor.decrypt(new byte[]{}, 82) + value);
            if(TextUtils.isEmpty(value)){
                return -1;
            }
            try{
                return Integer.parseInt(value);
            }catch (Exception ex){
                return -1;
            }
        }
        return -1;
    }


    public static void sleepMillis(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void killApp(Activity app) {
        ActivityManager am = (ActivityManager) app.getSystemService(StringDecoder.decode(new byte[]{}, 182));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask task : appTaskList) {
                    LogUtils.logD( StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 246) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        for (ActivityManager.RunningAppProcessInfo appInfo : am.getRunningAppProcesses()) {
            LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 207), StringDecryptor.decrypt(new byte[]{}, 237) + appInfo.processName);
            if (appInfo.pid != android.os.Process.myPid()) {
                LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 140) + appInfo.processName);
                android.os.Process.killProcess(appInfo.pid);
            }
        }
        if (app != null && !app.isFinishing()) {
            app.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String readXmlValue(String tag){
        String filePath = AppBridge.getInstance().getContextOrApp()
                .getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt(new byte[]{}, 234);

        File file = new File(filePath);
        FileInputStream stream;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        String ret = null;
        try {
            stream = new FileInputStream(file);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(stream);
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName(tag);
            Element e = (Element)list.item(0);
            if(e != null){
                ret = e.getTextContent();
            }

        } catch (Exception ignored) {
        }
        return ret;
    }
    
    public static boolean isFeatureTwoOn() {
        boolean v = isConfigEnabled(StringDecryptor.decrypt(new byte[]{}, 39));

        LogUtils.logDebugTraced( StringDecryptor.decrypt(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 7) + v);
        return v;
    }

    public static boolean isConfigEnabled(String rcConfigKey) {
        return getConfigInt(rcConfigKey) != 0;

    }

}
