package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's helper: tasks for the engine run in order on one engine
 * thread, as they would on the engine's GL thread.
 */
public class Cocos2dxHelper {

    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(Runnable runnable) {
        // This runs without any GL view, unlike cocos2d-x, which queues the task on the activity's
        // GL view.
        glThread.execute(runnable);
    }
}
