/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, an outside sign-in service, not served
 * by any registry): only the members the app calls. WeChat's app is not part of this build, so
 * the API starts no sign-in: registering and sending answer false (not done).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** The app id is taken as the app leaves it and reaches no server. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
