package com.telvonia.lfmf.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    private DensityUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp 转 px，四舍五入为整数
     */
    public static int dip2px(Context context, int dp) {
        // Math.round rounds halves up, so 1.5px becomes 2.
        return Math.round(dpToPx(context, dp));
    }

    /**
     * dp 转 px，不取整
     */
    public static float dpToPx(Context context, float dp) {
        // Density is pixels per dp, e.g. 2.0 at 320 dpi, so 24dp gives 48px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
