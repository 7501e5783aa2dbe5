package com.norterix;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The justifying text view: a line that ends its paragraph is drawn plainly, the others stretched to the width. */
@RunWith(RobolectricTestRunner.class)
public class EzboneTest {

    @Test
    public void aOneLineParagraphBeforeTheLastLineIsDrawnPlainly() {
        ezbone view = new ezbone(RuntimeEnvironment.getApplication());
        view.setText("Hi\nthe next paragraph");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        assertEquals(2, view.getLayout().getLineCount());
        List<Float> xs = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                xs.add(x);
            }
        });
        // "i" follows "H" at once, not spread across the line
        assertEquals(StaticLayout.getDesiredWidth("H", view.getPaint()), xs.get(1), 0.01f);
    }
}
