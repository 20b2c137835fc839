package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * Callbacks marking when a RangeWheelView starts and finishes scrolling.
 */
public interface OnRangeWheelScrollListener {

    void onScrollingStarted(RangeWheelView wheel);

    void onScrollingFinished(RangeWheelView wheel);

}
