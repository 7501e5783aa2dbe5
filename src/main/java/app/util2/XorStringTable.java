package app.util2;

/**
 * String-hiding table. The hidden texts were taken out of this tree, so each entry is a text made
 * from its own name, the same on every read.
 */
public final class XorStringTable {

    /**
     * A constant, the same text on every read.
     */
    public static final String textFour = "XorStringTable.textFour";
}
