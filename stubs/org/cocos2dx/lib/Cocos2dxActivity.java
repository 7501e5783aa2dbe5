package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): it shows the
 * engine's GL view as its content and lets a subclass load the game's native library.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    /**
     * Empty here and never called by onCreate, unlike cocos2d-x, whose onCreate calls it to load
     * the game's native library.
     */
    public void onLoadNativeLibraries() {
    }
}
