/*
 * Callback through which a player fragment reports full-screen changes and resets to its host.
 */
package com.telvonia.lfmf.activity.video;

public interface FullScreenListener {
    void onFullScreenChanged(boolean isFullScreen);
    void onPlayerReset();
}
