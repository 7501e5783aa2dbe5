package app.auth.sdk;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.registry.components.callbacks.Describable;

public class LoginInfo implements Describable {
    public String openId;
    public String token;
    public String username;

    public void setToken(String str) {
        this.token = str;
    }

    public void setOpenId(String str) {
        this.openId = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt2(new byte[0], 218) + this.username + '\'' + StringDecryptor.decrypt2(new byte[0], 0) + this.openId + '\'' + StringDecoder.decode(new byte[0], 89) + this.token + '\'' + '}';
    }
}
