package com.telvonia.lfmf.guide;

import android.graphics.RectF;
import android.view.View;

/**
 * For targets near the bottom of the screen: the tip sits above the target, centred on it.
 */
public class GuideBottomTip implements GuideCallbacks.TipStyle {

    @Override
    public void place(View tip, RectF target, int overlayWidth, int overlayHeight) {
        tip.setX(DefaultGuideStyle.centredX(tip, target, overlayWidth));
        // Clamped at 0, so a tip taller than the space above the target starts at the top edge and
        // overlaps it.
        tip.setY(Math.max(0, target.top - tip.getMeasuredHeight()));
    }
}
