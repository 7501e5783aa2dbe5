package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * The view of an interactive widget's animation. No Lottie renderer is in this build, so it shows the file it is
 * given as a picture where it is one (nothing where it is an animation) and keeps the animation's state.
 */
public class LottieView extends ImageView {
    private int type;
    private boolean loop;
    private boolean playing;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public LottieView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    /** Shows the file at the path (cached from the url) and plays it. */
    public void loadAnimation(String path, String url) {
        // A null path keeps the current picture; a file that does not decode as a picture clears
        // it.
        if (path != null) {
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
        // The flag is set even when nothing is shown, so isPlaying follows the calls, not what is
        // drawn.
        playing = true;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pauseAnimation() {
        playing = false;
    }

    public void resumeAnimation() {
        playing = true;
    }

    /**
     * Stopping only clears the flag, the same as pausing.
     */
    public void stopAnimation() {
        playing = false;
    }
}
