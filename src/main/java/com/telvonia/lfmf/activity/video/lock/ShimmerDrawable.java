/*
 * Draws an animated gradient band that sweeps across its bounds. setConfig picks the blend mode,
 * builds a linear or radial shader sized from the config, and rebuilds a ValueAnimator whose every
 * update invalidates the drawable. Each draw reads the animator's fraction, rotates the shader by
 * the configured angle about the centre, and translates it across the bounds in one of four
 * directions. A bounds change rebuilds the shader and may auto-start the animation. Starting,
 * manual or automatic, needs a Callback attached, because redraws go through invalidateSelf.
 */
package com.telvonia.lfmf.activity.video.lock;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ShimmerDrawable extends Drawable {

    @Nullable
    private ShimmerConfig config;

    @Nullable
    private ValueAnimator animator;

    /**
     * One shared listener instance, so it can be detached from an old animator and attached to its
     * replacement in createAnimator.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidateSelf();
        }
    };

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private final Matrix matrix = new Matrix();

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    public void setConfig(@Nullable ShimmerConfig config) {
        this.config = config;
        if (this.config != null) {
            // SCREEN lightens whatever lies underneath, while SRC_IN keeps the shader only where
            // the destination already has pixels.
            paint.setXfermode(new PorterDuffXfermode(this.config.screenBlend ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.SRC_IN));
        }
        // The shader is built before the animator so that the redraw requested below has a shader
        // to draw with.
        updateShader();
        createAnimator();
        invalidateSelf();
    }

    public void start() {
        // Without a callback, invalidateSelf reaches no view, so starting would animate nothing
        // visible.
        if (animator == null || isAnimating() || getCallback() == null) {
            return;
        }
        animator.start();
    }

    public void stop() {
        if (animator == null || !isAnimating()) {
            return;
        }
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        final int w = bounds.width();
        final int h = bounds.height();
        // Kept at origin (0,0,w,h), so draw fills a w×h rect from the canvas origin whatever the
        // bounds offset is.
        this.bounds.set(0, 0, w, h);

        updateShader();
        autoStartIfNeeded();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (config == null || paint.getShader() == null) {
            return;
        }
        // The tilt widens the travel distance so the rotated band fully leaves the bounds at both
        // ends. Example: angle 20° gives tan ≈ 0.364; for 300×100 bounds, translateWidth = 300 +
        // 36.4 = 336.4.
        final float tiltTan = (float) Math.tan(Math.toRadians(config.angle));

        final float translateWidth = bounds.width() + tiltTan * bounds.height();
        final float translateHeight = bounds.height() + tiltTan * bounds.width();
        final float dx, dy;

        final float animatedValue = animator != null ? animator.getAnimatedFraction() : 0f;
        // Direction 1 sweeps top to bottom, 2 right to left, 3 bottom to top, and anything else
        // left to right. Example: at fraction 0.5 the default case gives dx = 0, which centres the
        // band.
        switch (config.direction) {
            case 1:
                dx = 0f;
                dy = lerp(-translateHeight, +translateHeight, animatedValue);
                break;
            case 2:
                dx = lerp(+translateWidth, -translateWidth, animatedValue);
                dy = 0f;
                break;
            case 3:
                dx = 0f;
                dy = lerp(+translateHeight, -translateHeight, animatedValue);
                break;
            default:
                dx = lerp(-translateWidth, +translateWidth, animatedValue);
                dy = 0f;
        }

        matrix.reset();
        // The rotation is about the centre and the translation is applied after it, so the sweep
        // moves along the screen axes rather than the tilted ones.
        matrix.setRotate(config.angle, bounds.width() / 2f, bounds.height() / 2f);
        matrix.postTranslate(dx, dy);

        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // No-op
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
        // No-op
    }

    @Override
    public int getOpacity() {
        // Reports OPAQUE only when the config is set and neither translucent nor screenBlend is
        // on; a null config also reports OPAQUE.
        return (config != null && (config.translucent || config.screenBlend)) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    private float lerp(float startValue, float endValue, float fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    private void createAnimator() {
        if (config == null) {
            return;
        }
        final boolean started;
        // Keeps the old animator's running state, then cancels it and detaches the listener so it
        // stops invalidating this drawable.
        if (animator != null) {
            started = animator.isStarted();
            animator.cancel();
            animator.removeAllUpdateListeners();
        } else {
            started = false;
        }

        animator = ValueAnimator.ofFloat(0f, 1f + config.delay / config.duration);
        animator.setRepeatMode(config.repeatMode);
        animator.setRepeatCount(config.repeatCount);
        // The delay is folded into each cycle's duration. Example: duration 1000 and delay 500
        // give a 1500 ms cycle.
        animator.setDuration(config.duration + config.delay);
        animator.addUpdateListener(updateListener);

        if (started) {
            animator.start();
        }
    }

    /**
     * Starts only when config.autoStart is set, a callback is attached and the animator is not
     * already running.
     */
    void autoStartIfNeeded() {
        if (animator == null || animator.isStarted() || config == null || !config.autoStart || getCallback() == null) {
            return;
        }
        animator.start();
    }

    private void updateShader() {
        final Rect bounds = getBounds();

        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();

        // Zero-size bounds or a null config leave the previous shader in place; if none was ever
        // set, draw returns early.
        if (boundsWidth == 0 || boundsHeight == 0 || config == null) {
            return;
        }

        final int width = config.scaledWidth(boundsWidth);
        final int height = config.scaledHeight(boundsHeight);

        final Shader shader;

        switch (config.shape) {
            default:

                // The linear gradient runs along the sweep axis: down the height for vertical
                // directions, across the width otherwise.
                final boolean vertical = config.direction == 1 || config.direction == 3;

                final int endX = vertical ? 0 : width;
                final int endY = vertical ? height : 0;

                shader = new LinearGradient(0, 0, endX, endY, config.colors, config.positions, Shader.TileMode.CLAMP);
                break;
            case 1:
                // The radius is max(w, h)/√2. Example: 200×100 gives 141.4.
                shader = new RadialGradient(/*centerX=*/width / 2f, /*centerY=*/height / 2f, (float) ((Math.max(width, height) / Math.sqrt(2d))), config.colors, config.positions, Shader.TileMode.CLAMP);
                break;
        }

        paint.setShader(shader);
    }
}
