/*
 * Runs one GET request with query parameters, the saved session cookie and the device language,
 * and parses the body into NetResult<T> using the Type the caller supplies. Success passes the
 * whole result to NetPostInterface, and a server refusal passes its message. When the server
 * reports an expired cookie, it re-logs in through BackStageLoginHelper and repeats the same
 * request. A second expiry logs the user out and opens RegisterActivity. isRequestLogin is never
 * reset, so each instance retries at most once.
 */
package com.telvonia.lfmf.nethelper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.http.HttpRequest;
import com.telvonia.lfmf.http.RequestCallback;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;

public class NetGetHelper<T> implements HttpRequest {

    private String TAG = "NetPostHelper";
    private String TAGE = "";
    /**
     * Given to Gson as is; it must describe a NetResult type, or the assignment to NetResult<T>
     * throws inside the try and is reported as net_error.
     */
    private  Type type;
    public Context context;
    private  String url;
    private  Map<String,String> map;
    private Gson mGson = new Gson();
    private NetPostInterface<T> netPostInterface;
    /**
     * Becomes true once a re-login has been attempted, so a second cookie expiry goes to logout
     * instead of looping.
     */
    private boolean isRequestLogin = false;

    /**
     * Message sent to the listener when the body parses to null, e.g. an empty response body.
     */
    private String failString;

    /**
     * @param context
     * @param url                请求地址
     * @param map                请求参数
     * @param type               请求返回类型  如：new TypeToken<NetResult<NewsItem>>() {}.getType()，
     * @param TAGE               输出日志标志
     * @param netPostInterface   请求结果监听器
     */



    public NetGetHelper(Context context, String url, Map<String, String> map, Type type, String TAGE, String failString, NetPostInterface<T> netPostInterface) {
        this.context = context;
        this.type = type;
        this.url = url;
        this.map = map;
        this.TAGE = TAGE;
        this.netPostInterface = netPostInterface;
        this.failString =failString;
    }

    @Override
    public void execute() {

        requestNet();
    }

    /**
     * 请求网络
     */
    private void requestNet() {

        // When offline, the listener gets net_no with code 0 and no request is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The Cookie header is read from Prefs on every call, so the retry after re-login
            // carries the cookie that LoginCookieIntercept just stored.
            OkHttpUtils.get()
                    .url(url)
                    .params(map)
                    .addHeader("Cookie", Prefs.getInstance(context).getString("COOKIE", ""))
                    .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                    .build()
                    .execute(new RequestCallback(this) {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            Log.d(TAG, TAGE + "->>>onError:请求服务器异常->" + e.getMessage());
                            // Transport errors report net_failure with code 1.
                            netPostInterface.fail(context.getResources().getString(R.string.net_failure), 1);
                        }
                        @Override
                        public void onResponse(String response, int id) {

                            Log.d(TAG, TAGE + "->>>onResponse:网络请求成功->" + response);
                            try {
                                NetResult<T> result = mGson.fromJson(response, type);
                                if (result == null) {
                                    netPostInterface.fail(failString, 3);
                                }else {
                                    Log.d(TAG, TAGE + "->>>onResponse:类-->" + result.toString());
                                    // Checked before isSuccess, so an expired session never
                                    // reaches the listener as a plain failure; it triggers the
                                    // single retry or a logout instead.
                                    if (result.cookieIsInvalid()) {//是否過期
                                        Log.d(TAG, TAGE + "->>>onResponse: cookie失效了");
                                        if (isRequestLogin) {
                                            logoutStartRegister();
                                        } else {
                                            requestLoginNext();
                                        }
                                    } else if (result.isSuccess()) {
                                        T t = result.getData();
                                        Log.d(TAG, "onResponse: " + t);
                                        // The whole NetResult is passed, not only the data read
                                        // just above.
                                        netPostInterface.success(result);
                                    } else {
                                        // A server refusal reports its own message with code 2.
                                        netPostInterface.fail(result.getMsg(), 2);
                                    }
                                }
                            } catch (Exception e) {

                            // Parse errors, and any exception thrown by the listener callbacks
                            // above, report net_error with code 1.
                            Log.d(TAG, TAGE + "->>>onResponse:GET数据解析出错 -->" + e);
                            netPostInterface.fail(context.getResources().getString(R.string.net_error), 1);
                        }
                    }
                });
        } else {
            netPostInterface.fail(context.getResources().getString(R.string.net_no), 0);

        }
    }


    /**
     * 登录后再次请求该接口
     */
    private void requestLoginNext() {
        // Set before the login starts, so if the repeated request meets another expiry it logs
        // out.
        isRequestLogin = true;
        Log.d(TAG, TAGE + "->>>requestLoginNext: 进行重新登录");
       // Login runs asynchronously; on success requestNet re-runs with the same url, map and
       // listener. On its own failures BackStageLoginHelper already logs out and opens
       // RegisterActivity.
       new BackStageLoginHelper(context, new BackStageLoginListener() {
           @Override
           public void loginSuccess() {
               requestNet();
           }

           @Override
           public void loginFail() {
               logoutStartRegister();

           }
       }).execute();
    }

    /**
     * Clears login state and restarts at RegisterActivity as a new task with the back stack
     * dropped, the same as BackStageLoginHelper does.
     */
    private void logoutStartRegister() {
        Log.d(TAG, TAGE + "->>>logoutStartRegister:跳转到注册界面 ");
        new LoginManager(context).logout();
        context.startActivity(new Intent(context, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    /**
     * Stores the IM user id in Prefs when the RongIM connection succeeds; token and connection
     * errors are ignored.
     */
    private void connectRongServers(String token) {

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查 1.
             * Token是否过期，如果过期您需要向 App Server 重新请求一个新的 Token 2. token对应的appKey和工程里设置的appKey是否一致
             */
            @Override
            public void onTokenIncorrect() {
            }

            /**
             * 连接融云成功
             * @param userId 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userId) {
                Prefs.getInstance(context).putValue("RONG_USER_ID", userId);
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }



}
