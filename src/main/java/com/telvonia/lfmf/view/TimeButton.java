package com.telvonia.lfmf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.telvonia.lfmf.R;

/**
 * SMS-code button that counts down once it has been pressed: it is disabled and shows the seconds
 * left, then shows its own text again and can be pressed once more.
 */
@SuppressLint("AppCompatCustomView")
public class TimeButton extends Button {

    /**
     * Length of one countdown, in seconds.
     */
    private static final int COUNT_SECONDS = 60;

    /**
     * Posts to the main looper so each tick changes the button on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence normalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown: 60 is shown at the start, 1 after 59 s, and at
            // 60 s the button resets.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                finishCountDown();
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts a 60 s countdown. A press while one is running starts nothing new: the button is
     * disabled then.
     */
    public void startCountDown() {
        // A count above 0 means a countdown is running. finishCountDown() sets it back to 0.
        if (secondsLeft > 0) {
            return;
        }
        // This text is put back when the count ends, so text set during the countdown is
        // overwritten.
        normalText = getText();
        secondsLeft = COUNT_SECONDS;
        setEnabled(false);
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Same as {@link #startCountDown()}; ThirdLoginBoundActivity calls it by this name.
     */
    public void startCountdown() {
        startCountDown();
    }

    private void showSecondsLeft() {
        setText(getContext().getString(R.string.time_button_count_down, secondsLeft));
    }

    private void finishCountDown() {
        // Cancels the pending tick when the countdown ends early, from onDetachedFromWindow.
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A screen that goes away mid-count leaves no tick behind.
        if (secondsLeft > 0) {
            finishCountDown();
        }
        super.onDetachedFromWindow();
    }
}
