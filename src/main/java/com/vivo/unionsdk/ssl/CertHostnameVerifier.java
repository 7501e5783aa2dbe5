/*
 * Implements HostnameVerifier by checking the host against the subject alternative names of the
 * peer's first certificate. Hosts that match the IP pattern are compared case-insensitively with
 * iPAddress entries; all other hosts must be printable ASCII and are lowercased, then matched
 * against dNSName entries, where a single leading wildcard may cover one label. Only subject
 * alternative names are consulted; when a certificate has none, verification fails. strictMode
 * adds one extra rejection rule for wildcard patterns.
 */
package com.vivo.unionsdk.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Used with matches(), so the whole host string must fit the pattern.
     */
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 189));
    /**
     * When true, a wildcard pattern is rejected if the text between its first two characters and
     * its final dot has no dot; for "*.example.com." that text is "example.com".
     */
    private final boolean strictMode;

    /**
     * Rejects null, space, every control character and any char from 127 up; an empty string has
     * nothing to reject and returns true.
     */
    public static boolean isAsciiPrintable(String text) {
        if (text == null) {
            return false;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (ch <= ' ' || ch >= 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIpAddress(String text) {
        return IP_ADDRESS_PATTERN.matcher(text).matches();
    }

    public CertHostnameVerifier(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * Plain case-insensitive string equality, so the same address written in another textual form
     * does not match.
     */
    private boolean verifyIpAddress(String host, X509Certificate x509Certificate) {
        // 7 is the iPAddress entry type of a subject alternative name
        List subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase((String) subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate x509Certificate) {
        if (isIpAddress(host)) {
            return verifyIpAddress(host, x509Certificate);
        }
        return verifyDnsName(host, x509Certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the leaf certificate is checked; SSLPeerUnverifiedException extends
            // SSLException, so a session without peer certificates yields false.
            X509Certificate x509Certificate = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(host, x509Certificate);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate x509Certificate) {
        if (!isAsciiPrintable(host)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale, for example the
        // Turkish dotted and dotless i.
        host = host.toLowerCase(Locale.US);
        // 2 is the dNSName entry type of a subject alternative name
        List subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchHostPattern(host, (String) subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list of the type code followed by its value, and for types 2 and 7 the value
     * is a String; short entries and null parts are skipped, and a null collection or a parse
     * error gives an empty list, which makes the caller return false.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int entryType) {
        List<String> altNames = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List list : subjectAlternativeNames) {
                if (list != null) {
                    if (list.size() >= 2) {
                        Integer num = (Integer) list.get(0);
                        if (num != null) {
                            if (num.intValue() == entryType) {
                                String altName = (String) list.get(0X1);
                                if (altName != null) {
                                    altNames.add(altName);
                                }
                            }
                        }
                    }
                }
            }
            return altNames;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostPattern(String host, String pattern) {
        if (host == null) {
            return false;
        }
        if (host.length() == 0) {
            return false;
        }
        if (host.startsWith(StringDecoder.decode(new byte[]{}, 49)) || host.endsWith(StringDecryptor.decrypt2(new byte[]{}, 232))) {
            return false;
        }
        if (pattern == null) {
            return false;
        }
        if (pattern.length() == 0) {
            return false;
        }
        if (pattern.startsWith(StringDecryptor.decrypt2(new byte[]{}, 216)) || pattern.endsWith(StringDecryptor.decrypt2(new byte[]{}, 91))) {
            return false;
        }
        // A '.' is appended to either side unless it already ends with the checked suffix, so
        // names with and without a trailing dot compare in one form.
        if (!host.endsWith(StringDecoder.decode(new byte[]{}, 215))) {
            host = host + '.';
        }
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{}, 110))) {
            pattern = pattern + '.';
        }
        if (!isAsciiPrintable(pattern)) {
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);
        // A pattern without the wildcard marker needs exact equality with the lowercased host.
        if (!pattern.contains(StringDecryptor.decrypt2(new byte[]{}, 130))) {
            return host.equals(pattern);
        }
        // A '*' (char 42) anywhere after position 0 is rejected, so only one leading wildcard is
        // allowed.
        if (!pattern.startsWith(StringDecryptor.decrypt2(new byte[]{}, 126)) || pattern.indexOf(42, 1) != -1) {
            return false;
        }
        if (host.length() < pattern.length()) {
            return false;
        }
        if (StringDecryptor.decrypt2(new byte[]{}, 151).equals(pattern)) {
            return false;
        }
        if (this.strictMode && pattern.substring(2, pattern.length() - 1).indexOf(46) < 0) {
            return false;
        }
        // Dropping the first character leaves the suffix that the host must end with.
        pattern = pattern.substring(1);
        if (!host.endsWith(pattern)) {
            return false;
        }
        int prefixLength = host.length() - pattern.length();
        if (prefixLength > 0 && host.lastIndexOf(46, prefixLength - 1) != -1) {
            return false;
        }
        return true;
    }
}
