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
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 189));
    private final boolean strictMode;

    public static boolean isAsciiPrintable(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt <= ' ' || charAt >= 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIpAddress(String str) {
        return IP_ADDRESS_PATTERN.matcher(str).matches();
    }

    public CertHostnameVerifier(boolean z) {
        this.strictMode = z;
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        // 7 is the iPAddress entry type of a subject alternative name
        List subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase((String) subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        if (isIpAddress(str)) {
            return verifyIpAddress(str, x509Certificate);
        }
        return verifyDnsName(str, x509Certificate);
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            X509Certificate x509Certificate = (X509Certificate) sSLSession.getPeerCertificates()[0];
            return verifyHostname(str, x509Certificate);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        if (!isAsciiPrintable(str)) {
            return false;
        }
        str = str.toLowerCase(Locale.US);
        // 2 is the dNSName entry type of a subject alternative name
        List subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchHostPattern(str, (String) subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        List<String> arrayList = new ArrayList();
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
                            if (num.intValue() == i) {
                                String str = (String) list.get(0X1);
                                if (str != null) {
                                    arrayList.add(str);
                                }
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostPattern(String str, String str2) {
        if (str == null) {
            return false;
        }
        if (str.length() == 0) {
            return false;
        }
        if (str.startsWith(StringDecoder.decode(new byte[]{}, 49)) || str.endsWith(StringDecryptor.decrypt2(new byte[]{}, 232))) {
            return false;
        }
        if (str2 == null) {
            return false;
        }
        if (str2.length() == 0) {
            return false;
        }
        if (str2.startsWith(StringDecryptor.decrypt2(new byte[]{}, 216)) || str2.endsWith(StringDecryptor.decrypt2(new byte[]{}, 91))) {
            return false;
        }
        if (!str.endsWith(StringDecoder.decode(new byte[]{}, 215))) {
            str = str + '.';
        }
        if (!str2.endsWith(StringDecoder.decode(new byte[]{}, 110))) {
            str2 = str2 + '.';
        }
        if (!isAsciiPrintable(str2)) {
            return false;
        }
        str2 = str2.toLowerCase(Locale.US);
        if (!str2.contains(StringDecryptor.decrypt2(new byte[]{}, 130))) {
            return str.equals(str2);
        }
        if (!str2.startsWith(StringDecryptor.decrypt2(new byte[]{}, 126)) || str2.indexOf(42, 1) != -1) {
            return false;
        }
        if (str.length() < str2.length()) {
            return false;
        }
        if (StringDecryptor.decrypt2(new byte[]{}, 151).equals(str2)) {
            return false;
        }
        if (this.strictMode && str2.substring(2, str2.length() - 1).indexOf(46) < 0) {
            return false;
        }
        str2 = str2.substring(1);
        if (!str.endsWith(str2)) {
            return false;
        }
        int prefixLength = str.length() - str2.length();
        if (prefixLength > 0 && str.lastIndexOf(46, prefixLength - 1) != -1) {
            return false;
        }
        return true;
    }
}
