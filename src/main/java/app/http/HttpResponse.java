package app.http;

/**
 * An HTTP answer: its status code (-1 when no answer came) and its body.
 */
public class HttpResponse {

    private final int code;
    private final String body;

    /**
     * HttpHelper never passes a null body; a failed request gets -1 and an empty body.
     */
    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
