package app.config.values;

/**
 * What an order event is about: the order it names (its url).
 */
public class RequestInfo {
    private final String url;

    /**
     * The url is fixed here and may be null; nothing checks it.
     */
    public RequestInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
