package com.telvonia.lfmf.activity.video.lock;

import android.animation.ValueAnimator;

/**
 * Settings read by ShimmerDrawable: how the highlight band looks and how it moves. The defaults
 * give a soft white band sweeping left to right once a second, tilted by 20 degrees, repeating
 * without end.
 */
public class ShimmerConfig {

    /**
     * true: the band brightens what is under it (SCREEN); false: it only keeps existing pixels
     * (SRC_IN).
     */
    public boolean screenBlend = false;
    public boolean translucent = true;
    public boolean autoStart = true;
    /**
     * Tilt of the band in degrees.
     */
    public float angle = 20f;
    /**
     * 1 down, 2 left, 3 up, any other value right.
     */
    public int direction = 0;
    /**
     * 1 radial, any other value linear.
     */
    public int shape = 0;
    /**
     * Pause after each sweep, in ms.
     */
    public long delay = 0L;
    /**
     * Length of one sweep, in ms.
     */
    public long duration = 1000L;
    public int repeatMode = ValueAnimator.RESTART;
    /**
     * With RESTART, every sweep starts again from the start side.
     */
    public int repeatCount = ValueAnimator.INFINITE;
    /**
     * Each color pairs with the position at the same index, so both arrays keep the same length.
     * Alpha 0x4C is about 30 %.
     */
    public int[] colors = {0x4CFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x4CFFFFFF};
    /**
     * Faded from 0.25 to 0.75, with full white only in the thin middle from 0.4995 to 0.5005.
     */
    public float[] positions = {0.25f, 0.4995f, 0.5005f, 0.75f};

    /**
     * Width of the gradient for a drawable of the given width: the band spans the whole width.
     */
    public int scaledWidth(int width) {
        return width;
    }

    /**
     * Height of the gradient for a drawable of the given height: the band spans the whole height.
     */
    public int scaledHeight(int height) {
        return height;
    }
}
