/*
 * Downloads a plugin apk, checks it and hands it to the client plugin loader for installation,
 * reporting the outcome. downloadPlugin streams the file from the plugin's download url, writes it
 * under the app's files directory and then calls verifyApk on the saved path. Verification reads a
 * version from the archive's manifest metadata and compares a file digest with the expected one in
 * PluginInfo. Only after both checks pass does it build a ModuleInfo and install it. Verification
 * results go to StabilityReporter, and a failed check triggers an uninstall of the module.
 */
package com.vivo.unionsdk.plugin.update.remote.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.plugin.update.remote.model.PluginInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class PluginLoader {
    /**
     * All work is delegated to doVerifyApk, so callers get its result codes unchanged.
     */
    public static int verifyApk(Context context, String apkSavePath, PluginInfo pluginInfo) {
        return doVerifyApk(context, apkSavePath, pluginInfo);
    }

    /**
     * Checks the downloaded apk and installs it.
     * Returns 0 on success, -1 on missing arguments, 2 when no version could be read,
     * 3 when the archive cannot be parsed, 4 when a digest is missing or does not match and 5 when installing failed.
     */
    private static int doVerifyApk(Context context, String apkSavePath, PluginInfo pluginInfo) {
        // Zero also means no version was found. It stays zero if the metadata entry is absent, if
        // stringToInt falls back to its default of 0, or if any step in the try block throws.
        int versionCode = 0;
        if (context == null || pluginInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 89));
            return -1;
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA, needed so applicationInfo.metaData is
            // filled in for the lookup below.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkSavePath, 128);
            if (packageInfo == null) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 1));
                return 3;
            }
            Object pluginVersionObj = packageInfo.applicationInfo.metaData.get(StringDecryptor.decrypt2(new byte[]{}, 63));
            if (pluginVersionObj != null) {
                versionCode = Helpers.stringToInt(pluginVersionObj.toString(), 0);
            }
        } catch (Exception e) {
            // A missing metaData bundle ends up here as a NullPointerException. That leaves
            // versionCode at 0, so the method returns 2 instead of crashing.
            LOG.e(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 228), e);
        }
        if (versionCode == 0) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 55));
            return 2;
        }
        File pluginApk = new File(apkSavePath);
        String pluginApkDigest = FileUtils.digest(pluginApk, StringDecryptor.decrypt2(new byte[]{}, 10));
        // An empty digest on either side fails the check. The comparison ignores case, so upper-
        // and lower-case hex strings of the same digest match.
        if (TextUtils.isEmpty(pluginInfo.expectedDigest) || TextUtils.isEmpty(pluginApkDigest) || !pluginInfo.expectedDigest.equalsIgnoreCase(pluginApkDigest)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 169));
            return 4;
        }
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.status = -1;
        // A second digest, computed with its own algorithm argument, is stored on the module
        // record, separate from the one just verified.
        moduleInfo.md5 = FileUtils.digest(pluginApk, StringDecryptor.decrypt2(new byte[]{}, 150));
        moduleInfo.packageName = pluginInfo.pluginName;
        moduleInfo.pluginVersion = pluginInfo.pluginVersion;
        moduleInfo.versionCode = versionCode;
        moduleInfo.url = apkSavePath;
        // Fully qualified because this class has the same simple name. The boolean result becomes
        // 0 on success or 5 on failure.
        boolean install = com.vivo.unionsdk.client.loader.plugin.PluginLoader.installPlugin(context, moduleInfo);
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 13) + install);
        return !install ? 5 : 0;
    }

    /**
     * A null pluginInfo returns before any download, and nothing is reported.
     */
    public static void downloadPlugin(final Context context, final PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 237));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 85) + pluginInfo.pluginName);
        DataLoader.loadData(pluginInfo.downloadUrl, 1, null, new DataLoadCallback() {

            @Override
            public void onStreamLoaded(InputStream inputStream) {
                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.pluginVersion = pluginInfo.pluginVersion;
                moduleInfo.packageName = pluginInfo.pluginName;
                moduleInfo.status = -1;
                // Converted once so every reportDownloadResult call below tags the same version.
                String versionStr = String.valueOf(moduleInfo.pluginVersion);
                StabilityReporter.recordPluginVersion(context, String.valueOf(moduleInfo.pluginVersion));
                // The save path is the files directory path joined to the plugin name, so a later
                // download of the same plugin writes to the same path.
                String pluginSavedPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 140) + pluginInfo.pluginName;
                if (FileUtils.copyToFile(inputStream, new File(pluginSavedPath), false)) {
                    int verifyCode = PluginLoader.verifyApk(context, pluginSavedPath, pluginInfo);
                    // Any nonzero code from verifyApk counts as failure. For example, a digest
                    // mismatch reports status 1 with code 4.
                    if (verifyCode != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decrypt2(new byte[]{}, 67));
                        try {
                            // Wrapped so that an exception during uninstall still lets the failure
                            // be reported below.
                            com.vivo.unionsdk.client.loader.plugin.PluginLoader.uninstallPlugin(context, moduleInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 156), StringDecryptor.decrypt2(new byte[]{}, 13));
                        }
                        StabilityReporter.reportDownloadResult(context, 1, verifyCode, versionStr);
                    } else {
                        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 146));
                        StabilityReporter.reportDownloadResult(context, 0, verifyCode, versionStr);
                    }
                } else {
                    // verifyApk never returns code 1, so it marks a failed copy of the stream to
                    // disk separately from verification failures.
                    StabilityReporter.reportDownloadResult(context, 1, 1, versionStr);
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 63));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // Only logged: unlike the other failure paths, no download result is sent to
                // StabilityReporter.
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 124));
            }
        }, null);
    }
}
