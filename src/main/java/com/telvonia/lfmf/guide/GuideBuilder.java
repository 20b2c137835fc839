package com.telvonia.lfmf.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvonia.lfmf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: dims the screen, cuts a highlight around one view and shows a tip next to it.
 * Each step is one view; a tap goes on to the next step, and after the last one the guide goes
 * away and the dismiss listener is told. The overlay is laid over the window that holds the
 * anchor view (or the activity's window when no anchor is set).
 */
public class GuideBuilder {

    private final Activity activity;
    private final List<Step> steps = new ArrayList<>();
    private View anchor;
    private boolean cancelable = true;
    private GuideCallbacks.GuideDismissListener dismissListener;
    /**
     * Set by show(). It counts as showing only while it has a parent.
     */
    private Overlay overlay;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Same as {@link #anchor(View)}.
     */
    public GuideBuilder setAnchor(View anchor) {
        return anchor(anchor);
    }

    /**
     * Adds a step that highlights the view with id {@code targetViewId} and shows the layout
     * {@code tipLayout} placed by {@code tipStyle}.
     */
    public GuideBuilder addStep(int targetViewId, int tipLayout, GuideCallbacks.Highlight highlight,
                                GuideCallbacks.TipStyle tipStyle) {
        steps.add(new Step(targetViewId, tipLayout, highlight, tipStyle));
        return this;
    }

    /**
     * Same as {@link #addStep}.
     */
    public GuideBuilder addGuidePage(int targetViewId, int tipLayout, GuideCallbacks.Highlight highlight,
                                     GuideCallbacks.TipStyle tipStyle) {
        return addStep(targetViewId, tipLayout, highlight, tipStyle);
    }

    /**
     * false: the back key does not close the guide, only going through its steps does.
     */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setDismissListener(GuideCallbacks.GuideDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Same as {@link #setDismissListener}.
     */
    public GuideBuilder setOnDismissListener(GuideCallbacks.GuideDismissListener dismissListener) {
        return setDismissListener(dismissListener);
    }

    /**
     * Ends the building; the guide is ready for {@link #show()}.
     */
    public GuideBuilder build() {
        return this;
    }

    /**
     * Lays the overlay over the window at the first step. Does nothing without steps or while
     * the guide is already showing.
     */
    public void show() {
        // An overlay with a parent means the guide is showing already. A second one would stack on
        // top.
        if (steps.isEmpty() || (overlay != null && overlay.getParent() != null)) {
            return;
        }
        // The root of the anchor's window, so the guide covers that window. The cast needs that
        // root to be a ViewGroup.
        View root = anchor != null ? anchor.getRootView() : activity.getWindow().getDecorView();
        // A new overlay each time, so the steps start over from the first.
        overlay = new Overlay(activity);
        ((ViewGroup) root).addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.showStep(0);
        // The overlay needs focus to receive the back key in dispatchKeyEvent.
        overlay.requestFocus();
    }

    /**
     * Takes the overlay away without telling the dismiss listener. Safe to call more than once.
     */
    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * The listener is told only from here: after the last step, or on the back key when
     * cancelable. dismiss() alone stays silent.
     */
    private void finish() {
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private static class Step {
        final int targetViewId;
        final int tipLayout;
        final GuideCallbacks.Highlight highlight;
        final GuideCallbacks.TipStyle tipStyle;

        Step(int targetViewId, int tipLayout, GuideCallbacks.Highlight highlight, GuideCallbacks.TipStyle tipStyle) {
            this.targetViewId = targetViewId;
            this.tipLayout = tipLayout;
            this.highlight = highlight;
            this.tipStyle = tipStyle;
        }
    }

    /**
     * The dimmed layer with the highlight cut out and the current step's tip on it.
     */
    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF targetBounds = new RectF();
        private final int dimColor;
        private int stepIndex;
        private View tipView;

        Overlay(Context context) {
            super(context);
            dimColor = context.getResources().getColor(R.color.guide_dim);
            // CLEAR sets the pixels it draws over to transparent, which turns the shape into a
            // hole.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A layer of its own, so that CLEAR erases only the dim colour.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setWillNotDraw(false);
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        /**
         * Replaces the previous step's tip. onLayout then places the new tip and onDraw redoes the
         * cut-out.
         */
        void showStep(int index) {
            stepIndex = index;
            if (tipView != null) {
                removeView(tipView);
            }
            // Inflated with the overlay as parent only for its layout params, not attached.
            // addView does that next.
            tipView = LayoutInflater.from(getContext()).inflate(steps.get(index).tipLayout, this, false);
            addView(tipView);
            requestLayout();
            invalidate();
        }

        /**
         * Fills targetBounds in overlay coordinates. Returns false when the view is not found or
         * not laid out yet (width 0). Example: target at y 300 and overlay at y 50 in the window
         * give top 250.
         */
        private boolean findTarget() {
            // Looked up in the activity's views, even when the overlay sits on an anchor's other
            // window.
            View target = activity.findViewById(steps.get(stepIndex).targetViewId);
            if (target == null || target.getWidth() == 0) {
                return false;
            }
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            targetBounds.set(left, top, left + target.getWidth(), top + target.getHeight());
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (tipView == null) {
                return;
            }
            // With a target the step's style places the tip. Without one the tip is centred on the
            // overlay.
            if (findTarget()) {
                steps.get(stepIndex).tipStyle.place(tipView, targetBounds, getWidth(), getHeight());
            } else {
                tipView.setX((getWidth() - tipView.getMeasuredWidth()) / 2f);
                tipView.setY((getHeight() - tipView.getMeasuredHeight()) / 2f);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dim first, then cut. CLEAR can only erase what is already in the layer.
            canvas.drawColor(dimColor);
            if (findTarget()) {
                steps.get(stepIndex).highlight.draw(canvas, targetBounds, clearPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_UP moves on, so one tap is one step. Down and move are still consumed
            // below.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (stepIndex + 1 < steps.size()) {
                    showStep(stepIndex + 1);
                } else {
                    finish();
                }
            }
            // Nothing under the guide gets the touch.
            return true;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The back key is always consumed while the guide shows. Only its release closes the
            // guide, so it closes once.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
