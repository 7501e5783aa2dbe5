/*
 * Holds one segment of an animated value: start and end values, an optional interpolator and a
 * frame range, with progress bounds worked out as fractions of the composition's length.
 * getStartProgress and getEndProgress compute their result on the first call and cache it, and
 * containsProgress tests against both. A keyframe built from a single value has no composition, so
 * it spans progress 0 to 1 and keeps that value at both ends. The typed getters unbox startValue
 * and endValue once and then return the cached primitive.
 */
package com.vivo.mobilead.lottie.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.vivo.mobilead.lottie.LottieComposition;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class Keyframe<T> {

  private final LottieComposition composition;

  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final float startFrame;
  /**
   * May be null, in which case getEndProgress treats the keyframe as running to the end of the
   * composition (progress 1).
   */
  public Float endFrame;

  /**
   * Float.MIN_VALUE marks a progress bound not computed yet; the getters replace it on first use.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF inTangent = null;
  public PointF outTangent = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
                  Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Single-value keyframe: without a composition the progress getters return 0 and 1, and with no
   * interpolator isHold is true.
   */
  public Keyframe(T value) {
    composition = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
    startValue = value;
    endValue = value;
    interpolator = null;
  }

  /**
   * Half-open test, start inclusive and end exclusive, so a progress exactly on a shared boundary
   * belongs only to the later keyframe.
   */
  public boolean containsProgress(float progress) {
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    } else if (startProgress == Float.MIN_VALUE) {
      // Example: composition starting at frame 0 and lasting 100 frames, startFrame 25, gives
      // 0.25.
      startProgress =
          (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }  else if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Adds the frame span scaled by duration to the start; with the numbers above and endFrame
        // 50 this gives 0.25 + 0.25 = 0.5.
        float startProgress = getStartProgress();
        float durationProgress = (endFrame - startFrame) / composition.getDurationFrames();

        endProgress = startProgress + durationProgress;
      }
    }
    return endProgress;
  }

  public boolean isHold() {
    return interpolator == null;
  }

  
  /**
   * These constants mark an empty cache; each getter compares against its marker before unboxing.
   */
  private float startFloatCache = -3987645.8f;
  private float endFloatCache = -3987645.8f;
  private int startIntCache = 784923401;
  private int endIntCache = 784923401;

  public float getStartFloat() {
    if (startFloatCache == -3987645.8f) {
      // Throws ClassCastException if T is not Float, and NullPointerException if startValue is
      // null.
      startFloatCache = (Float) startValue;
    }

    return startFloatCache;
  }

  public float getEndFloat() {
    if (endFloatCache == -3987645.8f) {
      endFloatCache = (Float) endValue;
    }

    return endFloatCache;
  }

  public int getStartInt() {
    if (startIntCache == 784923401) {
      // Throws ClassCastException if T is not Integer, and NullPointerException if startValue is
      // null.
      startIntCache = (Integer) startValue;
    }

    return startIntCache;
  }

  public int getEndInt() {
    if (endIntCache == 784923401) {
      endIntCache = (Integer) endValue;
    }

    return endIntCache;
  }

  @Override
  public String toString() {
    return StringDecryptor.decrypt(new byte[]{}, 47) + startValue + StringDecryptor.decrypt(new byte[]{}, 6) + endValue + StringDecoder.decode(new byte[]{}, 237) +
        startFrame + StringDecryptor.decrypt(new byte[]{}, 61) + endFrame + StringDecoder.decode(new byte[]{}, 110) + interpolator + "}";
  }
}
