/*
 * Compares the product string AdOpenListener.getProduct returns with an expected value from
 * StringDecryptor, and returns true only on an exact, case-sensitive match.
 */
package com.vivo.mobilead.util.envcheck;

import app.crypto.StringDecryptor;
import app.sdk.core.ads.open.listener.AdOpenListener;

public class ProductCheck {

    public static boolean check() {
        String actual = AdOpenListener.getProduct();
        String expected = StringDecryptor.decrypt(new byte[]{}, 32);
        return expected.equals(actual);
    }

}
