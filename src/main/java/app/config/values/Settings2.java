package app.config.values;

/**
 * Whether an order event is to be acted on.
 */
public class Settings2 {
    private final boolean enabled;

    /**
     * Fixed at construction; false means the event is not acted on.
     */
    public Settings2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
