/*
 * Stand-in for Tencent XG push's settings (see XGPushManager): the device token is the one XG's
 * servers gave on the last successful registration, and null before that.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static String token;

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return token;
    }
}
