/*
 * Draws an animated loading indicator. It has two pill-shaped pulses that loop through animations
 * computed from the view size, a third pill that stays still, a centered bold label, and three
 * copies of one icon that move and fade in staggered waves. The constructor sizes nothing. The
 * first measure pass that brings exact width and height computes the band sizes, sets each child's
 * layout params, builds the animators and starts them all. Every animator goes into one shared
 * list, which detaching from the window cancels and empties.
 */
package com.daldarel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;
import com.belvarel.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.core.common.util.display.DensityUtil;
import app.crypto.StringDecryptor;

public class LoadingLayout extends RelativeLayout {

    // Paramètres pour les cercles et les pics
    private RoundedImageView pulseOne, pulseTwo, pulseThree;
    private ImageView iconOne, iconTwo, iconThree;
    private TextView label;
    /**
     * Collects every pulse and wave animator so they can be started together and cancelled on
     * detach.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Set on the first measure pass that knows both sizes, so layout and animator creation run
     * once instead of on every measure.
     */
    private boolean initialized;
    /**
     * Last sizes received through EXACTLY measure specs; under AT_MOST or UNSPECIFIED specs they
     * stay zero and setup never runs.
     */
    private int measuredWidth, measuredHeight;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are only created and added here; their sizes depend on this view's measured
        // size, so onMeasure sets them later.
        initViews();
    }

    /**
     * Sizes an icon to a fifth of the band thickness and anchors it to the right edge, vertically
     * centered. With measuredWidth 300, layoutWidth 240 and layoutHeight 60: iconSize 12,
     * startMargin (300 - 120) / 2 = 90, rightMargin 90 - 15 = 75, and the wave distance is 75 - 30
     * - padding, i.e. 35 at 10 px padding. The animator is only appended to the shared list here,
     * not started.
     */
    private void placeIcon(ImageView icon, long delay, int layoutWidth, int layoutHeight) {
        int iconSize = layoutHeight / 5;
        int startPadding = DensityUtil.dpToPx(getContext(), 10f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        int startMargin = (measuredWidth - layoutWidth / 2) / 2;
        iconParams.rightMargin = (startMargin) - (layoutHeight / 4);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(iconParams);
        animators.add(createWaveAnimator(icon, delay, iconParams.rightMargin - (measuredWidth - layoutWidth) / 2 - startPadding));
    }

    /**
     * Builds a looping three-part animation for one pulse. Two thirds of the spare vertical space
     * are added to both axes, so the thin side gets the larger ratio. With measuredHeight 90 and a
     * 240x60 pill: extraSpace 20, targets 260/240 ≈ 1.083 and 80/60 ≈ 1.333, and midpoints ≈ 1.056
     * and ≈ 1.222. The third animator runs 1, 0.7, 0.
     */
    private AnimatorSet createPulseAnimator(final RoundedImageView imageView, long delay, int layoutWidth, int layoutHeight) {
        AnimatorSet animator = new AnimatorSet();
        final int extraSpace = (measuredHeight - layoutHeight) * 2 / 3;
        final float targetScaleX = (layoutWidth + extraSpace) * 1.0f / layoutWidth;
        final float targetScaleY = (layoutHeight + extraSpace) * 1.0f / layoutHeight;
        float dilateX = 1 + (targetScaleX - 1) * 2 / 3;
        float dilateY = 1 + (targetScaleY - 1) * 2 / 3;
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imageView, StringDecryptor.decrypt2(new byte[]{}, 253),
                1f, dilateX, targetScaleX);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imageView, StringDecryptor.decrypt2(new byte[]{}, 97),
                1f, dilateY, targetScaleY);
        ObjectAnimator alfAnimator = ObjectAnimator.ofFloat(imageView, StringDecryptor.decrypt2(new byte[]{}, 229),
                1f, 0.7f, 0f);
        // Configurer l'animation
        xAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alfAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's duration overrides each child's, so all three run 2000 ms per cycle; the start
        // delay only postpones the first cycle, after which the children repeat on their own.
        animator.setDuration(pulseDuration);
        animator.setStartDelay(delay);
        animator.play(xAnimator).with(yAnimator).with(alfAnimator);
        return animator;
    }

    /**
     * Cycle length shared by pulses and waves; the second pulse's 1000 ms delay is half of it, so
     * the two pulses alternate.
     */
    private static final int pulseDuration = 2000;
    /**
     * Builds a looping 40-keyframe animation from 0 to size. With size 35: moveWidth ≈ 1.167 and
     * step ≈ 0.967, so the first 35 frames climb evenly to ≈ 32.9. The last five then step by ≈
     * 0.233 from ≈ 33.83, ending exactly at 35. The second animator's 40 values rise from 0 to 1
     * over the first ten frames, hold at 1 until frame 15, then fall by 1/24 per frame to 0.
     */
    private AnimatorSet createWaveAnimator(View icon, long delay, int size) {
        AnimatorSet animator = new AnimatorSet();
        float moveWidth = size / 30f;
        float slideWidth = moveWidth * 29;
        float step = slideWidth / 35;
        final float[] translation = new float[40];
        int i;
        for (i = 0; i < 35; i++)
            translation[i] = step * i;
        step = moveWidth / 5;
        int d = 1;
        for (; i < 40; i++)
            translation[i] = size - moveWidth + d++ * step;

        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(icon,
                StringDecryptor.decrypt2(new byte[]{}, 59),
                translation);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(icon,
                StringDecryptor.decrypt2(new byte[]{}, 116), 0, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f,
                0.7f, 0.8f, 0.9f, 1.0f, 1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f,
                0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f,
                0.125f, 0.083333336f, 0.041666668f, 0);

        translationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);

        animator.setDuration(pulseDuration);
        animator.setStartDelay(delay);
        animator.play(translationAnim).with(alphaAnim);

        return animator;
    }

    // Initialiser les vues
    private void initViews() {
        pulseOne = new RoundedImageView(getContext());
        pulseTwo = new RoundedImageView(getContext());
        pulseThree = new RoundedImageView(getContext());
        label = new TextView(getContext());
        iconOne = new ImageView(getContext());
        iconTwo = new ImageView(getContext());
        iconThree = new ImageView(getContext());
        // Addition order is drawing order: pulses paint first, the label over them, and the icons
        // on top.
        addView(pulseOne);
        addView(pulseTwo);
        addView(pulseThree);
        addView(label);
        addView(iconOne);
        addView(iconTwo);
        addView(iconThree);
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setId(R.id.nes);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        // The 9 dp size is converted to pixels and passed as pixels, so it follows screen density
        // but not the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 9f));
    }

    /**
     * Lets callers set the label text; this layout still sets the label's size and position.
     */
    public TextView getLabel() {
        return label;
    }

    public void setPulseColor(int color) {
        // Both animated pulses share one drawable instance, so they always show the same color.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        pulseOne.setImageDrawable(colorDrawable);
        pulseTwo.setImageDrawable(colorDrawable);
    }

    /**
     * The still third pill is colored apart from the two animated pulses.
     */
    public void setThirdPulseColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        pulseThree.setImageDrawable(colorDrawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every animator so none keeps updating views after detach, then empties the list.
        try {
            for (AnimatorSet animator : animators) {
                animator.cancel();
            }
            animators.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * The first size becomes the width and the second the height. Callers pass the long side
     * first, and a corner radius of half the height turns the rectangle into a pill.
     */
    private void sizeCircle(RoundedImageView circle, int layoutHeight, int layoutWidth) {
        // The params exist and are RelativeLayout params because initViews added the view to this
        // layout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) circle.getLayoutParams();
        layoutParams.width = layoutHeight;
        layoutParams.height = layoutWidth;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circle.setLayoutParams(layoutParams);
        circle.setCornerRadius(layoutWidth / 2);
    }

    /**
     * Gets the band's length first and its thickness second (240 and 60 for a 300x90 view). The
     * third pill gets a size but no animator. Animators are only collected while sizing and
     * placing; the final loop starts them all together.
     */
    private void layoutAndStart(int layoutHeight, int layoutWidth) {
        // Layout cercles
        sizeCircle(pulseThree, layoutHeight, layoutWidth);
        sizeCircle(pulseOne, layoutHeight, layoutWidth);
        animators.add(createPulseAnimator(pulseOne, 0, layoutHeight, layoutWidth));
        sizeCircle(pulseTwo, layoutHeight, layoutWidth);
        animators.add(createPulseAnimator(pulseTwo, 1000, layoutHeight, layoutWidth));

        // Layout du texte
        RelativeLayout.LayoutParams pricesLayoutParams = (LayoutParams) label.getLayoutParams();
        // The label gets the same centered box as the pills, so its center gravity puts the text
        // in the middle of the band.
        pricesLayoutParams.height = layoutWidth;
        pricesLayoutParams.width = layoutHeight;
        pricesLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(pricesLayoutParams);

        // Définir les sources d'image
        iconOne.setImageResource(R.drawable.mnx);
        iconTwo.setImageResource(R.drawable.mnx);
        iconThree.setImageResource(R.drawable.mnx);

        // The three icons share identical params, so they follow the same path 400 ms apart.
        placeIcon(iconOne, 0, layoutHeight, layoutWidth);
        placeIcon(iconTwo, 400, layoutHeight, layoutWidth);
        placeIcon(iconThree, 800, layoutHeight, layoutWidth);

        for (AnimatorSet animator : animators)
            animator.start();
    }

    /**
     * Accepts a size only from EXACTLY specs and runs setup once, when both sizes are non-zero.
     * The new child params come after super.onMeasure; setLayoutParams requests another layout,
     * which applies them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY)
            measuredWidth = widthSize;
        if (heightMode == MeasureSpec.EXACTLY)
            measuredHeight = heightSize;

        if (!initialized && measuredWidth > 0 && measuredHeight > 0) {
            initialized = true;
            int layoutWidth = measuredHeight * 2 / 3;
            // A 300x90 view gives layoutWidth 60 and layoutHeight min(300, 240) = 240: the band is
            // five times its thickness unless that passes four fifths of the width.
            int layoutHeight = Math.min(layoutWidth * 5, measuredWidth * 4 / 5);
            layoutAndStart(layoutHeight, layoutWidth);
        }
    }
}
