/*
 * Masks an account string for display and picks a rule by the string's shape. Strings accepted by
 * StringValidator.isWellFormed are split, and the first part is masked around its prefix and last
 * character. Alphanumeric strings of seven or more characters have characters 3 to 6 replaced.
 * Other strings keep a short prefix and the last character. Empty or null input returns an empty
 * string.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.vivo.sdkplugin.validation.StringValidator;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DataMasker {
	
	public static String mask(String account) {
		if (TextUtils.isEmpty(account)) {
			return "";
		}
		boolean isEmail = StringValidator.isWellFormed(account);
        if (isEmail) {
            // Only the first two parts of the split appear in the result.
            String[] name = account.split(StringDecoder.decode(new byte[]{}, 205));
            int len = name[0].length();
            if (len > 3) {
                int tempLen = len - 3;
                // The prefix kept is len-3 capped at 4, so len 5 keeps 2 and len 9 keeps 4; the
                // last character of the part is also kept.
                int maskLen = tempLen > 4 ? 4 : tempLen;
                account = name[0].substring(0, maskLen)
                		+ StringDecryptor.decrypt(new byte[]{}, 17)
                		+ name[0].substring(name[0].length() - 1)
                		+ StringDecryptor.decrypt(new byte[]{}, 34)
                		+ name[1];
            }
        } else {
        	isEmail = StringValidator.isAlphanumeric(account);
        	if (isEmail && account.length() >= 7) {
        		// Keeps indices 0 to 2 and everything from index 7, so an 11-character value keeps
        		// 3 leading and 4 trailing characters and the 4 between are replaced.
        		account = account.substring(0, 3) + StringDecoder.decode(new byte[]{}, 186) + account.substring(7);
        	} else {
        		int len = account.length();
                if (len > 3) {
                    int tempLen = len - 3;
                    int maskLen = tempLen > 4 ? 4 : tempLen;
                    account = account.substring(0, maskLen) + StringDecoder.decode(new byte[]{}, 90)
                    		+ account.substring(account.length() - 1);
                } else if (len == 3) {
                    account = account.substring(0, 1) + StringDecoder.decode(new byte[]{}, 41)
                    		+ account.substring(account.length() - 1);
                } else if(len == 2) {
                    account = account.substring(0, 1) + StringDecryptor.decrypt(new byte[]{}, 254);
                }
        	}
        }
        return account;
	}

}
