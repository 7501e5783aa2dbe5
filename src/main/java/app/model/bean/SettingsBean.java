package app.model.bean;

/**
 * One notice of the notice configuration: its key, texts, order and showing rule.
 */
public class SettingsBean {

    private String label;
    private String summary;
    private String title;
    // the notice's id: the notices are shown from the highest id down
    private int offset;
    // 1001: once, 1002: once a day, 1003: up to length times
    private int priority;
    /**
     * Counts only with priority 1003: the most times the notice is shown.
     */
    private int length;
    // 1: the button exits the app, 2: it goes on to the next notice
    private int level;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
