/*
 * Pairs an int code with its varargs array, stored as passed; calling with no extra arguments
 * gives an empty array, not null.
 */
package app.cdkey.dialog;

public class TaggedArgs {
    public int code;
    public Object[] args;

    public TaggedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
