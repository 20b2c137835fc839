/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush, an outside push service, not served by
 * any registry): only the members the app calls. A device token comes only from XG's servers,
 * which are not reachable here, so registration reports failure to the callback.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "XG push service not reachable");
        }
    }
}
