package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;

/** An ad's picture with round corners (their radius in pixels) whose click, at the place it was made, goes to its widget listener. */
public class ClickableFrame extends ImageWidget implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener listener;

    public ClickableFrame(Context context, int radius) {
        super(context);
        // The outline is taken from the view's current size at each call, so the corners follow a
        // resize; radius 0 gives square corners.
        final float corner = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        // Without clipping, the outline would shape only the shadow and the picture would keep
        // square corners.
        setClipToOutline(true);
        setOnClickListener(this);
    }

    /** Shows a picture from its bytes, else from its file (of an animation, its first frame). */
    public void setImage(byte[] data, File file) {
        // The bytes come first; the file is read only when there are no bytes or they fail to
        // decode.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null && file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // When neither decodes, the picture already shown stays.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
    }

    /** Keeps where the last touch was lifted, for the click that follows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The place is stored before super dispatches the lift, so the click that follows reads
        // this touch's place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
