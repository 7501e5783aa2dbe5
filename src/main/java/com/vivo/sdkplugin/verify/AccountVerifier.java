/*
 * Verifies an account by sending the request's app ID, session ID, open ID and token to PayCenter,
 * together with the calling activity's package name. The asynchronous result picks the outcome: 0
 * passes the request on through onSuccess. -500 opens a client activity through a URL built from
 * fixed params with code 1002. Any other code goes to the request callback's verifyFailed.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * account verifier
 */
public class AccountVerifier implements VerifyStep {

	@Override
	public void verify(final VerifyRequest verifyRequest) {
		LOG.d(StringDecoder.decode( new byte[]{},38), StringDecoder.decode( new byte[]{},222));
		// This cast expects every request given to this step to be an SdkRequest; any other type
		// throws ClassCastException.
		final SdkRequest sdkRequest = (SdkRequest) verifyRequest;
		final String packageName = sdkRequest.getActivity().getPackageName();
		RequestParams requestParams = new RequestParams();
		HashMap<String, String> params = new HashMap<String, String>();
		String appId = sdkRequest.getAppId();
		params.put(StringDecoder.decode( new byte[]{},120), appId);
		String sessionId = sdkRequest.getSessionId();
		params.put(StringDecoder.decode( new byte[]{},218), sessionId);
		String openId = sdkRequest.getOpenId();
		params.put(StringDecoder.decode( new byte[]{},41), openId);
		String token = sdkRequest.getToken();
		params.put(StringDecoder.decode( new byte[]{},57), token);
		requestParams.setParams(params);

		PayCenter.getInstance().verifyAccount(requestParams, new ResultListener() {
			@Override
			public void onResult(int resultCode) {
				if (resultCode == 0){
					sdkRequest.onSuccess();
				} else if (resultCode == -500) {
					Activity activity = sdkRequest.getActivity();

					// This map is separate from the outer params map, and the same map is both
					// appended to the URL and passed to jumpToClientActivity.
					HashMap<String, String> params = new HashMap<String, String>();
					String code = String.valueOf(1002);
					params.put(StringDecoder.decode( new byte[]{},91), code);
					params.put(StringDecryptor.decrypt(new byte[]{}, 189), StringDecryptor.decrypt(new byte[]{}, 150));
					String url = UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 89), params);
					JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), params);
				} else {
					sdkRequest.getCallback().verifyFailed(resultCode);
				}

			}
		}, packageName);
	}


}
