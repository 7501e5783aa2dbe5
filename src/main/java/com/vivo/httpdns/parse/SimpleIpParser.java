/*
 * Parses a flat JSON reply holding an optional host name, a TTL and an address array into a
 * DnsRecord. A missing body, bad JSON, a missing array or an empty array each give the host-only
 * record from DnsRecord.create(httpRequest.getHost()).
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

public class SimpleIpParser implements IpProvider {
    private final static String ipsKey    = null;
    private final static String ttlKey    = null;
    private final static String portKey   = null;
    private final static String errorKey  = null;
    private final static String hostKey   = null;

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

        String returnedHostName = jsonObject.optString(StringDecoder.decode(new byte[] {}, 54));
        // optInt returns 0 if the field is absent, so a reply without it produces ttl 0.
        int ttl = jsonObject.optInt(StringDecryptor.decrypt(new byte[] {}, 79));

        JSONArray ipsJson = jsonObject.optJSONArray(StringDecoder.decode(new byte[] {}, 77));
        if (ipsJson == null) {
            return DnsRecord.create(httpRequest.getHost());
        }
        String[] ips = new String[ipsJson.length()];
        for (int i = 0; i < ipsJson.length(); i++) {
            ips[i] = ipsJson.optString(i);
        }

        // An array such as [] yields a zero-length ips. It is treated like a missing array rather
        // than as a record with no addresses.
        if (ips.length == 0) {
            return DnsRecord.create(httpRequest.getHost());
        }

        // For example, with requested host a.example and reply host b.example, the record is for
        // b.example; an empty reply host keeps a.example.
        String hostName = TextUtils.isEmpty(returnedHostName) ? httpRequest.getHost() : returnedHostName;
        return DnsRecord.create(hostName, ips, ttl);
    }
}
