/*
 * Holds one host's resolution result: the host, its IP list, a TTL and the fetch time in epoch
 * seconds, plus a cache key and fields recording where the record came from. Every create overload
 * ends in the four-argument one, which fixes the IP type to IPv4 and derives the key through
 * NetUtils.buildUrl. Setters let callers adjust any field afterwards. Expiry is judged against the
 * current second, using either the record's own ttl or the configured cache time. Equality and
 * hashing cover sequence, host, ipType, ttl, timestamp, key and ips, but not status, fromCache,
 * region, source or flags.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.util.NetUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * dns解析记录
 */
public class DnsRecord {

    /**
     * Stays -1 until setSequence assigns a value, and it takes part in equals and hashCode.
     */
    private long sequence = -1;

    /**
     * 域名
     */
    private String host;

    /**
     * ip类型 0 v4 v6
     */
    private int ipType;

    /**
     * ip列表
     */
    private String[] ips;

    /**
     * 过期时间
     */
    private int ttl;

    /**
     * 获取结果的时间（秒）
     */
    private long timestamp;

    /**
     * Set by create to NetUtils.buildUrl(host, IPV4), which places network detail in front of the
     * host, so the same host can get different keys.
     */
    private String key;

    private int status = 200;

    private boolean fromCache = false;

    private String region;

    /**
     * isLocal treats the value 8 as local resolution; update stores the value here and also passes
     * it to addFlag.
     */
    private int source = 0;

    /**
     * A bit set built only by addFlag, so only the bits 2 and 4 can ever be set.
     */
    private int flags = 0;

    /**
     * 通过域名构建一个ip列表为空、ttl为0的{@link DnsRecord}
     */
    public static DnsRecord create(String host) {
        // With ttl 0, isExpired turns true once the clock passes the creation second: if created
        // at 100, the record is still valid at 100 and expired at 101.
        return create(host, new String[0], 0, currentTimeSeconds());
    }



    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String[] getIps() {
        return ips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DnsRecord.class != o.getClass()) {
            return false;
        }
        DnsRecord dnsRecord = (DnsRecord) o;
        // Arrays.equals compares the ips by content, so separate arrays holding the same addresses
        // still count as equal.
        return sequence == dnsRecord.sequence && ipType == dnsRecord.ipType && ttl == dnsRecord.ttl && timestamp == dnsRecord.timestamp && objectsEqual(host, dnsRecord.host) && Arrays
                .equals(ips, dnsRecord.ips) && objectsEqual(key, dnsRecord.key);
    }

    public String getRegion() {
        return region;
    }

    public int getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, with ips hashed by content, so equal records
        // always give equal hashes.
        return Arrays
                .hashCode(new Object[]{sequence, host, ipType, ttl, timestamp, key}) * 31 + Arrays
                .hashCode(ips);
    }

    public int getTtl() {
        return ttl;
    }

    public int getIpType() {
        return ipType;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 判定dns解析结果是否是无效的
     *
     * @return true 无效
     */
    public boolean isInvalid() {
        if (ips == null) {
            return true;
        }
        if (ips.length == 0) {
            return true;
        }

        // Only the first entry is checked, so later non-IP entries do not make the record invalid.
        // isIpAddress rejects text longer than 15 characters.
        return !NetUtils.isIpAddress(ips[0]);
    }

    /**
     * 没有ip
     */
    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /**
     * 判断预期是否已过期
     *
     * @return true 已过期
     */
    public boolean isExpired() {
        long now = currentTimeSeconds();
        // The comparison is strict: with timestamp 100 and ttl 60 the record is valid through 160
        // and expired from 161.
        return (now - timestamp) > ttl;
    }

    /**
     * 记录是否从缓存中而来
     *
     * @return true 缓存中而来
     */
    public boolean isFromCache() {
        return fromCache;
    }


    /**
     * 记录是否是本地解析而来
     *
     * @return true 是本地解析而来
     */
    public boolean isLocal() {
        return source == 8;
    }


    @Override
    public String toString() {
        // Status, region, source and flags are left out of this text.
        return StringDecoder.decode(new byte[]{}, 168) + sequence + StringDecryptor.decrypt(new byte[]{}, 5) + host + '\''
                + StringDecryptor.decrypt(new byte[]{}, 56) + Arrays.toString(ips)
                + StringDecoder.decode(new byte[]{}, 202) + ipType
                + StringDecoder.decode(new byte[]{}, 187) + ttl
                + StringDecoder.decode(new byte[]{}, 123) + timestamp
                + StringDecryptor.decrypt(new byte[]{}, 35) + key + '\''
                + StringDecoder.decode(new byte[]{}, 147) + fromCache + '}';
    }

    public static DnsRecord create(String host, String[] ips) {
        // Uses ttl 0 and the current second as timestamp.
        return create(host, ips, 0);
    }

    public String getKey() {
        return key;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getSequence() {
        return sequence;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setSource(int source) {
        this.source = source;
    }

    public void setRegion(String region) {
        this.region = region;
    }
    /**
     * 根据域名、ip列表、ttl和获取时间构建{@link DnsRecord}
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long timestamp) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        // The type is IPv4 whatever the ips contain, and the key below is built for IPv4 to match.
        record.ipType = IpType.IPV4.ordinal(); // 目前只支持IPV4的解析
        record.ips = ips;
        record.ttl = ttl;
        record.timestamp = timestamp;
        record.key = NetUtils.buildUrl(host, IpType.IPV4);
        return record;
    }

    /**
     * source keeps only the latest value, while flags accumulate: two updates with 2 and then 4
     * leave source 4 and flags 6.
     */
    public void update(int source) {
        setSource(source);
        addFlag(source);
    }

    public boolean isCacheExpired(Config config) {
        // 缓存时间不大于0时视为已过期
        long cacheTimeMills = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the value stays in seconds like timestamp. With
        // cache time 300 and timestamp 1000, the record expires from 1301.
        return cacheTimeMills <= 0 || (currentTimeSeconds() - timestamp) > cacheTimeMills;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void addFlag(int flag) {
        // Any other value, including the local source 8, is ignored.
        if(flag == 2 || flag == 4) {
            this.flags |= flag;
        }
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    private boolean objectsEqual(Object a, Object b) {
        // Null-safe: two nulls count as equal.
        return a == b || (a != null && a.equals(b));
    }

    public static long currentTimeSeconds() {
        // Truncates to whole seconds. Every timestamp and TTL comparison in the record uses this
        // unit.
        return System.currentTimeMillis() / 1000;
    }
}
