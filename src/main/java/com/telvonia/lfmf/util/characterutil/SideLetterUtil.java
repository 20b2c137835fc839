/*
 * Vertical index bar that splits its padded height into one equal cell per entry of LETTERS and
 * maps a touch's y position to a cell index. onTouchEvent updates choose and calls the listener
 * only when the index changes and is in range, then invalidates so onDraw paints that cell in the
 * selected colour and bold. Lifting or cancelling the touch resets choose to -1.
 */
package com.telvonia.lfmf.util.characterutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧边字母索引条
 * <p>
 * Draws "A" to "Z" and "#" from top to bottom. Touching or sliding over a letter tells the
 * listener that letter, once per change; the touched letter is highlighted while the finger is
 * down.
 */
public class SideLetterUtil extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#2E9E5B");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    /** Index of the letter under the finger, -1 when not touched. */
    private int choose = -1;

    public SideLetterUtil(Context context) {
        this(context, null);
    }

    public SideLetterUtil(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12sp, converted to pixels for this screen's density and font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float cellHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres each letter vertically in its cell, since top is negative and bottom positive;
        // for example, cellHeight 20, top -11 and bottom 3 put the baseline 14 below the cell's
        // top.
        float baselineOffset = (cellHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? COLOR_SELECTED : COLOR_NORMAL);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, a padded height of 540 and a touch 100 below the top padding give
        // 100/540*27 = 5, the letter F. A touch more than one cell above gives a negative index
        // and one below the bar gives 27 or more, both rejected below. Truncation toward zero maps
        // a touch less than one cell above the bar to A.
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the finger
                    // slides along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Moves within the same cell skip the callback, so the listener hears each letter
                // once per change.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Reports the lift as a click, then falls through to clear the highlight as a
                // cancel does.
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 触摸的字母改变时回调
     */
    public interface OnLetterTouchListener {
        void onTouchingLetterChanged(String s);
    }
}
