/*
 * Query-string helpers: appending parameters, reading them into a map, stripping the query and
 * fragment, adding the common account parameters, and building the signature pair for POST
 * requests.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.cookie.UrlSigner;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        // Null or empty params return the url unchanged. Otherwise Uri.Builder encodes each value,
        // so a b becomes a%20b.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // Only the first value of a repeated name is kept.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * @return 去掉参数与锚点的地址
     */
    public static String getPureUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    /**
     * 账号请求的通用参数：包名、版本与机型
     */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.put("pkgName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
    }

    /**
     * @return 签名参数的名与值
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        // The signature covers only the entries present in params when this is called.
        return new String[]{"signature", UrlSigner.signParams(SdkBootstrap.getContext(), params)};
    }
}
