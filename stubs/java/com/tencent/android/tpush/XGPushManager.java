/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, an outside push service, not served by
 * any registry): only the members the app calls. A device token comes only from XG's servers,
 * which are not reachable here: registration reports failure to the callback, unless a test or a
 * run has handed in the token those servers would give (serverToken); then it succeeds with it.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private static String serverToken;

    /** The token XG's servers give this device when it next registers (null: they cannot be reached). */
    public static void serverToken(String token) {
        serverToken = token;
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        XGPushConfig.token = serverToken;
        if (callback != null) {
            if (serverToken == null) {
                callback.onFail(null, -1, "XG push service not reachable");
            } else {
                callback.onSuccess(serverToken, 0);
            }
        }
    }
}
