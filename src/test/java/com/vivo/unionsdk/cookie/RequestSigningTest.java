/*
 * Checks that request signing, with the SDK initialised on the test application, yields an empty
 * signature from the direct signer for a one-entry map and for a null map, and from the POST
 * helper.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.utils.UrlHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    /** The signature's charset names are hidden texts: the signing runs to them and yields no signature. */
    @Test
    public void signingStopsAtTheHiddenCharsetNameSoRequestsGoUnsigned() {
        Context context = RuntimeEnvironment.getApplication();
        SdkBootstrap.init(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "1");

        assertEquals("", UrlSigner.signParams(context, params));
        // The helper returns an array whose second element is the signature part; it is empty,
        // like the direct call's result.
        assertEquals("", UrlHelpers.getSignParamForPostRequest(params)[1]);
        // A null map gives the same empty result, not an exception.
        assertEquals("", UrlSigner.signParams(context, null));
    }
}
