/*
 * Static helpers for the DNS cache: checking, joining and splitting IP strings; filtering IP lists
 * and host names against exclude lists; hashing strings to hex; and building the key string
 * DnsRecord stores. isIpAddress underlies both DnsRecord.isInvalid and isExcludedHost. filterIps
 * rewrites the ips of the record passed to it. Filter entries act both as literal values and as
 * regular expressions, and entries that start with a given prefix get extra text put in front
 * before matching. The constants and the IP pattern are set up once, when the class loads.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * 网络相关工具类
 *
 * 
 */
public class NetUtils {

	/**
	 * toHex indexes this by nibble value 0 to 15, so it must hold at least 16 characters.
	 */
	private static final char[] HEX_DIGITS = StringDecoder.decode(new byte[]{}, 57).toCharArray();
	public static final String SUFFIX = StringDecryptor.decrypt(new byte[]{}, 18);
	private static final String LABEL = StringDecryptor.decrypt(new byte[]{}, 59);
	private static final String DEFAULT_PREFIX = StringDecryptor.decrypt(new byte[]{}, 181);
	/**
	 * Compiled once and used with matches(), so the whole string must fit the pattern.
	 */
	private static Pattern IP_PATTERN = Pattern.compile(
			StringDecryptor.decrypt(new byte[]{}, 178)
	);


	/**
	 * 采用某个分隔符连接多个IP地址
	 */
	public static String join(String[] ips) {
		// A null array gives null, and an empty array gives "".
		if(ips == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ips.length; i++) {
			// The separator goes only between items: three IPs give a, separator, b, separator, c.
			if(i != 0) {
				sb.append(StringDecoder.decode(new byte[]{}, 76));
			}
			sb.append(ips[i]);
		}
		return sb.toString();
	}


	/**
	 * 判断字符串是否是一个合法的IP地址，虽然不能精准判断IP的合法性，但是可以匡计。
	 */
	public static boolean isIpAddress(String addr) {
		return addr != null //
				&& addr.length() >= 7 //
				&& addr.length() <= 15 //
				&& !addr.equals("") //
				&& IP_PATTERN.matcher(addr).matches();
	}

	private boolean isReachable2(String host) {
		long start;
		try {
			start = System.currentTimeMillis();
			// The boolean from isReachable is not used. The method returns false only when
			// resolving or probing throws IOException.
			InetAddress.getByName(host).isReachable(1000); // 尝试连接服务器
			long cost = System.currentTimeMillis() - start;
			if(HttpDnsLogger.traceEnabled) {
				HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 179) + cost);
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}


