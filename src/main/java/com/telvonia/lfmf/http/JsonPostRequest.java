/*
 * Posts body as JSON without a cookie and turns the reply into a LoginInfoBean that holds both the
 * session cookie and the parsed LoginBean. A CookieCallback captures Set-Cookie while reading the
 * body, and handleResponse then checks the success field. When that field starts with 0, the
 * session is either ended with a restart at RegisterActivity or, if the tag names that screen, the
 * refusal is passed to the handler. Any other reply is treated as a successful login and sent with
 * successWhat.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.bean.CookieBean;
import com.telvonia.lfmf.bean.LoginBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.LogoutBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class JsonPostRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    /**
     * Held by reference and serialized only when execute runs.
     */
    private Map<String, Object> body;
    public Class<T> responseClass;
    private String tag;
    private String logMessage;

    public JsonPostRequest(Context context, Handler handler, String url,
                           int successWhat, int requestId, Class<T> responseClass, Map<String, Object> body, String tag, String logMessage) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.successWhat = successWhat;
        this.requestId = requestId;
        this.responseClass = responseClass;
        this.body = body;
        this.tag = tag;
        this.logMessage = logMessage;
    }

    @Override
    public void execute() {

        if (NetworkUtil.isNetworkAvailable(context)) {

            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                    .content(new Gson().toJson(body))
                    .build()
                    .execute(new CookieCallback(this) {

                        // CookieCallback hands over the String returned by readBodyAndCookie as an
                        // Object, so this cast matches what parseNetworkResponse produced.
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((String) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            if (DebugUtil.isDebug(context)){
                                Log.i(tag, logMessage + "请求失败了");
                            }

                            Message msg = new Message();
                            // Transport failures send 1000002 without requestId, so arg1 stays 0.
                            msg.what = 1000002;
                            handler.sendMessage(msg);
                        }

                        public void handleResponse(String response, int id) {
                            try {
                                // 判断是否登陆失效
                                Map failMap = new Gson().fromJson(response, Map.class);
                                // In a Map, Gson reads JSON numbers as Double, so success 0
                                // becomes 0.0 and its first character is 0, while 1 gives 1.0; a
                                // string starting with 0 also matches. A missing success key
                                // counts as success, and an empty string value makes substring
                                // throw, which ends as 1000003.
                                if (failMap.containsKey("success") && ((failMap.get("success") + "").substring(0, 1)).equals("0")) {

                                    // 重新登录页
                                    if (!tag.contains("RegisterActivity")) {

                                        // 退出登录
                                        GetRequest getRequest = new GetRequest<>(context, handler, ServerConfig.LOGOUT,
                                                10069, 10069, LogoutBean.class, tag, "退出登录");
                                        // A logout is sent first, using the user and device ids
                                        // that are still stored, before logout clears them.
                                        getRequest.addParam("userId", Prefs.getInstance(context).getString("M_USER_ID", ""))
                                                .addParam("deviceId", Prefs.getInstance(context).getString("DEVICE_ID", ""))
                                                .execute();


                                        // The toast is shown only on the path where the tag does
                                        // not name RegisterActivity.
                                        ErrorToast.showError(context, context.getResources().getString(R.string.account_logout_kickout_exception));
                                        // 清除登陆信息
                                        LoginManager manager = new LoginManager(context);
                                        // On this path the handler gets no message about the login
                                        // itself; only the logout GET reports back, as 10069. The
                                        // restart intent uses NEW_TASK with CLEAR_TASK, which
                                        // empties the current task so that RegisterActivity is the
                                        // only screen left, and NEW_TASK also lets a non-Activity
                                        // context start it.
                                        manager.logout();

                                        // 重新登录
                                        context.startActivity(new Intent(context, RegisterActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    } else {
                                        // A refused login on the register screen goes to its 10009 case, which shows the server's message.
                                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                                        Message msg = new Message();
                                        msg.what = successWhat;
                                        msg.arg1 = requestId;
                                        // The cookie part is null here, so the handler's 10009
                                        // case has to accept a LoginInfoBean without a CookieBean.
                                        msg.obj = new LoginInfoBean(null, loginBean);
                                        handler.sendMessage(msg);
                                    }

                                } else {

                                    if (DebugUtil.isDebug(context)) {
                                        Log.i(tag, logMessage + "请求成功了---" + response);
                                    }

                                    // This line logs whether a cookie arrived even when debug
                                    // logging is off.
                                    Log.i(tag, logMessage + "cookie---" + (responseCookie != null));

                                    // Only the text before the first semicolon is kept, which
                                    // drops the cookie's attributes: for example, SID=abc; Path=/
                                    // gives SID=abc. With no Set-Cookie header, responseCookie is
                                    // null, the split throws and the handler gets 1000003.
                                    String[] allCookie = responseCookie.split(";");
                                    CookieBean cookieBean = new CookieBean(allCookie[0]);
                                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                                    LoginInfoBean data = new LoginInfoBean(cookieBean, loginBean);

                                    Message msg = new Message();
                                    msg.what = successWhat;
                                    msg.arg1 = requestId;
                                    msg.obj = data;
                                    handler.sendMessage(msg);
                                }

                            } catch (Exception e) {
                                Message msg = new Message();
                                // This failure message carries no requestId.
                                msg.what = 1000003;
                                handler.sendMessage(msg);
                            }
                        }
                    });
        } else {
            Message msg = new Message();
            // When offline, nothing is posted and the handler gets 1000001.
            msg.what = 1000001;
            handler.sendMessage(msg);
        }
    }

}
