/*
 * Gives a TextView a pill-shaped background. If the layout's background is a plain colour, the
 * constructor copies that colour into a GradientDrawable and installs it, and every size change
 * sets that drawable's corner radius to half the new height.
 */
package com.telvonia.lfmf.view.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Label on a pill-shaped background: a plain colour background set in the layout is redrawn with
 * corners of half the view's height.
 */
@SuppressLint("AppCompatCustomView")
public class RoundTextView extends TextView {

    private final GradientDrawable roundBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable background = getBackground();
        // Other backgrounds, such as images or selectors, are left as they are and get no
        // rounding.
        if (background instanceof ColorDrawable) {
            roundBackground.setColor(((ColorDrawable) background).getColor());
            setBackground(roundBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes both ends semicircles; for example, a view 40 px tall gets a
        // radius of 20.
        roundBackground.setCornerRadius(h / 2f);
    }
}
