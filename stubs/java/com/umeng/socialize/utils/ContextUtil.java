/*
 * Stand-in for Umeng's context holder (see com.umeng.socialize.ShareAction): the package of the
 * context handed to UMConfigure.init; null before that, as in the SDK.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
