/*
 * Groups stateless geometry and bitmap helpers for the animation renderer, plus a few static
 * scratch objects. applyTrimPath measures a path with a shared PathMeasure, turns fractional trim
 * bounds and an offset into distances, wraps them into range, then replaces the path with the kept
 * piece or pieces. applyTrimPathShape feeds it from animated percentages and degrees. getScale and
 * isMatrixDegenerate reuse one static point buffer, and the trim code reuses static paths, so
 * overlapping calls from several threads would overwrite each other's data.
 */
package com.vivo.mobilead.lottie.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.vivo.mobilead.lottie.LottieLog;
import com.vivo.mobilead.lottie.render.content.TrimPathData;
import com.vivo.mobilead.lottie.render.keyframe.AnimatableFloatValue;

import java.io.Closeable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class LottieUtils {

  private static final PathMeasure pathMeasure = new PathMeasure();
  // Used by applyTrimPath.
  private static final Path segmentPath = new Path();
  private static final Path extraPath = new Path();
  private static final float[] tmpPoints = new float[4];
  private static final float SQRT2 = (float) Math.sqrt(2);

  /**
   * -1 marks the density as not read yet.
   */
  private static float density = -1f;


  public static float getDensity() {
    if (density == -1f) {
      density = Resources.getSystem().getDisplayMetrics().density;
    }
    return density;
  }

  @SuppressWarnings("deprecation")
  public static float getAnimatorScale(Context context) {
    int currentApiVersion = Build.VERSION.SDK_INT;
    ContentResolver cr = context.getContentResolver();
    if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // The setting is read from the global table from API 17 on and from the system table before
      // that, with 1.0 as the default either way.
      return Settings.Global.getFloat(cr, StringDecryptor.decrypt(new byte[]{}, 47), 1.0f);
    } else {
      return Settings.System.getFloat(cr, StringDecoder.decode(new byte[]{}, 178), 1.0f);
    }
  }

  /**
   * Returns the original scale of the matrix.
   */
  public static float getScale(Matrix matrix) {
    tmpPoints[0] = 0; tmpPoints[1] = 0;
    // The two points are 2 units apart, so under a uniform scale s they map 2s apart and halving
    // gives s; the identity matrix yields 1.
    tmpPoints[2] = SQRT2; tmpPoints[3] = SQRT2;
    matrix.mapPoints(tmpPoints);
    float dx = tmpPoints[2] - tmpPoints[0];
    float dy = tmpPoints[3] - tmpPoints[1];
    float magnitude = (float) Math.hypot(dx, dy);
    return magnitude / 2f;
  }

  public static int hash(float x, float y, float width, float height) {
    // Each non-zero component multiplies the running value; zero components are skipped so they
    // don't zero the result. Example: hash(2, 0, 0, 0) is 31 * 17 * 2 = 1054.
    int result = 17;
    if (x != 0) {
      result = (int) (31 * result * x);
    }
    if (y != 0) {
      result = (int) (31 * result * y);
    }
    if (width != 0) {
      result = (int) (31 * result * width);
    }
    if (height != 0) {
      result = (int) (31 * result * height);
    }
    return result;
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
    if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
      return bitmap;
    }
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    // The source bitmap is recycled once a scaled copy exists, so callers must use only the
    // returned bitmap; no recycling happens when sizes already match.
    bitmap.recycle();
    return scaledBitmap;
  }

  public static Path createPath(PointF startPoint, PointF endPoint,
                                PointF cp1, PointF cp2) {
    Path path = new Path();
    path.moveTo(startPoint.x, startPoint.y);
    if (cp1 == null || cp2 == null || (cp1.length() == 0 && cp2.length() == 0)) {
      path.lineTo(endPoint.x, endPoint.y);
    } else {
      // Control points are offsets relative to the start and end points, not absolute positions.
      path.cubicTo(startPoint.x + cp1.x, startPoint.y + cp1.y, endPoint.x + cp2.x,
              endPoint.y + cp2.y, endPoint.x, endPoint.y);
    }
    return path;
  }

    /**
   * @param startValue Trim start value between 0 and 1.
   * @param endValue   Trim end value between 0 and 1.
   * @param progress   Offset as a fraction of the path length.
   */
  public static void applyTrimPath(Path path, float startValue,
                                    float endValue, float progress) {
    LottieLog.beginSection(StringDecryptor.decrypt(new byte[]{}, 108));

    pathMeasure.setPath(path, false);

    float length = pathMeasure.getLength();
    // A start of 1 with an end of 0 leaves the path as it is.
    if (startValue == 1f && endValue == 0f) {
      LottieLog.endSection(StringDecoder.decode(new byte[]{}, 189));
      return;
    }

    if (length < 1f || Math.abs(endValue - startValue - 1) < .01) {
      // If the trim path has not been changed, leave the original path.
      LottieLog.endSection(StringDecryptor.decrypt(new byte[]{}, 182));
      return;
    }

    // Example: length 100, start 0.8, end 0.2 and progress 0.5 give distances 80 and 20, ordered
    // to 20 and 80, then shifted to 70 and 130.
    float start = length * startValue;
    float end = length * endValue;

    float newStart = Math.min(start, end);
    float newEnd = Math.max(start, end);
    float offset = progress * length;
    newStart += offset;
    newEnd += offset;

    // Wrap ends that lie outside the path length back into range.
    if (newStart >= length && newEnd >= length) {
      newStart = AdStatsHelper.floorMod(newStart, length);
      newEnd = AdStatsHelper.floorMod(newEnd, length);
    }

    if (newStart < 0) {
      newStart = AdStatsHelper.floorMod(newStart, length);
    }
    if (newEnd < 0) {
      newEnd = AdStatsHelper.floorMod(newEnd, length);
    }

    // If the start and end are equal, return an empty path.
    if (newStart == newEnd) {
      path.reset();
      LottieLog.endSection(StringDecoder.decode(new byte[]{}, 26));
      return;
    }

    // When wrapping puts the start after the end, the start is moved below zero so the segment
    // crosses the path's beginning.
    if (newStart >= newEnd) {
      newStart -= length;
    }
    segmentPath.reset();
    pathMeasure.getSegment(newStart, newEnd, segmentPath, true);

    // With the example, newEnd 130 exceeds 100, so the first segment covers 70 onward and this
    // piece adds 0 to 30.
    if (newEnd > length) {
      extraPath.reset();
      pathMeasure.getSegment(0, newEnd % length, extraPath, true);
      segmentPath.addPath(extraPath);
    } else if (newStart < 0) {
      extraPath.reset();
      // A negative start means the kept region begins before 0; this piece adds the tail from
      // newStart + length to the path end.
      pathMeasure.getSegment(newStart + length, length, extraPath, true);
      segmentPath.addPath(extraPath);
    }
    path.set(segmentPath);

    LottieLog.endSection(StringDecryptor.decrypt(new byte[]{}, 236));
  }


  public static void applyTrimPathShape(Path shapePath,  TrimPathData trimPath) {
    if (trimPath == null || trimPath.isHidden()) {
      return;
    }
    // Start and end arrive as percentages and the offset in degrees, so they are scaled to
    // fractions; a null or hidden trim leaves the path untouched.
    applyTrimPath(shapePath, ((AnimatableFloatValue) trimPath.getStart()).getValue() / 100f,
            ((AnimatableFloatValue) trimPath.getEnd()).getValue() / 100f,
            ((AnimatableFloatValue) trimPath.getOffset()).getValue() / 360f);
  }

  public static void closeQuietly( Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (RuntimeException rethrown) {
      // Unchecked exceptions still propagate; only checked exceptions from close are swallowed.
      throw rethrown;
    } catch (Exception ignored) {
    }
  }

  /**
   * Returns true when two distinct points are mapped onto the same x or y coordinate.
   */
  public static boolean isMatrixDegenerate(Matrix matrix) {
    tmpPoints[0] = 0f; tmpPoints[1] = 0f;
    // The points differ in both x and y, so equal mapped coordinates mean the matrix collapses an
    // axis, as a zero scale does.
    tmpPoints[2] = 37394.729f; tmpPoints[3] = 39575.234f;
    matrix.mapPoints(tmpPoints);
    return tmpPoints[0] == tmpPoints[2] || tmpPoints[1] == tmpPoints[3];
  }
  public static boolean isTupleGreaterOrEqual(
          int majorLeft,
          int minorLeft,
          int fixLeft,
          int majorRight,
          int minorRight,
          int fixRight) {
    // Compares major, then minor, then fix, returning at the first part that differs; equal tuples
    // count as greater or equal, so (1, 2, 3) against (1, 2, 3) is true and (1, 3, 0) against (1,
    // 2, 9) is true.
    if (majorLeft < majorRight) {
      return false;
    } else if (majorLeft > majorRight) {
      return true;
    }

    if (minorLeft < minorRight) {
      return false;
    } else if (minorLeft > minorRight) {
      return true;
    }

    if (fixLeft < fixRight) {
      return false;
    }

    return true;
  }

}
