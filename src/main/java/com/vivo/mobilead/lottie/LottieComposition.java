package com.vivo.mobilead.lottie;

/** An animation's frame range: its first frame and the frame after its last. */
public class LottieComposition {
    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        // The end frame is exclusive. For example, 0 to 60 gives 60 frames.
        return endFrame - startFrame;
    }
}
