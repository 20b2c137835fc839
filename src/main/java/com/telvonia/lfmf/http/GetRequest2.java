/*
 * Sends a GET request with query parameters and an Accept-Language header through OkHttpUtils. It
 * reports the outcome to the caller's Handler as a Message. A body whose code is 599 is sent as
 * what 599, with this request as obj. Any other body is parsed with Gson into responseClass and
 * sent as successWhat with successArg. A transport error becomes 1000002, a parse failure 1000003,
 * and no network 1000001, in which case no request is made.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Get请求(有鉴权功能)
 */

public class GetRequest2<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int successArg;
    public Class<T> responseClass;
    private String logTag;
    private String logDesc;

    /**
     * LinkedHashMap keeps parameters in the order they were added, so the query string follows the
     * addParam calls.
     */
    private Map<String, String> params;

    public GetRequest2(Context context, Handler handler, String url, int successWhat, int successArg, Class<T> responseClass,
                       String logTag, String logDesc) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.successWhat = successWhat;
        this.successArg = successArg;
        this.responseClass = responseClass;
        this.logTag = logTag;
        this.logDesc = logDesc;
        params = new LinkedHashMap<>();
    }

    /**
     * Returns this so calls can be chained before execute; adding the same key again replaces the
     * earlier value.
     */
    public GetRequest2 addParam(String key, String param) {
        params.put(key, param);
        return this;
    }

    @Override
    public void execute() {
        // 检查网络连接
        if (NetworkUtil.isNetworkAvailable(context)) {

            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .addHeader("Accept-Language", new LanguageUtil(context).getAcceptLanguage())
                    .build()
                    .execute(new RequestCallback(this) {
                        @Override
                        public void onResponse(String response, int id) {
                            handleSuccess(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                if (DebugUtil.isDebug(context)) {
                                    Log.i(logTag, logDesc + "请求失败了");
                                }
                                Message message = new Message();
                                message.what = 1000002;// 访问失败
                                // arg1 tells the caller which request failed, so one handler can
                                // serve several requests.
                                message.arg1 = successArg;
                                handler.sendMessage(message);
                            } catch (Exception ex) {

                            }
                        }

                        public void handleSuccess(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                Map map = gson.fromJson(response, Map.class);
                                // Gson reads a JSON number in a raw Map as a Double, so a numeric
                                // 599 becomes "599.0"; only a code sent as the string "599" takes
                                // this branch.
                                if (map.containsKey("code") && map.get("code").toString().equals("599")) {
                                    if (DebugUtil.isDebug(context)) {
                                        Log.i(logTag, logDesc + "登录失效");
                                    }

                                    // 登录失效，重新登录
                                    Message message = new Message();
                                    message.what = 599;
                                    message.arg1 = successArg;
                                    // httpHelper is this GetRequest2 instance, passed in through
                                    // the RequestCallback constructor, so the receiver gets the
                                    // request that hit the expiry.
                                    message.obj = httpHelper;
                                    handler.sendMessage(message);
                                } else {
                                    if (DebugUtil.isDebug(context)) {
                                        Log.i(logTag, logDesc + "请求成功了---" + response);
                                    }
                                    // The body is parsed a second time, now into the caller's
                                    // type; a JSON shape that does not fit throws and ends in
                                    // 1000003.
                                    T data = gson.fromJson(response, responseClass);

                                    Message message = new Message();
                                    message.what = successWhat;
                                    message.arg1 = successArg;
                                    message.obj = data;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception ex) {
                                // This message carries no arg1, so the caller cannot tell which
                                // request's reply was malformed.
                                Message message = new Message();
                                message.what = 1000003;// 返回值异常
                                handler.sendMessage(message);
                            }
                        }
                    });

        } else {
            // Only a message is queued here; it is handled later on the Handler's thread.
            Message message = new Message();
            message.what = 1000001;// 没有网络了
            handler.sendMessage(message);
        }
    }
}
