package com.telvonia.lfmf.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 设置 View 的宽高（像素）
 */
public class ViewLayoutUtil {

    private ViewLayoutUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Keeps the view's own LayoutParams type (and so its margins and weights), changing only the
     * width and height.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Width and height may be MATCH_PARENT or WRAP_CONTENT as well as pixels. A view with
            // no params gets plain ViewGroup params.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params requests a new layout. Assigning the fields alone would not resize
        // the view.
        view.setLayoutParams(params);
    }

    public static void setLayoutSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }
}
