/*
 * Runs two start-up checks. The first starts a background AssetConfigChecker when PayCenter
 * reports self-checking on and the app is not in a dynamic environment. The second throws if the
 * shared client interfaces no longer have their expected canonical names.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SdkCheck
{
  public static void startWorkerIfNeeded(Context context)
  {
    boolean selfCheckEnabled = PayCenter.getInstance().selfCheck();
    // Both conditions must hold, so the appended isDynamicEnv value in the log message is always
    // false here.
    if (selfCheckEnabled && !Helpers.isDynamicEnv())
    {
      String message = StringDecryptor.decrypt2(new byte[0], 210) + Helpers.isDynamicEnv();
      LOG.i(StringDecoder.decode(new byte[0], 104), message);
      ThreadUtils.runOnWorkerThread(new AssetConfigChecker(context));
    }
  }
  
  // Fails fast when the shared interfaces do not carry their expected class names.
  public static void verifyClientInterfaces()
  {
    String clientName = ISdkClient.class.getCanonicalName();
    boolean clientMatches = TextUtils.equals(StringDecryptor.decrypt2(new byte[0], 34), clientName);
    String policyName = IClientPolicy.class.getCanonicalName();
    boolean policyMatches = TextUtils.equals(StringDecryptor.decrypt2(new byte[0], 218), policyName);
    // Either mismatch throws, so a renamed or moved interface stops the caller at once instead of
    // failing later.
    if ((!clientMatches) || (!policyMatches)) {
      throw new RuntimeException(StringDecryptor.decrypt2(new byte[0], 170));
    }
  }
}
