/*
 * Mutable holder of a name and a long timestamp; both fields are public, so they can be read or
 * set without the accessors.
 */
package app.cdkey.dialog;

public class SessionRecord {
    public String name;
    public long timestamp;

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
