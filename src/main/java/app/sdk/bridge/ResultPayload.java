package app.sdk.bridge;

import java.util.HashMap;

public class ResultPayload {
    public int getCode() { throw null; }
    public String getData() { throw null; }
    public void setExtras(HashMap<String, String> extras) { throw null; }
}
