/*
 * Checks an ability through AuthManager.checkApkAbility2. When the check passes, the request
 * succeeds at once; otherwise, it opens a client activity with a URL that carries code 1002.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class FallbackVerifier implements VerifyStep {
	/**
	 * Builds the jump params like AccountVerifier's -500 branch: the map is appended to a base URL
	 * and also handed to jumpToClientActivity with the activity's own package name.
	 */
	private void jumpToClient(VerifyRequest verifyRequest) {
		SdkRequest sdkRequest = (SdkRequest) verifyRequest;
		Activity activity = sdkRequest.getActivity();
		HashMap<String, String> params = new HashMap<String, String>();
		String code = String.valueOf(1002);
		params.put(StringDecryptor.decrypt(new byte[]{}, 110), code);
		params.put(StringDecoder.decode( new byte[]{},118), StringDecryptor.decrypt(new byte[]{}, 26));
		String url = UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 58), params);
		JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), params);
	}

	@Override
	public void verify(VerifyRequest verifyRequest) {
		LOG.d(StringDecryptor.decrypt(new byte[]{}, 210), StringDecoder.decode( new byte[]{},206));
		if (AuthManager.getInstance().checkApkAbility2(StringDecryptor.decrypt(new byte[]{}, 121))) {
			LOG.d(StringDecryptor.decrypt(new byte[]{}, 161), StringDecoder.decode( new byte[]{},15));
			verifyRequest.onSuccess();
		} else {
			LOG.d(StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode( new byte[]{},106));
			// Neither onSuccess nor any failure callback follows the jump in this method.
			jumpToClient(verifyRequest);
		}
	}

}
