/*
 * Sink contract: receives a priority, tag, message and throwable per log call.
 */
package app.log;

public interface LogPrinter {

    public void log(int priority, String tag, String msg, Throwable tr);
}
