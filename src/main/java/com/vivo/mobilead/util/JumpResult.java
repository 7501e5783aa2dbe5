package com.vivo.mobilead.util;

/** How a jump ended: a success unless a step sets a failure code and message. */
public class JumpResult {
    /**
     * Starts as success, so a step that fails must set this to false along with its code.
     */
    public boolean success = true;
    public int code;
    /**
     * Empty rather than null until a failure sets it.
     */
    public String message = "";
}
