/*
 * Two static checks match an HttpRequest against Config. They apply only to HttpRequestInfo
 * instances and only for a particular provider value, and any other request type or provider
 * passes with true.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestInfo;

import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class RequestFilter {

  private static final String NULL_STRING = null;

  /**
   * provider为3时由配置决定是否使用https
   */
  public static boolean isHttpsAllowed(@NonNull HttpRequest httpRequest,
                                       @NonNull Config config) {
    // Other HttpRequest types are never restricted by this check.
    if (httpRequest instanceof HttpRequestInfo) {
      if (config.getProvider() == 3) {
        return config.isHttps();
      }
    }
    return true;
  }


  /**
   * provider为1时参数不能少
   */
  public static boolean hasRequiredParams(@NonNull HttpRequest httpRequest,
                                          Map<String, String> params,
                                          @NonNull Config config) {
    if (httpRequest instanceof HttpRequestInfo) {
      if (config.getProvider() == 1) {
        // A null map fails. Only the presence of the four decoded keys is checked, so a key mapped
        // to null or "" still passes because containsKey ignores values.
        return params != null && params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 237))
            && params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 184))
            && params.containsKey(StringDecoder.decode(new byte[]{}, 211))
            && params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 139));
      }
    }
    return true;
  }

}
