package sdk.ad.core.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdInfo;

/**
 * A loaded native ad as the game's views show it: its texts, pictures, render type and media view,
 * the SDK's ad (getData), and the listener that registers the view it is shown in.
 */
public class NativeAdData extends AdSlot {

    /** Told the video's steps. */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String message);
    }

    private Object data;
    private String title;
    private String desc;
    private String iconUrl;
    private String buttonText;
    private String renderType;
    private Bitmap logoBitmap;
    private View mediaView;
    private MediaListener mediaListener;
    private RegisterViewListener registerViewListener;
    private final List<String> images = new ArrayList<>();

    public NativeAdData(Context context, AdInfo adInfo) {
        super(adInfo);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void addImages(List<String> urls) {
        images.addAll(urls);
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setRegisterViewListener(RegisterViewListener registerViewListener) {
        this.registerViewListener = registerViewListener;
    }
}
