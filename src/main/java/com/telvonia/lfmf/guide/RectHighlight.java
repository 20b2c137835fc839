package com.telvonia.lfmf.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A hole the size of the target with corners rounded by {@code cornerRadius}.
 */
public class RectHighlight implements GuideCallbacks.Highlight {

    private final float cornerRadius;

    public RectHighlight(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, RectF target, Paint clearPaint) {
        // A radius of 0 gives square corners. The hole has exactly the target's bounds, with no
        // margin.
        canvas.drawRoundRect(target, cornerRadius, cornerRadius, clearPaint);
    }
}
