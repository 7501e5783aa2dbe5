/*
 * Hosts one BaseDialog. onCreate reads a class name and a parameter map from the Intent, builds
 * the dialog through its (Activity, Map) constructor, and then passes the lifecycle, back and
 * permission events on to it. If building fails, the activity finishes and dialog stays null,
 * which each later callback checks.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 页面的宿主：按 Intent 中的页面类名创建 {@link BaseDialog} 并转交生命周期
 */
public class DialogHostActivity extends Activity {
    public static final String EXTRA_DIALOG = "dialog";
    public static final String EXTRA_PARAMS = "params";

    private BaseDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // When the params extra is missing this is null, and it is replaced by an empty map
            // below, so the dialog built here never gets null params.
            Map<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
            dialog = (BaseDialog) Class.forName(getIntent().getStringExtra(EXTRA_DIALOG))
                    .getConstructor(Activity.class, Map.class)
                    .newInstance(this, params == null ? new HashMap<String, String>() : params);
        } catch (Exception e) {
            // Any failure here ends the activity before a dialog exists. Examples are a missing or
            // unknown class name, a class without the constructor, or extras of the wrong type.
            finish();
            return;
        }
        // A type 1 dialog gets a transparent window background, so the screen underneath shows
        // through.
        if (dialog.getType() == 1) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.lockPortrait();
        dialog.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog gets the key first. The default handling, which finishes the activity, runs
        // only when there is no dialog or it returns false.
        if (dialog == null || !dialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (dialog != null) {
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.onDestroy();
        }
        super.onDestroy();
    }
}
