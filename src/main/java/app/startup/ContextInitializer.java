/*
 * Defines a single callback that receives an Android Context to initialise something.
 */
package app.startup;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
