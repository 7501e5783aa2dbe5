/*
 * Draws the view's drawable clipped to a rounded rectangle, replacing the normal ImageView
 * rendering. The constructor reads the corner radius from a styled attribute. Each onDraw turns
 * the current drawable into a bitmap and wraps it in a clamped BitmapShader. The shader is scaled
 * to cover the view, and one rounded rect is painted over the whole view with it.
 */
package com.belvarel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ex.xmtg.bfxtg.vivo.R;

public class RoundedImageView extends AppCompatImageView {

    /**
     * The constructor always overwrites the initial 10, falling back to 0 when the attribute is
     * absent.
     */
    private int cornerRadius = 10;
    /**
     * Rebuilt on every onDraw from the current drawable, so a new image needs no extra setup.
     */
    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint;


    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // The returned array holds only this one attribute, which is why the next line reads index
        // 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.y63});
        cornerRadius = typedArray.getDimensionPixelOffset(0, 0);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rasterized at its
     * intrinsic size, or at the view's size in a dimension it reports as zero or negative. In that
     * case the view must already have a nonzero width and height, or createBitmap throws.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Takes effect at the next onDraw, where negative values are clamped to 0.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * super.onDraw is never called, so ImageView padding, scaleType and image matrix have no
     * effect here. A null drawable leaves the view blank.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        Bitmap bitmap = toBitmap(drawable);
        // CLAMP only matters if the scaled bitmap is smaller than the view, which the cover scale
        // below prevents.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // The larger factor makes the image cover the whole view, and with no translation the
        // overflow is cut at the right or bottom. Example: a 200x100 bitmap in a 100x100 view
        // gives scaleX 0.5 and scaleY 1.0, so scale is 1.0 and the right 100 pixels fall outside.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleX, scaleY);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

    }
}
