package adsdk.core.common.view.splash;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The view shown while a splash ad loads: the layout given, or, with none (0), the launch screen:
 * the activity's window background.
 */
public class SplashViewFactory {
    private static final SplashViewFactory instance = new SplashViewFactory();

    public static SplashViewFactory getInstance() {
        return instance;
    }

    /** The app names no splash layout of its own. */
    public int getSplashLayout() {
        return 0;
    }

    public View createSplashView(Activity activity, int layoutId) {
        if (layoutId != 0) {
            // It is inflated without a parent, so the root's layout params from the layout are not
            // applied.
            return LayoutInflater.from(activity).inflate(layoutId, null);
        }
        View view = new View(activity);
        TypedArray background = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        view.setBackground(background.getDrawable(0));
        // Recycled only after the drawable is read, as a recycled array may no longer be used.
        background.recycle();
        return view;
    }
}
