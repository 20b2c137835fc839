/*
 * Places a tip centred on the target and below it, or above it when the bottom would overflow;
 * GuideBottomTip reuses the horizontal clamp.
 */
package com.telvonia.lfmf.guide;

import android.graphics.RectF;
import android.view.View;

/**
 * Tip under the target, centred on it; above it when there is no room below.
 */
public class DefaultGuideStyle implements GuideCallbacks.TipStyle {

    @Override
    public void place(View tip, RectF target, int overlayWidth, int overlayHeight) {
        tip.setX(centredX(tip, target, overlayWidth));
        float below = target.bottom;
        if (below + tip.getMeasuredHeight() <= overlayHeight) {
            tip.setY(below);
        } else {
            tip.setY(Math.max(0, target.top - tip.getMeasuredHeight()));
        }
    }

    static float centredX(View tip, RectF target, int overlayWidth) {
        float x = target.centerX() - tip.getMeasuredWidth() / 2f;
        // Clamped to 0..overlayWidth-tipWidth: centre 40 and width 100 give x -10, returned as 0;
        // a tip wider than the overlay ends at 0 too.
        return Math.max(0, Math.min(x, overlayWidth - tip.getMeasuredWidth()));
    }
}
