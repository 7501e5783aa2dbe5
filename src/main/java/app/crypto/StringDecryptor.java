package app.crypto;

/**
 * String-hiding decoder. The hidden texts were taken out of this tree, so nothing is decoded here:
 * each call returns a text made from its arguments alone, the same arguments giving the same text.
 */
public final class StringDecryptor {

    public static String decode(byte[] data, int key) {
        // Each result starts with its own class and method name, so the three methods give
        // different texts for the same arguments.
        return "StringDecryptor.decode." + key + (data.length == 0 ? "" : "." + java.util.Arrays.hashCode(data));
    }

    public static String decrypt(byte[] data, int key) {
        return "StringDecryptor.decrypt." + key + (data.length == 0 ? "" : "." + java.util.Arrays.hashCode(data));
    }

    public static String decrypt2(byte[] data, int key) {
        return "StringDecryptor.decrypt2." + key + (data.length == 0 ? "" : "." + java.util.Arrays.hashCode(data));
    }
}
