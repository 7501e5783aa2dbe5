package app.sdk.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdSlot;
import ad.model.AdInfo;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.util2.LogUtils;

/**
 * A native ad as the game's ad views draw it: the texts, pictures, ad mark and media view the ad's
 * loader took from the SDK's answer (setData keeps that answer), for the ad of the config it was
 * loaded for. registerView hands the view the ad is drawn in to the loader's RegisterViewListener,
 * which registers it with the SDK (the SDK then reports the show and takes the clicks).
 */
public class NativeAdData extends AdSlot {
    private static final String TAG = "NativeAdData";

    /** Told how the ad's video plays. */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String message);
    }

    /**
     * Kept as it came; its type is the loader's.
     */
    private Object data;
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private String renderType;
    private Bitmap logoBitmap;
    private Bitmap bigBitmap;
    private View mediaView;
    private VideoListener mediaListener;
    /**
     * addImages appends, so adding the same list twice repeats it. getImageList returns this list
     * itself.
     */
    private final List<String> images = new ArrayList<>();
    private AdSlot.AdDownloadListener downloadListener;
    private AdSlot.RegisterViewListener registerViewListener;
    /**
     * The last view handed on; the same view is not registered twice.
     */
    private View registeredView;

    public NativeAdData(Context context, AdInfo adInfo) {
        super(adInfo);
    }

    /** The SDK's own answer (a NativeResponse). */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    /** The ad mark's picture. */
    public Bitmap getAdLogo() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    /** The ad's picture once a view has loaded it. */
    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public List<String> getImageList() {
        return images;
    }

    public void addImages(List<String> urls) {
        // urls must not be null.
        images.addAll(urls);
    }

    /** The ad's own view (its video), drawn in place of its picture. */
    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public VideoListener getMediaListener() {
        return mediaListener;
    }

    /** The ad's source text; the SDK's answer names none. */
    public String getAdSource() {
        return null;
    }

    /** The app's name, developer and version of an app ad; the SDK's answer gives none, so the views show no app info. */
    public String getAdName() {
        return null;
    }

    public String getAdCompany() {
        return null;
    }

    public String getAdVersion() {
        return null;
    }

    /** A tap on one of the app info's links (shown only with the app's name). */
    public void onViewClick(AdSlot.ClickAction.Target target, View view) {
        LogUtils.logD(TAG, "info link " + target + " of " + getADParam().getInfo());
    }

    public void setDownloadListener(AdSlot.AdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setRegisterViewListener(AdSlot.RegisterViewListener registerViewListener) {
        this.registerViewListener = registerViewListener;
    }

    /** Hands the ad's view (the binder's) and its click views to the loader, once for a view. */
    public void registerView(NativeAdBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        View adView = binder.getAdView();
        // No listener means nothing happens. A binder with no view is also skipped, since
        // registeredView starts null.
        if (registerViewListener == null || adView == registeredView) {
            return;
        }
        // Set before the listener runs, so a failing listener still leaves this view marked as
        // registered.
        registeredView = adView;
        registerViewListener.registerAd(binder, clickViews, layoutParams);
    }

    /** The same with the ad's view as the binder's root. */
    public void registerView(ViewGroup adView, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        registerView(new NativeAdBinder(adView), clickViews,
                layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null);
    }
}
