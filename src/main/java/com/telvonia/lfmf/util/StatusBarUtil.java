package com.telvonia.lfmf.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 * <p>
 * Screens draw their content under a translucent status bar and keep a placeholder view at the
 * top of their layout, sized here to the status bar height. The screens call the same two jobs
 * under many names:
 * <ul>
 * <li>(Activity): make the status bar translucent so the layout runs under it;</li>
 * <li>(Activity): switch the status bar icons to dark, for light title bars;</li>
 * <li>(Context, View): size the placeholder view to the status bar height.</li>
 * </ul>
 */
public class StatusBarUtil {

    private StatusBarUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // ---------------------------------------------------------------- translucent status bar

    /**
     * 设置透明状态栏，布局延伸到状态栏下面
     * On 5.0 and later the bar is drawn transparent by the window; on 4.4 the translucent flag is
     * used; earlier versions keep their normal status bar.
     */
    public static void setTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // While FLAG_TRANSLUCENT_STATUS is set, setStatusBarColor has no effect. It must be
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // OR-ing keeps flags already on the decor view, such as the light-status-bar flag from
            // setDarkFont. LAYOUT_FULLSCREEN lets content run under the bar. LAYOUT_STABLE keeps
            // the insets fixed when bars show or hide.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only when the window draws its own system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 cannot colour the bar. The translucent flag lays the content under a dimmed bar
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The one-line Activity methods below only call setTranslucent. Change behaviour there, not in
     * the aliases.
     */
    public static void setTranslucentStatus(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setStatusBarTranslucent(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTransparent(Activity activity) {
        setTranslucent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    // ---------------------------------------------------------------- dark status bar icons

    /**
     * 状态栏文字、图标设为深色（6.0 及以上），用于浅色标题栏；更早的版本无此能力，保持不变
     */
    public static void setDarkFont(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M).
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // On M and later this works only on a window that draws bar backgrounds without
        // FLAG_TRANSLUCENT_STATUS, which is the state setTranslucent leaves. Nothing here turns
        // the icons light again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * These three aliases only call setDarkFont.
     */
    public static void setLightMode(Activity activity) {
        setDarkFont(activity);
    }

    public static void setStatusBarDarkText(Activity activity) {
        setDarkFont(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setDarkFont(activity);
    }

    // ---------------------------------------------------------------- placeholder view

    /**
     * 获取状态栏高度（像素）
     * Read from the framework dimension; 25dp when the system does not have it.
     */
    public static int getStatusBarHeight(Context context) {
        // status_bar_height is a framework resource looked up by name. An id of 0 means it was not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // The fallback is 25dp in pixels, truncated, e.g. 75px at density 3.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 将占位 View 的高度设为状态栏高度
     * Before 4.4 the content does not go under the status bar, so the placeholder gets height 0.
     */
    public static void setStatusBarView(Context context, View statusView) {
        if (context == null || statusView == null) {
            return;
        }
        // This matches setTranslucent. Before 4.4 nothing is laid out under the bar, so a non-zero
        // height would leave a gap.
        int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(context) : 0;
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        if (params == null) {
            // MATCH_PARENT width is set only when the view has no params yet. Existing params keep
            // their type, width and margins.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // setLayoutParams requests a new layout. Changing params.height alone would not resize the
        // view on screen.
        statusView.setLayoutParams(params);
    }

    /**
     * The (Context, View) methods below only call setStatusBarView.
     */
    public static void setStatusBarPadding(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void setPadding(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void setStatusBarViewHeight(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void setStatusViewHeight(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void setStatusBarHeight(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void fitStatusView(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void fitStatusBarView(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void bindStatusView(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void addStatusBarView(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void initStatusBarView(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    /**
     * This overloads initStatusBar(Activity) by argument list. This version only sizes the view
     * and does not make the bar translucent; applyStatusBar below behaves the same way.
     */
    public static void initStatusBar(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }

    public static void applyStatusBar(Context context, View statusView) {
        setStatusBarView(context, statusView);
    }
}
