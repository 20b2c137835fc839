/*
 * Draws in three passes on one shared Paint: the background ring, then the progress arc over it,
 * then the centred percentage text. Setters store a value and request a redraw. Only setProgress
 * may be called off the UI thread, since it uses postInvalidate while the others use invalidate.
 */
package com.telvonia.lfmf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0-100) with the percentage written in the middle: a full ring in the circle
 * colour, and on it an arc in the progress colour that starts at the top and runs clockwise.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    /**
     * Shared by all three passes, so each pass sets the style, width and colour it needs. The text
     * pass leaves FILL behind, and the next draw's ring pass overrides it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.GREEN;
    private int textColor = Color.DKGRAY;
    private float textSize = 40;
    private float roundWidth = 10;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // The stroke is centred on the path, so half its width is taken off to keep the ring
        // inside the view: a 200×200 view with width 10 gives radius 95.
        float radius = Math.min(centreX, centreY) - roundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(centreX, centreY, radius, paint);

        paint.setColor(cricleProgressColor);
        arcBounds.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // Starts at −90°, the top, and sweeps clockwise in proportion: progress 25 gives 360 × 25
        // / 100 = 90°.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        String percent = progress + "%";
        // ascent is negative and descent positive, so this moves the baseline until the box
        // between them is centred on centreY.
        float baseline = centreY - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(percent, centreX, baseline, paint);
    }

    /**
     * Values outside 0-100 are clamped. May be called from a timer thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }
}
