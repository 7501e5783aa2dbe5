package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.bridge.AppBridge;
import app.util2.LogUtils;
import app.remoteconfig.SplashConfig;
import app.cdkey.dialog.GameSdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class BannerInjector {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean cs0 = false;
    public static boolean cs1 = false;
    public static boolean cs2 = false;

    public static boolean bannerInserted = false;
    public static boolean hasBeenRun = false;

    public static int heightDp = 0;

    static {
        StringDecoder.decode(new byte[]{}, 163);
        StringDecoder.decode(new byte[]{}, 35);
        StringDecryptor.decrypt2(new byte[]{}, 92);
        StringDecoder.decode(new byte[]{}, 228);
        StringDecryptor.decrypt2(new byte[]{}, 151);
    }

    public static void startBanner(int adHeightDp) {
        if (hasBeenRun) return;

        setupBanner(AppBridge.getInstance().getCurrentActivity(), adHeightDp);
    }

    public static void setupBanner(final Activity activity, int adHeightDp) {
        if (activity != null && activity.getResources() != null) {
            hasBeenRun = true;
            heightDp = adHeightDp;

            // Detect which ad SDK classes are present in the host app
            cs0 = classExists(StringDecoder.decode(new byte[]{}, 104));
            cs1 = classExists(StringDecoder.decode(new byte[]{}, 66));
            cs2 = classExists(StringDecryptor.decrypt2(new byte[]{}, 127));

            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 122),
                    StringDecoder.decode(new byte[]{}, 216)
                            + cs0 + StringDecoder.decode(new byte[]{}, 170) + cs1
                            + StringDecryptor.decrypt2(new byte[]{}, 250) + cs2
            );

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    attachSafely(activity);
                }
            });
            return;
        }

        LogUtils.d(
                StringDecryptor.decrypt2(new byte[]{}, 233),
                StringDecryptor.decrypt2(new byte[]{}, 151)
        );
    }

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 189),
                    StringDecryptor.decrypt2(new byte[]{}, 107) + e
            );
            return false;
        }
    }

    public static void attachSafely(Activity activity) {
        attachToContent(activity);
    }

    public static void attachToContent(final Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 6),
                    StringDecryptor.decrypt2(new byte[]{}, 110)
            );
            return;
        }

        View anchor = content;
        LogUtils.d(
                StringDecryptor.decrypt2(new byte[]{}, 12),
                StringDecoder.decode(new byte[]{}, 45) + String.valueOf(anchor.getClass())
        );

        anchor.post(new Runnable() {
            @Override
            public void run() {
                walkViewTree(anchor, new BannerInjector.GroupVisitor() {
                    @Override
                    public void onGroupVisited(ViewGroup group, boolean fallback) {
                        if (group == null) return;

                        LogUtils.d(
                                StringDecryptor.decrypt2(new byte[]{}, 40),
                                StringDecryptor.decrypt2(new byte[]{}, 96) + String.valueOf(group.getClass())
                        );

                        boolean ok = injectBanner(group, activity);

                        LogUtils.d(
                                StringDecoder.decode(new byte[]{}, 217),
                                StringDecoder.decode(new byte[]{}, 7) + ok
                        );

                        if (ok) {
                            GameSdkManager.getInstance().openAd(StringDecryptor.decrypt2(new byte[]{}, 79));
                        }
                    }
                });
            }
        });
    }

    public static boolean injectBanner(View view, Activity activity) {
        return injectBannerView(view, activity);
    }

    public static boolean injectBannerView(View bottomBtn, Activity activity) {
        if (bottomBtn == null) {
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 26)
            );
            return false;
        }

        View anchor = bottomBtn;
        int offsetPx = dpToPx(activity, heightDp);

        LogUtils.d(
                StringDecryptor.decrypt2(new byte[]{}, 85),
                StringDecoder.decode(new byte[]{}, 109) + offsetPx
        );

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) anchor.getLayoutParams();
        lp.bottomMargin = offsetPx;
        anchor.setLayoutParams(lp);
        anchor.invalidate();

        TextView banner = createBannerView(activity, anchor.getWidth(), offsetPx);
        ViewParent parent = anchor.getParent();

        return addToParent(parent, banner);
    }

    @NonNull
    public static TextView createBannerView(Activity activity, int width, int height) {
        String hexColor = SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 110));
        int color = -1645340;
        if (!TextUtils.isEmpty(hexColor)) {
            try {
                color = (int) Long.parseLong(hexColor, 16);
            } catch (Exception e) {
                // Ignore parse errors; keep default color
            }
        }

        TextView tv = new TextView(activity);
        tv.setBackgroundColor(color);
        tv.setWidth(width);
        tv.setHeight(height);
        return tv;
    }

    public static boolean addToParent(ViewParent parent, TextView banner) {
        if (parent == null) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 220),
                    StringDecryptor.decrypt2(new byte[]{}, 144)
            );
            return false;
        }

        StringDecoder.decode(new byte[]{}, 18);
        String cls = parent.getClass().getName();
        ViewGroup.LayoutParams newLp = null;

        if (StringDecoder.decode(new byte[]{}, 9).equals(cls)) {
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 203)
            );
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newLp = fl;
            fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof FrameLayout) {
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 135),
                    StringDecryptor.decrypt2(new byte[]{}, 45)
            );
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newLp = fl;
            fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parent instanceof ConstraintLayout) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 182),
                    StringDecryptor.decrypt2(new byte[]{}, 143)
            );
            ConstraintLayout.LayoutParams cl = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newLp = cl;
            cl.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (parent instanceof LinearLayout) {
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 174),
                    StringDecryptor.decrypt2(new byte[]{}, 84)
            );
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newLp = ll;
            ll.gravity = Gravity.BOTTOM;
        } else {
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 55),
                    StringDecryptor.decrypt2(new byte[]{}, 14)
            );
        }

        if (newLp == null) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 45),
                    StringDecryptor.decrypt2(new byte[]{}, 121)
            );
            return false;
        }

        if (parent instanceof ViewGroup) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 188),
                    StringDecryptor.decrypt2(new byte[]{}, 206)
            );
            ((ViewGroup) parent).addView(banner, newLp);
            return true;
        }

        LogUtils.d(
                StringDecryptor.decrypt2(new byte[]{}, 180),
                StringDecoder.decode(new byte[]{}, 255)
        );
        return false;
    }

    public static int dpToPx(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface GroupVisitor {
        void onGroupVisited(ViewGroup group, boolean fallback);
    }

    public static void walkViewTree(View root, GroupVisitor visitor) {
        walkViews(root, visitor);
    }

    // Depth-first search for a known ad view; stops once one has been found
    public static void walkViews(View view, GroupVisitor visitor) {
        if (view == null) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, 209),
                    StringDecoder.decode(new byte[]{}, 232)
            );
            return;
        }

        if (bannerInserted) {
            return;
        }

        LogUtils.d(
                StringDecryptor.decrypt2(new byte[]{}, 170),
                StringDecryptor.decrypt2(new byte[]{}, 44) + bannerInserted
        );

        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int childCount = g.getChildCount();
            String className = g.getClass().getName();

            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 135) + className + StringDecoder.decode(new byte[]{}, 104) + childCount
            );

            if (cs0 && StringDecryptor.decrypt2(new byte[]{}, 229).equals(className)) {
                LogUtils.d(
                        StringDecryptor.decrypt2(new byte[]{}, 3),
                        StringDecoder.decode(new byte[]{}, 221)
                );
                bannerInserted = true;
                visitor.onGroupVisited(g, true);
                return;
            }

            for (int i = 0; i < childCount; i++) {
                walkViews(g.getChildAt(i), visitor);
            }
        } else {
            String className = view.getClass().getName();
            LogUtils.d(
                    StringDecryptor.decrypt2(new byte[]{}, 39),
                    StringDecryptor.decrypt2(new byte[]{}, 232) + className
            );
            if (cs1 && StringDecoder.decode(new byte[]{}, 155).equals(className)) {
                LogUtils.d(
                        StringDecoder.decode(new byte[]{}, 49),
                        StringDecryptor.decrypt2(new byte[]{}, 79)
                );
                bannerInserted = true;
                visitor.onGroupVisited((ViewGroup) view.getParent(), false);
            } else if (cs2 && StringDecryptor.decrypt2(new byte[]{}, 103).equals(className)) {
                LogUtils.d(
                        StringDecryptor.decrypt2(new byte[]{}, 239),
                        StringDecryptor.decrypt2(new byte[]{}, 248)
                );
                bannerInserted = true;
                visitor.onGroupVisited((ViewGroup) view.getParent(), false);
            }
        }
    }
}
