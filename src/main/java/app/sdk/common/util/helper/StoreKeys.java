package app.sdk.common.util.helper;

/**
 * Keys of the values kept in MmkvStore.
 */
public final class StoreKeys {

    /** The attribution's user id, code and extra value, as the attribution SDK gave them. */
    public static final String KEY_ATTRIBUTION_ID = "attribution_id";
    /**
     * A key's text is what the store keeps; changing it leaves values kept under the old text
     * unread.
     */
    public static final String KEY_ATTRIBUTION_CODE = "attribution_code";
    public static final String KEY_ATTRIBUTION_EXTRA = "attribution_extra";
    /** The acquisition channel the attribution gave. */
    public static final String KEY_BUY_CHANNEL = "buy_channel";
    /** Whether the player has agreed to the privacy policy. */
    public static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    /**
     * Holds only constants; the private constructor keeps it from being created.
     */
    private StoreKeys() {
    }
}
