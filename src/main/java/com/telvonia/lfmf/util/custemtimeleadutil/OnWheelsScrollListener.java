package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * Callbacks marking when a WheelsView starts and finishes scrolling.
 */
public interface OnWheelsScrollListener {

  void onScrollingStarted(WheelsView wheel);

  void onScrollingFinished(WheelsView wheel);

}
