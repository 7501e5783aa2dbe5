/*
 * Holds the result of one DNS lookup together with its trace spans, and renders it as JSON or as a
 * readable string. Instances come only from the static create factory. create sets the host, a
 * request id taken from the clock, an empty tag, and the span data. The other fields start unset
 * and are filled through setters, so toJson writes whatever has been set by the time it runs. When
 * the logger's overseas flag is on, create also logs timing lines: one from the first span, and
 * two from the first span whose name matches a given key.
 */
package com.vivo.httpdns.collector;

import java.util.Iterator;
import java.util.List;

import com.vivo.httpdns.log.HttpDnsLogger;

import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;
import obfuscation.runtime.strings.codec.decode.SecondaryStringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {
    public static final String KEY_L = null;
    public static final String KEY_M = null;
    public static final String KEY_N = null;
    public static final String KEY_O = null;
    public static final String KEY_P = null;
    public static final String KEY_Q = null;
    public static final String KEY_R = null;
    public static final String KEY_S = null;
    public static final String KEY_T = null;
    public static final String KEY_U = null;
    public static final String KEY_V = null;
    private static final String LOG_TAG = null;
    private int code;
    /**
     * This is null when create got a null or empty list; toJson then writes an empty array for it.
     */
    private List<TraceSpan> records;
    private String host;
    /**
     * create always sets this to an empty string, and no setter changes it afterwards.
     */
    private String tag;
    private String address;
    private String ip;
    /**
     * The creation time in milliseconds, as text. Two records made in the same millisecond share
     * the same id.
     */
    private String requestId;
    private String message;
    private String url;
    /**
     * Holds the first span's cost time rather than a clock reading. It stays 0 when no spans were
     * given.
     */
    private long timestamp;

    /**
     * The constructor is private so that create is the only way to build a record.
     */
    private DnsRecord() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAddress() {
        return this.address;
    }

    public int getCode() {
        return this.code;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getIp() {
        return this.ip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Returns a record that always carries a host, a request id and a tag. The span-derived fields
     * and the logging depend on the list having at least one element.
     */
    public static DnsRecord create(String host, List<TraceSpan> list) {
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        dnsRecord.requestId = String.valueOf(System.currentTimeMillis());
        dnsRecord.tag = "";
        // For a null or empty list, logging is skipped and records stays null.
        if (list != null && !list.isEmpty()) {
            long costTime = list.get(0).getCostTime();
            String path = list.get(0).getPath();
            // The flag is read once, so both logging blocks see the same value even if it changes
            // during the call.
            boolean isOverseas = HttpDnsLogger.isOverseas;
            if (isOverseas) {
                String costMessage = PrimaryStringDecoder.decode(new byte[]{}, 120) + path
                        + SecondaryStringDecoder.decode(new byte[]{}, 69) + costTime
                        + SecondaryStringDecoder.decode(new byte[]{}, 245);
                HttpDnsLogger.errorLog(SecondaryStringDecoder.decode(new byte[]{}, 45), costMessage);
            }
            // Only the first span's cost time is kept. The full list is stored as given, without a
            // copy.
            dnsRecord.timestamp = costTime;
            dnsRecord.records = list;
            if (isOverseas) {
                // Look for the first span with the expected name; without one nothing more is logged
                Iterator<TraceSpan> it = list.iterator();
                TraceSpan traceSpan;
                String spanName;
                do {
                    if (!it.hasNext()) {
                        return dnsRecord;
                    }
                    traceSpan = it.next();
                    spanName = traceSpan.getSpanName();
                } while (!PrimaryStringDecoder.decode(new byte[]{}, 58).equals(spanName));
                String startMessage = PrimaryStringDecoder.decode(new byte[]{}, 143) + path
                        + SecondaryStringDecoder.decode(new byte[]{}, 246) + traceSpan.getStartTime()
                        + SecondaryStringDecoder.decode(new byte[]{}, 6);
                HttpDnsLogger.errorLog(SecondaryStringDecoder.decode(new byte[]{}, 77), startMessage);
                // The logged value is the first span's cost time minus the matched span's start
                // time. For example, a cost of 120 and a start of 30 gives 90.
                String durationMessage = PrimaryStringDecoder.decode(new byte[]{}, 8) + path
                        + PrimaryStringDecoder.decode(new byte[]{}, 75) + (costTime - traceSpan.getStartTime())
                        + PrimaryStringDecoder.decode(new byte[]{}, 113);
                HttpDnsLogger.errorLog(SecondaryStringDecoder.decode(new byte[]{}, 101), durationMessage);
            }
        }
        return dnsRecord;
    }

    /**
     * A JSONException stops the filling at the key that failed, but the partial object is still
     * returned as text. Callers therefore get a string in every case. Fields still null are put
     * with a null value, which org.json treats as removing that key.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 26), this.host);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 169), this.requestId);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 89), this.tag);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 176), this.ip);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 138), this.code);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 215), this.message);
            json.put(PrimaryStringDecoder.decode(new byte[]{}, 182), this.url);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 235), this.address);
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 17), this.timestamp);
            JSONArray jsonArray = new JSONArray();
            List<TraceSpan> list = this.records;
            // A null list still produces the key, with an empty array as its value.
            if (list != null) {
                for (TraceSpan traceSpan : list) {
                    jsonArray.put(traceSpan.toJson());
                }
            }
            json.put(SecondaryStringDecoder.decode(new byte[]{}, 177), jsonArray);
        } catch (JSONException e) {
            // The failure is logged only when tracing is on; otherwise it passes silently.
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(PrimaryStringDecoder.decode(new byte[]{}, 114),
                        SecondaryStringDecoder.decode(new byte[]{}, 184), e);
            }
        }
        return json.toString();
    }

    /**
     * records is printed through the list's own toString, so each span appears in its toString
     * form rather than as JSON.
     */
    @Override
    public String toString() {
        return SecondaryStringDecoder.decode(new byte[]{}, 193) + this.host + "'"
                + PrimaryStringDecoder.decode(new byte[]{}, 101) + this.requestId + "'"
                + PrimaryStringDecoder.decode(new byte[]{}, 117) + this.tag + "'"
                + SecondaryStringDecoder.decode(new byte[]{}, 3) + this.ip + "'"
                + SecondaryStringDecoder.decode(new byte[]{}, 114) + this.code
                + SecondaryStringDecoder.decode(new byte[]{}, 90) + this.message + "'"
                + SecondaryStringDecoder.decode(new byte[]{}, 23) + this.url + "'"
                + PrimaryStringDecoder.decode(new byte[]{}, 153) + this.address + "'"
                + SecondaryStringDecoder.decode(new byte[]{}, 204) + this.timestamp
                + PrimaryStringDecoder.decode(new byte[]{}, 2) + this.records + '}';
    }

    public String getUrl() {
        return this.url;
    }

    public String getTag() {
        return this.tag;
    }

    public String getHost() {
        return this.host;
    }

    public String getRequestId() {
        return this.requestId;
    }
}
