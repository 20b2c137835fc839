/*
 * Static helpers that switch an activity window into or out of full-screen mode and report whether
 * the current orientation is portrait. The enter and exit helpers set and clear the same two
 * window flags in opposite directions, so calling them in pairs returns the window to its earlier
 * state.
 */
package com.telvonia.lfmf.activity.video;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {
    public static void setNoTitleFullScreen(Activity act) {
        // requestWindowFeature must be called before the activity sets its content view, so this
        // belongs early in onCreate.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitFullScreen(Activity act) {
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        // The full-screen bit is cleared through the attributes, and then layout-no-limits is
        // cleared, undoing both flags that enterFullScreen sets.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().setAttributes(params);
        act.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    public static void enterFullScreen(Activity act) {
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        params.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().setAttributes(params);
        act.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    public static boolean isPortrait(Context mContext) {
        boolean isPortrait = true;
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT; any
        // other value, such as undefined, keeps the default of true.
        if (mContext.getResources().getConfiguration().orientation == 2) {
            isPortrait = false;
        } else if (mContext.getResources().getConfiguration().orientation == 1) {
            isPortrait = true;
        }
        return isPortrait;
    }
}
