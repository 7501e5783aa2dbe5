package lib.core.common.util.text;

/**
 * String-hiding decoder. The hidden texts were taken out of this tree, so nothing is decoded here:
 * each call returns a text made from its arguments alone, the same arguments giving the same text.
 */
public final class ByteArrayStringDecoder {

    public static String decode(byte[] data, int key) {
        // The same arguments always give the same text; empty data yields only the key.
        return "ByteArrayStringDecoder.decode." + key + (data.length == 0 ? "" : "." + java.util.Arrays.hashCode(data));
    }
}
