package com.vivo.mobilead.lottie.render.content;

import com.vivo.mobilead.lottie.render.keyframe.AnimatableFloatValue;

/** A trim of a shape's path: start and end in percent of its length, offset in degrees. */
public class TrimPathData {
    /**
     * For example, start 0 and end 50 keep the first half of the path; offset 90 turns both by a
     * quarter, 25%.
     */
    private final AnimatableFloatValue start;
    private final AnimatableFloatValue end;
    private final AnimatableFloatValue offset;
    private final boolean hidden;

    public TrimPathData(AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset, boolean hidden) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    public AnimatableFloatValue getStart() {
        return start;
    }

    public AnimatableFloatValue getEnd() {
        return end;
    }

    public AnimatableFloatValue getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
