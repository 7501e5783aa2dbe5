package app.callback;

/**
 * Receives a text: the name of an event handed on.
 */
public interface TextListener {

    void onText(String text);
}
