package com.telvonia.lfmf.util.custemtimeleadutil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择器（旧名）
 * <p>
 * The wheel type that OnWheelsChangedListener and OnWheelsScrollListener name. No screen builds
 * one; it is the same wheel as RangeWheelView.
 */
public class WheelsView extends RangeWheelView {

    /**
     * This adds nothing. Drawing, touch and listeners are all inherited from RangeWheelView.
     */
    public WheelsView(Context context) {
        super(context);
    }

    public WheelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