	public static String digestHex(String content) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 165));
		} catch (NoSuchAlgorithmException e) {
			if (HttpDnsLogger.traceEnabled) {
				HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 154), e);
			}
		}

		// If the digest algorithm is unavailable, the method returns "" instead of throwing.
		if (messageDigest == null) {
			return "";
		}

		// A null content throws NullPointerException here.
		byte[] contentBytes = content.getBytes();
		messageDigest.update(contentBytes, 0, contentBytes.length);
		byte[] digestBytes = messageDigest.digest();
		// Gives two hex characters per digest byte.
		String digestHex = toHex(digestBytes);

		return digestHex;
	}

	public static String[] splitToArray(String ipStr) {
		// Null or empty input gives an empty array. String.split drops trailing empty strings.
		if(TextUtils.isEmpty(ipStr)) {
			return new String[0];
		}
		return ipStr.split(StringDecoder.decode(new byte[]{}, 207));
	}

	/**
	 * Follows the same path as digestHex, with a different algorithm and log text.
	 */
	public static String digestHexAlt(String content) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 48));
		} catch (NoSuchAlgorithmException e) {
			if (HttpDnsLogger.traceEnabled) {
				HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 60), e);
			}
		}

		if (messageDigest == null) {
			return "";
		}

		byte[] contentBytes = content.getBytes();
		messageDigest.update(contentBytes, 0, contentBytes.length);
		byte[] digestBytes = messageDigest.digest();
		String digestHex = toHex(digestBytes);

		return digestHex;
	}

	/**
	 * Both null and "" give "", and whitespace-only text trims to "".
	 */
	public static String trimOrEmpty(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str.trim();
		}
	}

	/**
	 * 合并ip列表：先放入filters，再追加original中不在filters里的ip
	 *
	 * @param original ip列表
	 * @param filters 优先放入结果的ip
	 * @return original为空时返回空数组
	 */
	public static String[] removeExcluded(String[] original, String[] filters) {
		if (original == null || original.length <= 0) {
			return new String[0];
		}

		String[] result = original;

		// With no filters, the same array instance is returned. For example, original [a,b,c] with
		// filters [c,x] gives [c,x,a,b]: filters come first even when absent from original, and
		// duplicates within original are kept.
		if (filters != null && filters.length > 0) {
			List<String> filtersList = Arrays.asList(filters);
			List<String> list = new ArrayList<>();
			list.addAll(filtersList);

			int size = original.length;
			for (int i = 0; i < size; i++) {
				String ip = original[i];
				if (!filtersList.contains(ip)) {
					list.add(ip);
				}
			}

			result = list.toArray(new String[0]);
		}

		return result;
	}


	public static String buildUrl(String host, IpType ipType) {
		// UNKNOWN is rejected before anything is built. The other types each append their own two
		// suffix parts.
		if (ipType == IpType.UNKNOWN) {
			throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 115));
		}

		StringBuilder url = new StringBuilder();
		url.append(host);

		switch (ipType) {
			case IPV4:
				url.append(StringDecoder.decode(new byte[]{}, 148));
				url.append(StringDecryptor.decrypt(new byte[]{}, 182));
				break;
			case IPV6:
				url.append(StringDecoder.decode(new byte[]{}, 65));
				url.append(StringDecoder.decode(new byte[]{}, 3));
				break;
			default:
				url.append(StringDecoder.decode(new byte[]{}, 21));
				url.append(StringDecryptor.decrypt(new byte[]{}, 250));
				break;
		}
		// The result starts with whatever getNetworkDetail returns, then a separator, then the
		// host and its type suffixes.
		return NetworkStateUtils.getNetworkDetail() + StringDecoder.decode(new byte[]{}, 158) + url.toString();
	}

	/**
	 * ip地址本身不需要解析
	 */
	public static boolean isExcludedHost(String host) {
		// Only IPv4-like text that passes isIpAddress is excluded from resolution.
		return isIpAddress(host);
	}

	public static boolean isValidHostname(String hostname) {
		try {
			if (TextUtils.isEmpty(hostname)) {
				return false;
			}

			// 检查长度
			char[] chs = hostname.toCharArray();
			int size = chs.length;
			// Only the total length (1 to 255) and the allowed characters are checked. Label
			// lengths and the placement of dots or hyphens are not checked, so "-a..b" passes.
			if (size <= 0 || size > 255) {
				return false;
			}
			for (char c : chs) {
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
						|| c == '.' || c == '-') {
					continue;
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	private static String toHex(byte[] buffer) {
		char[] chars = new char[2 * buffer.length];

		for (int i = 0; i < buffer.length; ++i) {
			// Masking with 0xF0 before the shift keeps a negative byte's sign bits out of the
			// index. For example, byte 0xA7 maps to HEX_DIGITS[10] and then HEX_DIGITS[7].
			chars[2 * i] = HEX_DIGITS[(buffer[i] & 0xF0) >>> 4];
			chars[2 * i + 1] = HEX_DIGITS[buffer[i] & 0xF];
		}

		return new String(chars);
	}


	public static boolean filterIps(DnsRecord record, String[] filters) {
		// Records that are null or that isInvalid rejects (no IPs, or a first entry that is not an
		// IP) return false untouched.
		if (record == null || record.isInvalid()) {
			return false;
		}

		// With no filters the record passes unchanged.
		if (filters == null || filters.length == 0) {
			return true;
		}

		String[] oldIps = record.getIps();
		List<String> list = new ArrayList<>(); // 过滤后的ip
		for (String ip : oldIps) {
			if (TextUtils.isEmpty(ip)) {
				continue;
			}

			boolean pass = true;

			for (String filter : filters) {
				if (TextUtils.isEmpty(filter)) {
					continue;
				}

				// This reassigns only the loop variable; the caller's filters array keeps its
				// entries.
				if (filter.startsWith(StringDecoder.decode(new byte[]{}, 3))) {
					filter = StringDecryptor.decrypt(new byte[]{}, 125) + filter;
				}

				// An IP is dropped on an exact match or a full-string regex match. A filter that
				// is not valid regex syntax throws PatternSyntaxException.
				if (filter.equals(ip) || ip.matches(filter)) {
					pass = false;
					break;
				}
			}

			if (pass) {
				list.add(ip);
			}
		}

		int size = list.size();
		// If every IP was filtered out, the method returns false and the record keeps its original
		// ips.
		if (size == 0) {
			return false;
		}

		String[] newIps = new String[size];
		for (int i = 0; i < size; ++i) {
			newIps[i] = list.get(i);
		}

		// The record is changed only on this success path.
		record.setIps(newIps);
		return true;
	}




	public static boolean isAllowedHost(String hostname, String[] filters) {
		if (TextUtils.isEmpty(hostname)) {
			return false;
		}

		// Null filters allow any non-empty host, and an empty array does the same by skipping the
		// loop.
		if (filters == null) {
			return true;
		}

		for (String filter : filters) {
			if (TextUtils.isEmpty(filter)) {
				continue;
			}
			// A host is refused on a literal match first, then on a full regex match after the
			// same prefixing rule as filterIps.
			if (filter.equals(hostname)) {
				return false;
			}

			if (filter.startsWith(StringDecryptor.decrypt(new byte[]{}, 90))) {
				filter = StringDecryptor.decrypt(new byte[]{}, 21) + filter;
			}

			if (hostname.matches(filter)) {
				return false;
			}
		}

		return true;
	}


	/**
	 * 返回original中不在excludeList里的ip，original为空时返回空数组
	 */
	public static String[] removeExcludedArray(String[] original, String[] excludeList) {
		if(original == null || original.length <= 0) {
			return new String[0];
		}

		String[] result = original;

		// With no exclude list, the same array instance is returned. Otherwise order is kept:
		// [a,b,c] with exclude list [b] gives [a,c].
		if(excludeList != null && excludeList.length > 0) {
			List<String> excludeListList = Arrays.asList(excludeList);

			List<String> list = new ArrayList<>();

			int size = original.length;
			for(int i=0;i<size;i++) {
				String ip = original[i];
				if(!excludeListList.contains(ip)) {
					list.add(ip);
				}
			}

			result = list.toArray(new String[0]);
		}

		return result;
	}
}
