/*
 * Stand-in for Tencent XG push's settings (see XGPushManager): no registration ever succeeds
 * here, so there is no device token.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return null;
    }
}
