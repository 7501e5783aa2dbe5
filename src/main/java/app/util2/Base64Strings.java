/*
 * Wraps Base64Codec for strings using the platform default charset, and invalid Base64 decodes to
 * an empty string.
 */
package app.util2;

public final class Base64Strings {
    public static String decodeString(String input) {
        byte[] decoded = Base64Codec.decode(input);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encodeString(String input) {
        return Base64Codec.encode(input.getBytes());
    }
}
