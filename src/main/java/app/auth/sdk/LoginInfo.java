/*
 * Holds the open id, token and username from an account login. It renders them as text, with each
 * value after a decoded label, followed by a quote character, and a closing brace.
 */
package app.auth.sdk;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.registry.components.callbacks.Describable;

public class LoginInfo implements Describable {
    public String openId;
    public String token;
    public String username;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // A field that is null prints as the text "null", because string concatenation converts
        // it.
        return StringDecryptor.decrypt2(new byte[0], 218) + this.username + '\'' + StringDecryptor.decrypt2(new byte[0], 0) + this.openId + '\'' + StringDecoder.decode(new byte[0], 89) + this.token + '\'' + '}';
    }
}
