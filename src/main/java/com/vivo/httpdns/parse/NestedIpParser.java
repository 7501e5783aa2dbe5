/*
 * Reads a nested JSON reply in which a top-level object holds a host string, a port and an inner
 * object keyed by the requested host. Each entry in that inner object holds a TTL and an address
 * array. The host string is copied into the DnsResponse before any other check. Addresses are
 * extracted only when that DnsResponse reports HTTP 200, and every other outcome returns
 * DnsRecord.create with just the requested host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.resolve.DnsResponse;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 提供一般是三层嵌套的JSON结果
 */
public class NestedIpParser implements IpProvider {
    private final static String ipsKey    = null;
    private final static String ttlKey    = null;
    private final static String portKey   = null;
    private final static String errorKey  = null;
    private final static String hostKey   = null;
    private final static String codeKey   = null;

    @Override
    public DnsRecord parse(DnsResponse dnsResponse, HttpRequest httpRequest, Config config, String response) {
        if (TextUtils.isEmpty(response)) {
            return DnsRecord.create(httpRequest.getHost());
        }

        JSONObject jsonObject;
        try {
            jsonObject = TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (Exception exception) {
            // ignore
            return DnsRecord.create(httpRequest.getHost());
        }
        if (jsonObject == null) {
            return DnsRecord.create(httpRequest.getHost());
        }


        String returnedHostName = jsonObject.optString(StringDecoder.decode(new byte[] {}, 29));
        if (dnsResponse != null) {
            // Runs whatever the status code is. optString gives an empty string for a missing
            // field, so the response's host can be set to "" here.
            dnsResponse.setHost(returnedHostName);
        }
        int port = jsonObject.optInt(StringDecryptor.decrypt(new byte[] {}, 171));

        JSONObject hostJson = jsonObject.optJSONObject(StringDecoder.decode(new byte[] {}, 90));
        // A null dnsResponse also skips extraction and falls through to the host-only record at
        // the end.
        if (dnsResponse != null && dnsResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            if (hostJson == null) {
                return DnsRecord.create(httpRequest.getHost());
            }
            // The lookup key is the requested host itself, not returnedHostName. A reply whose
            // inner object names only a different host therefore yields the host-only record.
            JSONObject ipJson = hostJson.optJSONObject(httpRequest.getHost());
            if (ipJson == null) {
                return DnsRecord.create(httpRequest.getHost());
            }

            int ttl = ipJson.optInt(StringDecoder.decode(new byte[] {}, 9));
            JSONArray ipsJson = ipJson.optJSONArray(StringDecoder.decode(new byte[] {}, 40));
            if (ipsJson == null) {
                return DnsRecord.create(httpRequest.getHost());
            }
            String[] ips = new String[ipsJson.length()];
            for (int i = 0; i < ipsJson.length(); i++) {
                ips[i] = ipsJson.optString(i);
            }
            // The record uses the requested host and passes port as the fourth argument. ttl is 0
            // if the inner field is missing.
            return DnsRecord.create(httpRequest.getHost(), ips, ttl, port);
        }
        return DnsRecord.create(httpRequest.getHost());
    }
}
