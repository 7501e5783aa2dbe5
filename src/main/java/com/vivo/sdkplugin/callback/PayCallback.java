/*
 * Handles a pay command by building a VivoPayInfo from the command's params and passing it to
 * PayCenter.pay. buildPayInfo first compares a status param with an expected value and returns
 * null on a mismatch. On a match, it copies app ID, order number, product, amount, signature,
 * user, notify URL, expiry and extra info into the builder, and adds two extension params.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * @Description VIVO SDK callback that builds pay info from its params and starts payment
 */
public class PayCallback extends Callback {
	public PayCallback() {
		super(50203);
	}

	@Override
	public void doExec(Context context, boolean result) {
		// The value may be null when the status check in buildPayInfo fails, and it is passed to
		// pay either way.
		VivoPayInfo payInfo = buildPayInfo();
		PayCenter.getInstance().pay(payInfo);
	}

	/**
	 * 构建pay信息
	 */
	private VivoPayInfo buildPayInfo() {
		String result = getParam(StringDecryptor.decrypt(new byte[]{}, 127));
		LOG.d(StringDecoder.decode( new byte[]{},130), StringDecryptor.decrypt(new byte[]{}, 104)+result);
		if (!TextUtils.equals(result, StringDecryptor.decrypt(new byte[]{}, 113))) return null;

		VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
		builder.setAppId(getParam(StringDecryptor.decrypt(new byte[]{}, 124)));
		builder.setCpOrderNo(getParam(StringDecoder.decode( new byte[]{},251)));
		builder.setProductName(getParam(StringDecoder.decode( new byte[]{},233)));
		builder.setProductDesc(getParam(StringDecryptor.decrypt(new byte[]{}, 108)));
		builder.setOrderAmount(getParam(StringDecryptor.decrypt(new byte[]{}, 139)));
		builder.setVivoSignature(getParam(StringDecryptor.decrypt(new byte[]{}, 251)));
		builder.setExtUid(getParam(StringDecoder.decode( new byte[]{},121)));
		builder.setNotifyUrl(getParam(StringDecryptor.decrypt(new byte[]{}, 77)));
		builder.setExpireTime(getParam(StringDecryptor.decrypt(new byte[]{}, 146)));
		// Unlike the other fields, both the key and the value of this extension pair are fixed
		// constants rather than command params.
		builder.appendExtParams(StringDecryptor.decrypt(new byte[]{}, 127), StringDecryptor.decrypt(new byte[]{}, 123));
		// This extension value comes from the command params and is stored under its own key.
		String temp = getParam(StringDecoder.decode( new byte[]{},141));
		builder.appendExtParams(StringDecoder.decode( new byte[]{},125), temp);
		builder.setExtInfo(getParam(StringDecryptor.decrypt(new byte[]{}, 27)));
		return builder.build();
	}
}
