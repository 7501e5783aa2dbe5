/*
 * Runs as a SafetyTask: it asks LoginManager to open a fixed URL inside the activity held by the
 * step's login task, with 0 as the last argument, then reports one event with one string argument
 * against that activity.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LoginUiTask extends SafetyTask
{
    public final LoginStep loginStep;
    
    public LoginUiTask(LoginStep loginStep)
    {
        this.loginStep = loginStep;
    }
    
    @Override
    public void doTask()
    {
        LoginManager.getInstance().openUrl(this.loginStep.loginTask.activity, StringDecoder.decode(new byte[]{}, 198), 0);
        ReportHelper.reportEvent(this.loginStep.loginTask.activity, StringDecryptor.decrypt(new byte[]{}, 242),
                new String[] { StringDecryptor.decrypt(new byte[]{}, 182) });
    }
}
