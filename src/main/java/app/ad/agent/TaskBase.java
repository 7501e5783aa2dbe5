/*
 * Base class for the ad agent task types; abort(int) never returns normally.
 */
package app.ad.agent;

public class TaskBase {

    public void abort(int reason) {
        // 始终抛出 NullPointerException
        throw null;
    }

}
