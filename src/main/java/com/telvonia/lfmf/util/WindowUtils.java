/*
 * Toggles an activity's full-screen and status-bar window flags and reports screen orientation.
 * enterFullScreen requests a window feature, which Android allows only before the activity's
 * content is set.
 */
package com.telvonia.lfmf.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置窗口属性的Util
 */
public class WindowUtils {


    /**
     * 进入全屏
     *
     * @param activity Activity对象
     */
    public static void enterFullScreen(Activity activity) {
        // 设置窗体的标志（全屏）
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示状态栏
     *
     * @param activity Activity对象
     */
    public static void showStatusBar(Activity activity) {
        WindowManager.LayoutParams param = activity.getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the other flags; the change takes effect when
        // the attributes are written back.
        param.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(param);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 隐藏状态栏
     *
     * @param activity Activity对象
     */
    public static void hideStatusBar(Activity activity) {
        WindowManager.LayoutParams param = activity.getWindow().getAttributes();
        // Sets the full-screen bit, and the no-limits flag lets the window extend outside the
        // screen.
        param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(param);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 判断当前屏幕方向
     *
     * @param context 环境
     * @return true为竖屏
     */
    public static boolean isPortrait(Context context) {
        // Starts at true, so any orientation that is neither landscape nor portrait, such as
        // undefined, counts as portrait.
        boolean flag = true;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /* 横屏 */
            flag = false;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            /* 竖屏 */
            flag = true;
        }
        return flag;
    }
}
