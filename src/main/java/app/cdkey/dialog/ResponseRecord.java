package app.cdkey.dialog;

/**
 * An ad event posted to AppActivity: which ad (id, type), what happened (event, status, code) and the
 * ad's details.
 */
public class ResponseRecord {
    /**
     * Whoever builds the record sets these fields directly. Strings stay null and numbers 0 until
     * set, and the getters return them unchanged.
     */
    public String id;
    public String type;
    public int status;
    public int event;
    public int code;
    public String name;
    public String description;
    public String url;
    public String label;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getEvent() {
        return event;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }
}
