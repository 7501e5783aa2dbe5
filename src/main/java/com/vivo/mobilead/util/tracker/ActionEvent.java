package com.vivo.mobilead.util.tracker;

/** An action of an ad (its type and message) for the view that shows it. */
public class ActionEvent {
    /**
     * Fixed at creation; ActionHelper reports type and message as given.
     */
    public final int type;
    public final String message;

    public ActionEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
