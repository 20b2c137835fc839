package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * Callback fired when a RangeWheelView's value changes, given old and new values.
 */
public interface OnRangeWheelChangedListener {

    void onChanged(RangeWheelView wheel, int oldValue, int newValue);
}
