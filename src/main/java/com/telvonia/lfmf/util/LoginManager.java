/*
 * Keeps the signed-in user's session in Prefs and ties it to the Rong IM connection. Saving a
 * login writes the user id, cookie, group id, nickname and photo URL, then, when a token is
 * present, stores it and connects, and the connect success callback stores the IM user id. Logout
 * clears push notifications, blanks those keys and many more, and logs out of the IM client.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.bean.LoginInfoBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;

public class LoginManager {

    /**
     * Key names for first-run and login-state flags; LOGIN_STATUS_KEY and FIRST_LOGIN_KEY hold the
     * same strings as the like-named Prefs constants.
     */
    public static final String FIRST_ENTER_KEY = "FIRST_ENTER_LFMF_APP";
    public static final String LOGIN_STATUS_KEY = "LOGIN_STATUS";
    public static final String FALICITY_NO_KEY = "FALICITY_NO";
    public static final String FALICITY_YES_KEY = "FALICITY_YES";
    public static final String FIRST_LOGIN_APPLY_KEY = "FIRST_LOGIN_APPLY";
    public static final String FIRST_LOGIN_KEY = "FIRST_LOGIN";

    /**
     * Context used by logout, saveLoginInfo, clearMid and the connect callbacks to reach Prefs.
     */
    private Context context;

    /**
     * Set by saveLoginInfoWithHandler from its argument.
     */
    private Handler handler;


    public LoginManager(Context context) {
        this.context = context;

    }

    /**
     * Ends the session on the caller's thread: each Prefs write commits synchronously, and the IM
     * logout runs last, after the stored token and ids are blanked.
     */
    public void logout() {
        try {
            // Notification clearing is best effort; any exception is ignored so the rest of logout
            // still runs.
            RongPushClient.clearAllNotifications(context);
        } catch (Exception e) {
        }

        Prefs.getInstance(context).getValue("USER_MOBILE", "");


        Prefs.getInstance(context).putValue(Prefs.COOKIE, "");
        Prefs.getInstance(context).putValue(Prefs.MID, "");
        Prefs.getInstance(context).putValue(Prefs.MID_NAME, "");

        Prefs.getInstance(context).putValue(Prefs.ESTATE_ID, "");
        // Stored as an int, unlike most keys here, so readers must fetch it with getInt or an
        // Integer default.
        Prefs.getInstance(context).putValue(Prefs.DEVICE_NUM, -1);
        Prefs.getInstance(context).putValue(Prefs.CONVERSATION, "");
        Prefs.getInstance(context).putValue(Prefs.USER_MOBILE, "");

        Prefs.getInstance(context).putValue("SHARE_MID", "");
        Prefs.getInstance(context).putValue(Prefs.ESTATE_NAME, "");
        Prefs.getInstance(context).putValue(Prefs.LOGIN_STATUS_KEY, Prefs.FIRST_LOGIN_KEY);
        Prefs.getInstance(context).putValue(Prefs.USER_NAME, "");

        Prefs.getInstance(context).putValue(Prefs.USER_PHONE, "");
        Prefs.getInstance(context).putValue(Prefs.PASSWORD, "");
        Prefs.getInstance(context).putValue(Prefs.PASSWORD_TYPE, 0);
        Prefs.getInstance(context).putValue(Prefs.DEVICE_TYPE, "");
        Prefs.getInstance(context).putValue(Prefs.DEVICE_ID, "");
        Prefs.getInstance(context).putValue(Prefs.LOGIN_STATUS, "");
        Prefs.getInstance(context).putValue(Prefs.CITY, "");
        Prefs.getInstance(context).putValue(Prefs.DEVICE_NUMBER, "");

        Prefs.getInstance(context).putValue(Prefs.SP_NO_DATA, "");
        Prefs.getInstance(context).putValue(Prefs.MODIFY_DEVICE_INFO, "");
        Prefs.getInstance(context).putValue(Prefs.GET_DEVICE_LIST, "");

        Prefs.getInstance(context).putValue(Prefs.RONG_TOKEN, "");
        Prefs.getInstance(context).putValue(Prefs.RONG_USER_ID, "");
        Prefs.getInstance(context).putValue(Prefs.RONG_GROUP_ID, "");

        Prefs.getInstance(context).putValue(Prefs.NICK_NAME, "");
        Prefs.getInstance(context).putValue(Prefs.RONG_PHOTO, "");
        Prefs.getInstance(context).putValue(Prefs.M_USER_ID, "");

        RongIMClient.getInstance().logout();
    }


    /**
     * Each getter chain is dereferenced directly, so the bean, its login bean, its data and its
     * cookie bean must all be non-null.
     */
    public void saveLoginInfo(LoginInfoBean loginInfoBean) {
        this.handler = handler;
        Prefs.getInstance(context).putValue(Prefs.M_USER_ID, loginInfoBean.getLoginBean().getData().getUserId());
        Prefs.getInstance(context).putValue(Prefs.COOKIE, loginInfoBean.getCookieBean().getCookie());
        Prefs.getInstance(context).putValue(Prefs.RONG_USER_ID, null);
        Prefs.getInstance(context).putValue(Prefs.RONG_GROUP_ID, loginInfoBean.getLoginBean().getData().getGroupId());
        Prefs.getInstance(context).putValue(Prefs.NICK_NAME, loginInfoBean.getLoginBean().getData().getNickname());
        // The photo URL is the configured COMMON_IMG_URL base followed by the photo path from the
        // login data, joined as is with no separator added.
        Prefs.getInstance(context).putValue(Prefs.RONG_PHOTO, ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + loginInfoBean.getLoginBean().getData().getPhoto());
        // Concatenating with "" turns the token into text whatever its type, so only a token whose
        // text is empty skips storing and connecting.
        if (!TextUtils.isEmpty("" + loginInfoBean.getLoginBean().getData().getToken())) {
            Prefs.getInstance(context).putValue(Prefs.RONG_TOKEN, loginInfoBean.getLoginBean().getData().getToken());
            // The token is read back from Prefs rather than passed on; commit has already written
            // it, so the read sees the new value.
            connectRong(Prefs.getInstance(context).getString(Prefs.RONG_TOKEN, null));
        }

    }

    /**
     * Same writes as saveLoginInfo, but Prefs is reached through the given context and the handler
     * goes to the connection so a rejected token can be reported. Prefs opens its file from a
     * context only on first use.
     */
    public void saveLoginInfoWithHandler(Handler handler, Context context, LoginInfoBean loginInfoBean) {
        this.handler = handler;
        Prefs.getInstance(context).putValue(Prefs.M_USER_ID, loginInfoBean.getLoginBean().getData().getUserId());
        Prefs.getInstance(context).putValue(Prefs.COOKIE, loginInfoBean.getCookieBean().getCookie());
        Prefs.getInstance(context).putValue(Prefs.RONG_USER_ID, null);
        Prefs.getInstance(context).putValue(Prefs.RONG_GROUP_ID, loginInfoBean.getLoginBean().getData().getGroupId());
        Prefs.getInstance(context).putValue(Prefs.NICK_NAME, loginInfoBean.getLoginBean().getData().getNickname());
        Prefs.getInstance(context).putValue(Prefs.RONG_PHOTO, ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + loginInfoBean.getLoginBean().getData().getPhoto());
        if (!TextUtils.isEmpty("" + loginInfoBean.getLoginBean().getData().getToken())) {
            Prefs.getInstance(context).putValue(Prefs.RONG_TOKEN, loginInfoBean.getLoginBean().getData().getToken());
            connectRongWithHandler(Prefs.getInstance(context).getString(Prefs.RONG_TOKEN, null), handler);
        }
    }

    /**
     * Blanks only the MID key and leaves the rest of the session in place.
     */
    public void clearMid() {
        Prefs.getInstance(context).putValue(Prefs.MID, "");

    }


    /**
     * Pushes the stored Rong user id, user name and photo into Rong IM's user info cache; any
     * exception, such as one from a missing stored value, is dropped.
     */
    private void refreshRongUserInfo() {
        try {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(Prefs.getInstance(context).getString(Prefs.RONG_USER_ID, null), Prefs.getInstance(context).getString(Prefs.USER_NAME, null), Uri
                    .parse(Prefs.getInstance(context).getString(Prefs.RONG_PHOTO, null))));
        } catch (Exception e) {
        }
    }


    /**
     * On success the returned user id is stored under RONG_USER_ID; errors are ignored; an
     * incorrect token sends an empty message with what 1009 to the handler, if one was given, so
     * receivers must match that code.
     */
    public void connectRongWithHandler(String token, final Handler handler) {
        Log.e("app_m-------", "===token====");
        RongIM.connect(token,
                /*
                 * 连接融云服务器。
                 */
                new RongIMClient.ConnectCallback() {
                    /*
                     * 连接融云服务器成功
                     */
                    @Override
                    public void onSuccess(String userId) {
                        saveRongUserId(userId);

                    }

                    /*
                     * 连接融云服务器错误
                     */
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    /*
                     * 连接融云服务器，token 不正确
                     */
                    @Override
                    public void onTokenIncorrect() {
                        if (null != handler) {
                            Log.e("app_", "======================================token=================================================================");
                            // 通知 token 不正确
                            handler.sendEmptyMessage(1009);
                        }
                    }


                    public void saveRongUserId(String userId) {
                        Prefs.getInstance(context).putValue(Prefs.RONG_USER_ID, userId);
                    }
                });
    }
    /**
     * Same connection as connectRongWithHandler without a handler: the user id is stored on
     * success and both error callbacks do nothing.
     */
    public void connectRong(String token) {
        RongIM.connect(token,
                /*
                 * 连接融云服务器。
                 */
                new RongIMClient.ConnectCallback() {
                    /*
                     * 连接融云服务器成功
                     */
                    @Override
                    public void onSuccess(String userId) {
                        saveRongUserId(userId);

                    }

                    /*
                     * 连接融云服务器错误
                     */
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    /*
                     * 连接融云服务器，token 不正确
                     */
                    @Override
                    public void onTokenIncorrect() {

                    }

                    public void saveRongUserId(String userId) {
                        Prefs.getInstance(context).putValue(Prefs.RONG_USER_ID, userId);
                    }
                });
    }
}
