package app.config.values;

/**
 * An event of the account login and its result (0: signed in; any other: not).
 */
public class Marker {
    private final String name;
    private final int result;

    /**
     * Both values are fixed here; a result of 0 means signed in.
     */
    public Marker(String name, int result) {
        this.name = name;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public int getResult() {
        return result;
    }
}
