/*
 * Reads the default display's metrics from an activity once, in the constructor, and keeps the
 * pixel width, pixel height, density and density dpi in fields with getters and setters. The
 * setters only overwrite the stored numbers, and nothing re-reads the display afterwards.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class DateTimeHelper {

    private int screenWidth;
    private int screenHeight;
    private float density;
    private int densityDpi;
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Replacing the activity here does not refresh the metrics; they still describe the display
     * read at construction.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    /**
     * The activity must already have a window manager, because the metrics are read immediately
     * rather than lazily.
     */
    public DateTimeHelper(Activity activity) {
        this.activity = activity;
        initMetrics();
    }

    /**
     * Fills a fresh DisplayMetrics from the default display and copies four of its values, so the
     * fields keep a snapshot that rotation or later window changes won't update.
     */
    private void initMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
    }

}
