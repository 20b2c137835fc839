/*
 * Stand-in for RongCloud's IMKit (an outside messaging service, not served by any registry): only
 * the members the app calls. It holds no connection; connect() reports to the callback at once:
 * a missing token is refused, any other token is taken as the connected user's id.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    private static final RongIM instance = new RongIM();

    private static String appKey;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
        return RongIMClient.getInstance();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }
}
