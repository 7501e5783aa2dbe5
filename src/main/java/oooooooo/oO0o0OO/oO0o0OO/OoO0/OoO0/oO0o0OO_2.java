package oooooooo.oO0o0OO.oO0o0OO.OoO0.OoO0;

/**
 * String-hiding decoder. The hidden texts were taken out of this tree, so nothing is decoded here:
 * each call returns a text made from its arguments alone, the same arguments giving the same text.
 */
public final class oO0o0OO_2 {

    /**
     * An empty array adds nothing after the key. The same arguments always give the same text. A
     * null array throws on data.length.
     */
    public static String OoO0(byte[] data, int key) {
        return "oO0o0OO_2.OoO0." + key + (data.length == 0 ? "" : "." + java.util.Arrays.hashCode(data));
    }
}
