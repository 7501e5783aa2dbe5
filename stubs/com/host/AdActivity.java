package com.host;

import android.app.Activity;

/**
 * Stand-in for the host app's full-screen ad activity (com.host, which the tree lacks): the native ad
 * manager starts it with the ad's id for one ad type; this build has no such screen of its own, so it
 * opens empty and closes with back.
 */
public class AdActivity extends Activity {
}
