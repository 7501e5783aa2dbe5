/*
 * Handles an order-result command: when the command succeeded, it reads an order number and a
 * result code from its params and logs both. It then reports the parsed code to
 * PayCenter.onOrderResult, and the finally block sends a code on every run that gets past the
 * result check.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * @Description VIVO SDK callback that reports the order result code from its params
 */
public class OrderCallback extends Callback {
	public OrderCallback() {
		super(50202);
	}

	@Override
	public void doExec(Context context, boolean result) {
		// A failed command returns before the try block, so PayCenter receives no order result for
		// it.
		if (!result) {
			return;
		}
		int callbackCode = 103;
		try {
			final String orderNumber = getParam(StringDecryptor.decrypt(new byte[]{}, 68));
			final String resultCode = getParam(StringDecryptor.decrypt(new byte[]{}, 203));
			LOG.d(StringDecoder.decode( new byte[]{},74),
					StringDecryptor.decrypt(new byte[]{51, 55, 68, 49, 106, 101, 105, 76, 115, 90, 72, 43, 106,
							79, 87, 67, 54, 52, 87, 108, 109, 76, 103, 61, 10}, 187)
							+ orderNumber+ StringDecoder.decode( new byte[]{},45)+ resultCode);
			// A null or non-numeric code makes Integer.valueOf throw, so 104 is reported instead;
			// a code of "0" is reported as 0.
			callbackCode = Integer.valueOf(resultCode);
		} catch (Exception e) {
			callbackCode = 104;
			LOG.e(StringDecryptor.decrypt(new byte[]{}, 185), StringDecoder.decode( new byte[]{},32) + e);
		} finally {
			PayCenter.getInstance().onOrderResult(callbackCode);
		}
	}
}
