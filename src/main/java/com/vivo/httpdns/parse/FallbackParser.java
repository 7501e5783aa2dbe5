/*
 * Turns a JSON reply into a DnsRecord for the requested host, taking either the IPv4 or the IPv6
 * address array according to the request's IpType. An empty body, unparsable JSON, an error code
 * or a non-empty message each end in DnsRecord.create with only the requested host. A successful
 * reply yields a record with the host, the addresses, the TTL and DnsRecord.currentTimeSeconds().
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.DnsResponse;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FallbackParser implements IpProvider {
    private final static String ipsKey      = null;
    private final static String ipv4Key     = null;
    private final static String ipv6Key     = null;
    private final static String hostKey     = null;
    private final static String ttlKey      = null;
    private final static String messageKey  = null;
    private final static String codeKey     = null;
    private final static String logTag      = null;
    private final static String logMessage  = null;

    @Override
    public DnsRecord parse(DnsResponse dnsResponse, HttpRequest httpRequest, Config config, String response) {
        if (TextUtils.isEmpty(response)) {
            return DnsRecord.create(httpRequest.getHost());
        }
        JSONObject jsonObject;
        try {
            // Any parse exception is swallowed here, and the null check below turns it into the
            // host-only record.
            jsonObject = TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (Exception exception) {
            jsonObject = null;
        }
        if (jsonObject == null) {
            return DnsRecord.create(httpRequest.getHost());
        }
        // optInt returns 0 when the field is absent, so a reply without this field passes the code
        // check below.
        int code = jsonObject.optInt(StringDecryptor.decrypt(new byte[] {}, 82));
        String message = jsonObject.optString(StringDecoder.decode(new byte[] {}, 49));
        // Either condition rejects the reply: code 404 fails even with no message, and a non-empty
        // message fails even with code 200. Only a code below 400 together with an empty message
        // goes on.
        if (code >= 400 || !TextUtils.isEmpty(message)) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[] {}, 144), StringDecoder.decode(new byte[] {}, 128) + code + StringDecoder.decode(new byte[] {}, 83) + message);
            }
            return DnsRecord.create(httpRequest.getHost());
        }
        String host = jsonObject.optString(StringDecryptor.decrypt(new byte[] {}, 174));
        // A non-empty host in the reply replaces the requested host; otherwise the requested host
        // is kept.
        host = TextUtils.isEmpty(host) ? httpRequest.getHost() : host;
        // optInt gives 0 when the field is missing, so such a record carries ttl 0.
        int ttl = jsonObject.optInt(StringDecoder.decode(new byte[] {}, 14));
        JSONArray ipv4 = jsonObject.optJSONArray(StringDecoder.decode(new byte[] {}, 152));
        // Stays empty unless the request's IpType matches an array that is present. Each branch
        // tests a different IpType, so at most one of the two loops fills it.
        String[] ips = new String[0];
        if (ipv4 != null && httpRequest.getIpType() == IpType.IPV4) {
            ips = new String[ipv4.length()];
            for (int i = 0; i < ipv4.length(); i++) {
                ips[i] = ipv4.optString(i);
            }
        }

        JSONArray ipv6 = jsonObject.optJSONArray(StringDecryptor.decrypt(new byte[] {}, 66));
        if (ipv6 != null && httpRequest.getIpType() == IpType.IPV6) {
            ips = new String[ipv6.length()];
            for (int i = 0; i < ipv6.length(); i++) {
                ips[i] = ipv6.optString(i);
            }
        }

        return DnsRecord.create(host, ips, ttl, DnsRecord.currentTimeSeconds());
    }
}
