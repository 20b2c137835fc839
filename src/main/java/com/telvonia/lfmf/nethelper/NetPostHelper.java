/*
 * Sends one JSON POST built from a string map and reports the outcome to a NetPostInterface
 * listener. execute checks connectivity, posts the map with the stored cookie and an
 * Accept-Language header, parses the reply with Gson into a NetResult of the caller's type, and
 * routes it to success or to fail with a numeric code. When the reply says the cookie is invalid,
 * a background login runs once and the same request is repeated. A second invalid cookie, or a
 * failed login, logs the user out and opens RegisterActivity.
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
import okhttp3.MediaType;

/**
 * describe :json方式Post请求
 */

public class NetPostHelper<T> implements HttpRequest {
    /**
     * 请求TAG
     **/
    private String TAG = "NetPostHelper";
    /**
     * 请求自定义TAG
     **/
    private String TAGE = "";
    private String url;
    public Context context;
    /**
     * Gson target for the whole reply. A type that is not a NetResult makes the assignment in
     * onResponse throw, and the catch turns that into fail code 1.
     */
    private Type type;
    private Map<String, String> map;
    /**
     * Passed to fail with code 3 when Gson yields null, as it does for an empty response body.
     */
    private String failString;
    private NetPostInterface<T> netPostInterface;
    /**
     * Set when a background login starts and never cleared. After one relogin attempt, any later
     * invalid-cookie reply on this instance logs out instead of retrying, which stops the retry
     * from looping.
     */
    private boolean isRequestLogin = false;
    /**
     * Parses replies only; the request body is serialized by a separate new Gson instance.
     */
    private Gson mGson = new Gson();


    /**
     * Only stores its arguments; nothing is sent until execute, and the same url, map and listener
     * are reused by the retry after relogin.
     */
    public NetPostHelper(Context context, String url,
                         Map<String, String> map, Type type, String TAGE, String failString,
                         NetPostInterface<T> netPostListener) {
        this.type = type;
        this.context = context;
        this.url = url;
        this.map = map;
        this.TAGE = TAGE;
        this.netPostInterface = netPostListener;
        this.failString = failString;
    }

    /**
     * Each call sends a fresh request, so calling it twice can deliver two callbacks to the
     * listener.
     */
    @Override
    public void execute() {
        requestNet();
    }

    /**
     * 获得数据
     */
    private void requestNet() {
        // Without a network, fail gets code 0 and no request is made. Codes: 0 no network, 1
        // transport or parse error, 2 refused reply with its own message, 3 null parse result.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The cookie is read from the Prefs key COOKIE, with an empty string when none is
            // stored, and it is read anew on each call. The retry after requestLoginNext therefore
            // sends the value current at that time.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("Cookie", Prefs.getInstance(context).getString("COOKIE", ""))
                    .addHeader("Accept-Language", new LanguageUtil(context).getAcceptLanguage())
                    .content(new Gson().toJson(map))
                    .build()
                    .execute(new RequestCallback(this) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, TAGE + "->>onError: Post请求服务器异常->" + e.getMessage());
                            // Transport errors give code 1 with the generic failure string; the
                            // exception text goes only to the log.
                            netPostInterface.fail(context.getResources().getString(R.string.net_failure), 1);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "onResponse: 网络请求成功-->" + response);
                            try {
                                NetResult<T> result = mGson.fromJson(response, type);
                                Log.d(TAG, TAGE + "->>onResponse:解析类-->" + result);
                                if (null == result) {
                                    netPostInterface.fail(failString, 3);

                                } else if (result.cookieIsInvalid()) {
                                    // Checked before isSuccess, so an invalid-cookie reply never
                                    // reaches the listener directly: it hears back only from the
                                    // retried request, and not at all on logout.
                                    Log.d(TAG, TAGE + "->>onResponse: cookie失效了");
                                    if (isRequestLogin) {
                                        logoutStartRegister();
                                    } else {
                                        requestLoginNext();
                                    }
                                } else if (result.isSuccess()) {
                                    netPostInterface.success(result);
                                } else {
                                    // Any other reply gives code 2 with the message taken from
                                    // getMsg.
                                    netPostInterface.fail(result.getMsg(), 2);
                                }
                            } catch (Exception e) {
                                // Exceptions thrown inside the listener's success or fail calls
                                // above are also caught here and reported as fail code 1.
                                Log.d(TAG, TAGE + "->>onResponse:Post数据解析出错 ");
                                netPostInterface.fail(context.getResources().getString(R.string.net_error), 1);
                            }
                        }
                    });
        } else {
            netPostInterface.fail(context.getResources().getString(R.string.net_no), 0);
        }
    }

    /**
     * 重新登陆
     */
    private void requestLoginNext() {
        // Set before the login starts, so the repeated requestNet in loginSuccess sends any
        // further invalid cookie straight to logout.
        isRequestLogin = true;
        BackStageLoginHelper reLoginHelper = new BackStageLoginHelper(context, new BackStageLoginListener() {
            @Override
            public void loginSuccess() {
                Log.d(TAG, "loginSuccess: 重新登陆成功之后返回");
                requestNet();
            }

            @Override
            public void loginFail() {
                logoutStartRegister();
            }
        });
        reLoginHelper.execute();
    }

    /**
     * 退出登录
     */
    private void logoutStartRegister() {
        new LoginManager(context).logout();
        // NEW_TASK is needed because context may not be an Activity. CLEAR_TASK, used with it,
        // drops the existing task so Back cannot return to the logged-in screens.
        context.startActivity(new Intent(context, RegisterActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * 连接融云服务器
     */
    private void connectRongServers(String token) {
        // On success it stores the returned id string under RONG_USER_ID. Token-incorrect and
        // error callbacks do nothing, so any id stored earlier stays in place.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                Prefs.getInstance(context).putValue("RONG_USER_ID", s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
