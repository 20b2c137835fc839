package com.telvonia.lfmf.activity.video.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;

/**
 * Slide to open: a thumb at the left end of a track, with a hint behind it. Dragging the thumb
 * reports each position through {@link SlideToggleListener#onSlide}; letting go past
 * {@link #OPEN_FRACTION} of the way puts it at the right end and calls
 * {@link SlideToggleListener#onSlideOpen}, letting go earlier springs it back. The thumb stays at
 * the end until {@link #reset()}.
 */
public class SlideToggleView extends FrameLayout {

    /**
     * How far, as a share of the track, the thumb must be dragged to open.
     */
    static final float OPEN_FRACTION = 0.8f;

    private final ImageView thumbView;
    private final TextView hintText;
    private SlideToggleListener slideToggleListener;
    private float downX;
    private boolean dragging;
    private boolean open;

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set in XML is kept. The default track is used only when none is given.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.slide_toggle_track);
        }
        hintText = new TextView(context);
        hintText.setText(R.string.slide_toggle_hint);
        hintText.setTextColor(getResources().getColor(R.color.slide_toggle_hint_text));
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        thumbView = new ImageView(context);
        thumbView.setImageResource(R.drawable.slide_toggle_thumb);
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The thumb takes the full height and starts at the left edge. Its movement is done
        // through translationX only.
        addView(thumbView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setSlideToggleListener(SlideToggleListener slideToggleListener) {
        this.slideToggleListener = slideToggleListener;
    }

    /**
     * Puts the thumb back at the start, so that the view can be slid again.
     */
    public void reset() {
        open = false;
        dragging = false;
        // Stops a spring-back still running, so it cannot move the thumb after it has been reset.
        thumbView.animate().cancel();
        thumbView.setTranslationX(0);
        hintText.setAlpha(1f);
    }

    private int maxLeft() {
        // Never negative. When the thumb is as wide as the content area, this is 0 and the view
        // cannot open.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - thumbView.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch goes to this view's onTouchEvent, never to the hint or the thumb.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once open, touches are ignored until reset().
        if (open || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide.
                float x = event.getX();
                // getLeft() already includes the left padding, so this is the thumb's current left
                // edge on screen.
                float thumbLeft = thumbView.getLeft() + thumbView.getTranslationX();
                dragging = x >= thumbLeft && x <= thumbLeft + thumbView.getWidth();
                // Keeps the offset under the finger. For a press at x = 30 with the thumb at
                // offset 10, downX is 20, and a move to x = 50 gives offset 30.
                downX = x - thumbView.getTranslationX();
                // Stops a spring-back still running, so a press can catch the thumb mid-way.
                thumbView.animate().cancel();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(event.getX() - downX);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a lift can open. A cancelled gesture always springs back.
                    release(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                // Up and cancel are consumed even when no drag was in progress.
                return true;
            default:
                return dragging;
        }
    }

    private void moveThumb(float left) {
        int max = maxLeft();
        int clamped = (int) Math.max(0, Math.min(max, left));
        thumbView.setTranslationX(clamped);
        // Integer percent. With offset 150 and max 200 it is 75, and the hint fades to alpha 0.25.
        int percent = max == 0 ? 0 : clamped * 100 / max;
        hintText.setAlpha(1f - percent / 100f);
        if (slideToggleListener != null) {
            slideToggleListener.onSlide(this, clamped, max, percent);
        }
    }

    private void release(boolean lifted) {
        int max = maxLeft();
        // With max 200 the thumb must be at offset 160 or more when lifted.
        if (lifted && max > 0 && thumbView.getTranslationX() >= max * OPEN_FRACTION) {
            open = true;
            thumbView.setTranslationX(max);
            hintText.setAlpha(0f);
            if (slideToggleListener != null) {
                slideToggleListener.onSlideOpen(this);
            }
        } else {
            thumbView.animate().translationX(0).setDuration(200).start();
            hintText.setAlpha(1f);
        }
    }

    public interface SlideToggleListener {

        /**
         * The thumb was let go near the end of the track.
         */
        void onSlideOpen(SlideToggleView slideToggleView);

        /**
         * The thumb moved: its offset from the start, the largest offset, and the offset in percent.
         */
        void onSlide(SlideToggleView slideToggleView, int left, int maxLeft, int percent);
    }
}
