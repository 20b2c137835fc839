package com.telvonia.lfmf.util;

import android.content.Context;

/**
 * 图片服务器缩略图后缀
 * <p>
 * The image host serves a resized copy when the path ends in "!width!height" in pixels (the
 * screens that use a fixed size write it the same way, e.g. "!257!171"). Callers pass the size
 * the image is shown at in dp; it is turned into pixels for this screen, so a dense screen asks
 * for a sharper copy. The five names are the ones the screens use.
 */
public class ImageSizeUtil {

    private ImageSizeUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getSizeSuffix(Context context, int widthDp, int heightDp) {
        // The context is dereferenced here, so it must not be null.
        float density = context.getResources().getDisplayMetrics().density;
        // Math.max(1, ...) keeps a zero or negative size from asking for "!0!0". For example, 100
        // x 60 dp at density 3.0 gives "!300!180".
        int width = Math.max(1, Math.round(widthDp * density));
        int height = Math.max(1, Math.round(heightDp * density));
        return "!" + width + "!" + height;
    }

    public static String getSizeParam(Context context, int widthDp, int heightDp) {
        return getSizeSuffix(context, widthDp, heightDp);
    }

    public static String getResizeSuffix(Context context, int widthDp, int heightDp) {
        return getSizeSuffix(context, widthDp, heightDp);
    }

    public static String getImageSize(Context context, int widthDp, int heightDp) {
        return getSizeSuffix(context, widthDp, heightDp);
    }

    public static String getImageSuffix(Context context, int widthDp, int heightDp) {
        return getSizeSuffix(context, widthDp, heightDp);
    }
}
