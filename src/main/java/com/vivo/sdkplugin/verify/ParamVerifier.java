/*
 * Checks that a request carries an app ID, activity, callback, session ID, open ID and token, in
 * that order, and keeps a description of the first one that is missing. With nothing missing, it
 * calls onSuccess. Otherwise, it logs the description and reports code 100 to
 * AuthManager.onVerifyFinished.
 */
package com.vivo.sdkplugin.verify;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * param verifier
 */
public class ParamVerifier implements VerifyStep {

	@Override
	public void verify(VerifyRequest verifyRequest) {
		LOG.d(StringDecryptor.decrypt(new byte[]{}, 213), StringDecryptor.decrypt(new byte[]{}, 74));
		SdkRequest sdkRequest = (SdkRequest) verifyRequest;
		// An empty description means no error, and since the branches are else-ifs, only the first
		// failed check is described.
		String errorDesc = "";
		if (TextUtils.isEmpty(sdkRequest.getAppId())) {
			errorDesc = StringDecryptor.decrypt(new byte[]{}, 205);
		} else if (sdkRequest.getActivity() == null) {
			errorDesc = StringDecoder.decode( new byte[]{},6);
		} else if (sdkRequest.getCallback() == null) {
			errorDesc = StringDecoder.decode( new byte[]{},92);
		} else if (TextUtils.isEmpty(sdkRequest.getSessionId())) {
			errorDesc = StringDecoder.decode( new byte[]{},216);
		} else if (TextUtils.isEmpty(sdkRequest.getOpenId())) {
			errorDesc = StringDecryptor.decrypt(new byte[]{}, 210);
		} else if (TextUtils.isEmpty(sdkRequest.getToken())) {
			errorDesc = StringDecoder.decode( new byte[]{},148);
		}

		if (TextUtils.isEmpty(errorDesc)) {
			LOG.i(StringDecryptor.decrypt(new byte[]{}, 38) , StringDecryptor.decrypt(new byte[]{}, 170));
			verifyRequest.onSuccess();
		} else {
			LOG.i(StringDecryptor.decrypt(new byte[]{}, 70), StringDecoder.decode( new byte[]{},58) + errorDesc);
			// The request's callback is not used on failure, so this path also works when the
			// callback itself is the missing item.
			AuthManager.getInstance().onVerifyFinished(100);
		}
	}
}
