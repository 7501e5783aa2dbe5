/*
 * A mutable holder of two ints, built from a row and a column and exposed as first and second.
 */
package app.util2;

public class IntPair {
    public int first;

    public int second;

    public IntPair(int row, int col) {
        this.first = row;
        this.second = col;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
