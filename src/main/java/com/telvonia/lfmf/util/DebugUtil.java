/*
 * Reports whether the running app was built debuggable by testing the debuggable bit of the
 * application info flags; a null context or missing application info counts as not debuggable.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 是否为可调试（debug）构建，用来决定是否打印请求日志
 */
public class DebugUtil {

    private DebugUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
