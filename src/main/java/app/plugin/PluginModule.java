/*
 * Base type for reflective plugins; the two flags record which setup already ran.
 */
package app.plugin;

import android.content.Context;

public abstract class PluginModule {

    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Context context);

    public abstract void reInit(Context context);

}
