/*
 * Logs in again in the background with the credentials and device data saved in Prefs, which
 * NetGetHelper does after a request finds the session cookie expired. loginNet posts a JSON body
 * to ServerConfig.USER_Login, and LoginCookieIntercept stores the new cookie before onResponse
 * parses a NetResult<NetUser>. On success the user fields go into Prefs, the listener is told, and
 * a non-empty IM token starts a RongIM connection whose onSuccess fills RONG_USER_ID. A network
 * error, a failed result or a parse exception logs the user out and restarts at RegisterActivity
 * as a fresh task.
 */
package com.telvonia.lfmf.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.http.HttpRequest;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.bean.NetUser;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BackStageLoginHelper implements HttpRequest {

    private String TAG = "BackStageLoginHelper";
    private Context context;

    /**
     * Parses login responses only; the request body is serialized with a separate Gson instance.
     */
    private Gson mGson;
    private BackStageLoginListener backStageLoginListener;

    public BackStageLoginHelper(Context context, BackStageLoginListener backStageLoginListener) {
        this.context = context;
        this.backStageLoginListener = backStageLoginListener;
        mGson = new Gson();
    }


    @Override
    public void execute() {
        // Lets callers run the login through the HttpRequest interface, as NetGetHelper does after
        // a cookie expiry.
        loginNet();
    }


    public void loginNet() {
        // These three push tokens default to null rather than to empty strings like the fields
        // below.
        String HUA_WEI_TOKEN = Prefs.getInstance(context).getValue("HUA_WEI_TOKEN", null);
        String XM_TOKEN = Prefs.getInstance(context).getValue("XM_TOKEN", null);
        String GT_TOKEN = Prefs.getInstance(context).getValue("GT_TOKEN", null);
        Map<String, Object> map = new HashMap<>();
        map.put("app", 0);
        map.put("username", Prefs.getInstance(context).getString("USER_NAME", ""));
        map.put("password", Prefs.getInstance(context).getString("PASSWORD", ""));
        map.put("deviceId", Prefs.getInstance(context).getString("DEVICE_ID", ""));
        // Stored as an int and sent as its decimal string, e.g. 1 becomes "1".
        map.put("passType", "" + Prefs.getInstance(context).getInt("PASSWORD_TYPE", 0));
        // Brand is trimmed and upper-cased, e.g. " acme" becomes "ACME".
        map.put("deviceManufacturer", Build.BRAND.trim().toUpperCase());
        map.put("deviceType", Build.MODEL);
        map.put("xingeToken", Prefs.getInstance(context).getString("XINGE_TOKEN", ""));
        map.put("huaweiToken", HUA_WEI_TOKEN);
        map.put("xiaomiToken", XM_TOKEN);
        map.put("getuiToken", GT_TOKEN);
        // When offline, the method returns without sending a request or calling the listener.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Using LoginCookieIntercept as the callback saves the returned session cookie while
            // the body is read, before onResponse runs.
            OkHttpUtils.postString()
                    .url(ServerConfig.USER_Login)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                    .content(new Gson().toJson(map))
                    .build()
                    .execute(new LoginCookieIntercept() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, "onError: 重新登陆失败--->" + e);
                            // Any transport failure ends the session: stored login state is
                            // cleared and the app restarts at registration.
                            logoutStartRegister();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "onResponse: 重新登陆成功");
                            try {
                                // The anonymous TypeToken keeps the generic NetResult<NetUser> so
                                // that Gson fills getData() with a NetUser.
                                Type mUserNetResultType = new TypeToken<NetResult<NetUser>>() {
                                }.getType();
                                NetResult<NetUser> result = mGson.fromJson(response, mUserNetResultType);
                                if (result.isSuccess()) {
                                    NetUser user = result.getData();
                                    Log.d(TAG, "onResponse: 用户登录成功--->" + user.toString());
                                    // RONG_USER_ID is cleared here and written again only when the
                                    // IM connection reports success below.
                                    Prefs.getInstance(context).putValue("M_USER_ID", user.getUserId());//个人用户
                                    Prefs.getInstance(context).putValue("RONG_USER_ID", null);//融云用户
                                    Prefs.getInstance(context).putValue("RONG_GROUP_ID", user.getGroupId());//群组
                                    Prefs.getInstance(context).putValue("NICK_NAME", user.getNickname());//昵称
                                    // Photo path is appended to the configured COMMON_IMG_URL
                                    // base, e.g. base B and photo a.png give B followed by a.png.
                                    Prefs.getInstance(context).putValue("RONG_PHOTO", ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + user.getPhoto());//头像
                                    // The listener fires before the IM connection starts, so a
                                    // repeated request does not wait for RongIM.
                                    backStageLoginListener.loginSuccess();
                                    // A null or empty token skips both saving RONG_TOKEN and
                                    // connecting.
                                    if (!TextUtils.isEmpty(user.getToken())) {
                                        Prefs.getInstance(context).putValue("RONG_TOKEN", user.getToken());
                                        connectRongServers(user.getToken());
                                    }

                                } else {
                                    logoutStartRegister();
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "onResponse:Post数据解析出错 ");
                                // Malformed JSON, a null result or a null data object all throw
                                // inside the try and end here in logout.
                                logoutStartRegister();
                            }
                        }
                    });
        }
    }

    /**
     * NEW_TASK is required because context may not be an Activity, and CLEAR_TASK drops the
     * existing back stack so the user cannot go back into logged-in screens.
     */
    private void logoutStartRegister() {
        new LoginManager(context).logout();
        context.startActivity(new Intent(context, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    private void connectRongServers(String token) {

        // Connection is asynchronous; its outcome only reaches the log and Prefs, never
        // backStageLoginListener.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查 1.
             * Token是否过期，如果过期您需要向 App Server 重新请求一个新的 Token 2. token对应的appKey和工程里设置的appKey是否一致
             */
            @Override
            public void onTokenIncorrect() {
                // Only logged, so RONG_USER_ID stays null from the earlier login write.
                Log.d(TAG, "onTokenIncorrect");
            }

            /**
             * 连接融云成功
             * @param userId 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userId) {
                Prefs.getInstance(context).putValue("RONG_USER_ID", userId);
                Log.d(TAG, "onSuccess: 融云登录成功");
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "onError: 融云在登录错误时会SDK会重新建立连接");
            }
        });
    }

}
