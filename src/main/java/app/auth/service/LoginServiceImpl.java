/*
 * Implements ServiceZ by ignoring null listeners and passing the rest to the shared LoginManager,
 * which answers each one once with a token.
 */
package app.auth.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.auth.sdk.LoginManager;
import app.registry.components.ServiceZ;
import app.registry.components.callbacks.ResultCallback;

@ServiceImpl
public class LoginServiceImpl implements ServiceZ {

    @Override
    public void addListener(ResultCallback loginListener) {
        if(loginListener == null){
            return;
        }
        LoginManager.getInstance().addListener(loginListener);
    }
}
