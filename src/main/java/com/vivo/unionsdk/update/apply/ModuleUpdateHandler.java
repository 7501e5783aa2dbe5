/*
 * Asks the server whether this package has a plugin update and hands any offered plugin to
 * PluginLoader.downloadPlugin. The request runs on a worker thread through DataLoader. The parser
 * here turns the response into a PluginInfo, and the success callback starts a download only when
 * that info is present. A failed request is only logged at debug level.
 */
package com.vivo.unionsdk.update.apply;

import android.content.Context;

import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.plugin.update.remote.model.PluginInfo;
import com.vivo.unionsdk.plugin.update.remote.task.PluginLoader;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 向服务端查询动态模块的更新，有更新时下载
 */
public class ModuleUpdateHandler {

    public static void checkUpdate(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", context.getPackageName());
        DataLoader.loadData(ApiUrls.getUrl("plugin/update"), params, new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                // A response without downloadUrl leaves data null, which means no update, so
                // nothing is downloaded.
                if (result.getData() != null) {
                    PluginLoader.downloadPlugin(context, (PluginInfo) result.getData());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d("ModuleUpdateHandler", "no update: " + error.getMessage());
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) {
                LoadResult result = new LoadResult();
                // The presence of downloadUrl alone marks an offered update. The other fields fall
                // back to the optString and optInt defaults, so a missing digest becomes an empty
                // string and a missing version becomes 0.
                if (json.has("downloadUrl")) {
                    PluginInfo info = new PluginInfo();
                    info.pluginName = json.optString("pluginName");
                    info.pluginVersion = json.optInt("pluginVersion");
                    info.downloadUrl = json.optString("downloadUrl");
                    info.expectedDigest = json.optString("digest");
                    result.setData(info);
                }
                return result;
            }
        });
    }
}
