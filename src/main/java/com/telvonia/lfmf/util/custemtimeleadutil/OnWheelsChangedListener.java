package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * Callback fired when a WheelsView value changes, given old and new values.
 */
public interface OnWheelsChangedListener {

    void onChanged(WheelsView wheel, int oldValue, int newValue);
}
