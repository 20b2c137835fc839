package com.telvonia.lfmf.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * What a {@link GuideBuilder} calls out to: the listener told when the guide is over, the shape
 * cut out of the dimmed screen around a highlighted view, and where a step's tip goes.
 */
public final class GuideCallbacks {

    /**
     * Only holds the interfaces and is never instantiated.
     */
    private GuideCallbacks() {
    }

    /**
     * The user has gone through the last step, or closed the guide with the back key.
     */
    public interface GuideDismissListener {
        void onDismiss();
    }

    /**
     * Cuts the highlight out of the dim layer: {@code clearPaint} erases what it is drawn with.
     * {@code target} is the highlighted view's bounds in the overlay's coordinates.
     */
    public interface Highlight {
        /**
         * Only what is drawn with clearPaint becomes a hole. Any other paint draws onto the dim
         * layer.
         */
        void draw(Canvas canvas, RectF target, Paint clearPaint);
    }

    /**
     * Positions a step's tip (already measured) next to the target, in the overlay's coordinates.
     */
    public interface TipStyle {
        /**
         * Called on every layout of the overlay while a target is found.
         */
        void place(View tip, RectF target, int overlayWidth, int overlayHeight);
    }
}
