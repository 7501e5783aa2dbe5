/*
 * Plain holder of offsets, scale factors, a density scale, a paint, a clip rectangle and four
 * points, with no behavior of its own.
 */
package app.drawable.digits;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class MaskGeometry {

    public float offsetX;
    public float offsetY;
    public float scale;
    public Paint paint;
    public float scaleX;
    public float scaleY;
    public float densityScale;
    public Rect clipRect;
    public Point pointA, pointB, pointC, pointD;

}
