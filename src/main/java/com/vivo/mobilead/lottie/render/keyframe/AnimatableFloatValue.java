/*
 * Holds a single float fixed at construction, which getValue returns.
 */
package com.vivo.mobilead.lottie.render.keyframe;

public class AnimatableFloatValue {
    private final float value;

    public AnimatableFloatValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
