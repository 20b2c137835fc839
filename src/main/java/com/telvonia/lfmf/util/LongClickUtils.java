/*
 * Fires a long-click listener after a chosen delay by installing a touch listener that schedules a
 * runnable on the given handler. A press arms the timer, and lifting, cancelling or moving more
 * than 50 pixels from the press point disarms it. The touch listener returns true for every event,
 * so the view's own click and long-click handling no longer sees touches.
 */
package com.telvonia.lfmf.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按点击事件(处理长按与延时比较短的点击冲突问题)
 */
public class LongClickUtils {
    private static final String TAG = "LongClickUtils";

    public static void setDelayedLongClick(final Handler handler, final View view, final long delay, final View.OnLongClickListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // Distance limit in pixels, tested separately on each axis against the press point.
            private int touchSlop = 50;
            private int downX;
            private int downY;

            private Runnable longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onLongClick(view);
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Any timer left from an earlier press is dropped before arming a new one,
                        // so only one long click fires per press.
                        handler.removeCallbacks(longPressRunnable);
                        downX = currentX;
                        downY = currentY;
                        handler.postDelayed(longPressRunnable, delay);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longPressRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: press at (100, 100), move to (151, 100): 51 > 50 cancels;
                        // moving back inside does not re-arm.
                        if (Math.abs(downX - currentX) > touchSlop || Math.abs(downY - currentY) > touchSlop) {
                            handler.removeCallbacks(longPressRunnable);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
