package com.telvonia.lfmf.util.custemtimeleadutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * <p>
 * Shows the adapter's items in a column of {@link #VISIBLE_ITEMS} rows with the current item in
 * the middle row, between two lines. Dragging up or down moves the current item one step for each
 * row height dragged; a drag that ends more than half a row past a step takes that step too. A
 * cyclic wheel wraps from the last item to the first; otherwise it stops at the ends. Every change
 * of the current item, by touch or by {@link #setCurrentItem}, is reported to the changing
 * listeners with the old and the new index.
 */
public class RangeWheelView extends View {

    /** 可见的行数，当前项在中间 */
    private static final int VISIBLE_ITEMS = 5;

    private static final int COLOR_CURRENT = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#AAAAAA");
    private static final int COLOR_LINE = Color.parseColor("#DDDDDD");

    /**
     * 字体大小（像素）。Set by DateTimePicker from the screen height; 0 or less uses the default of
     * 16sp.
     */
    public int textSize;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private final List<OnRangeWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int defaultTextSize;

    /** Finger position of the last touch event, and how far the rows are dragged off centre. */
    private float lastTouchY;
    private float scrollOffset;

    public RangeWheelView(Context context) {
        this(context, null);
    }

    public RangeWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * The current index is kept; DateTimePicker clamps it itself when a month gets shorter.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A half-finished drag must not carry over to new items. requestLayout is needed because
        // the width depends on the adapter's getMaxLength.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter wraps round on a cyclic wheel and is ignored otherwise, as is
     * any index while there is no adapter.
     */
    public void setCurrentItem(int index) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again notifies no one.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnRangeWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnRangeWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating a copy lets a listener add or remove listeners inside onChanged without a
        // ConcurrentModificationException.
        for (OnRangeWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int getEffectiveTextSize() {
        // textSize is a plain field, so assigning it does nothing by itself. The new size shows at
        // the next measure or draw.
        return textSize > 0 ? textSize : defaultTextSize;
    }

    private int getItemHeight() {
        // Example: 16sp at density 2 is 32px text, so rows are 64px and the wheel is 320px tall.
        return getEffectiveTextSize() * 2;
    }

    /** Text of the row `offset` rows from the current one, or null for an empty row. */
    private String getItemText(int offset) {
        int count = getItemCount();
        if (count == 0) {
            return null;
        }
        // setAdapter keeps the index, so after a shorter adapter it can point past the end. The
        // clamp keeps drawing inside the items without changing currentItem.
        int index = Math.min(currentItem, count - 1) + offset;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(getEffectiveTextSize());
        // Width is the widest item in "0" widths plus two for margin: maxLength 4 gives six digit
        // widths. With no adapter it allows for two characters.
        int maxLength = adapter == null ? 2 : Math.max(1, adapter.getMaxLength());
        int desiredWidth = (int) (textPaint.measureText("0") * (maxLength + 2))
                + getPaddingLeft() + getPaddingRight();
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(getEffectiveTextSize());
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // Lines above and below the current row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This offset centres the text vertically on y instead of sitting it on its baseline.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // With 5 rows, half is 3, one row beyond each visible edge. Rows sliding in during a drag
        // are then already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            String text = getItemText(offset);
            if (text == null) {
                continue;
            }
            float y = centerY + offset * itemHeight + scrollOffset;
            textPaint.setColor(offset == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty leaves the touch to the parent.
        if (!isEnabled() || getItemCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scrollOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset accumulates across moves. Each full row dragged becomes one step
                // below, and the remainder stays as the visual offset.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Dragging down brings the previous item to the middle, dragging up the next.
                while (scrollOffset >= itemHeight) {
                    // At the end of a non-cyclic wheel the offset is zeroed, so the rows do not
                    // slide past the last item.
                    if (!step(-1)) {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset <= -itemHeight) {
                    if (!step(1)) {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Snap on release: with 64px rows, an offset of 40 is past 32, so the previous
                // item is taken.
                if (scrollOffset > itemHeight / 2f) {
                    step(-1);
                } else if (scrollOffset < -itemHeight / 2f) {
                    step(1);
                }
                scrollOffset = 0;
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

    /** Moves the current item by delta; false when a non-cyclic wheel is already at that end. */
    private boolean step(int delta) {
        int count = getItemCount();
        int target = currentItem + delta;
        // These are the same bounds setCurrentItem uses to ignore an index. Checking here lets the
        // drag loop stop instead of spinning.
        if (!cyclic && (target < 0 || target >= count)) {
            return false;
        }
        setCurrentItem(target);
        return true;
    }
}
