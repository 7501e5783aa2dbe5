/*
 * Holds one key and its value, fixed once made; the Builder gathers them through chained with
 * calls, and build makes the pair, any part never set staying null.
 */
package app.config.values;

/**
 * A key and its value, made with its Builder.
 */
public class KeyValue {
    private final String key;
    private final String value;

    private KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {
        private String key;
        private String value;

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Each call makes a new pair from the builder's values as they stand then.
         */
        public KeyValue build() {
            return new KeyValue(key, value);
        }
    }
}
