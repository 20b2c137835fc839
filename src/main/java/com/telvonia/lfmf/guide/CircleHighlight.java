package com.telvonia.lfmf.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A round hole centred on the target, its radius half the target's longer side plus
 * {@code padding} (a negative padding makes the circle smaller than the view).
 */
public class CircleHighlight implements GuideCallbacks.Highlight {

    private final float padding;

    public CircleHighlight(float padding) {
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas, RectF target, Paint clearPaint) {
        // E.g. a 100x60 target with padding 8 gives radius 50 + 8 = 58.
        float radius = Math.max(target.width(), target.height()) / 2f + padding;
        // A padding at or below minus half the longer side gives a radius of zero or less, and
        // then nothing is cleared.
        if (radius > 0) {
            canvas.drawCircle(target.centerX(), target.centerY(), radius, clearPaint);
        }
    }
}
