/*
 * Sends a GET carrying the stored cookie and the app language, then reports the outcome to the
 * caller's Handler as a Message. Add parameters with addParam before calling execute, because the
 * params map is passed to the builder when the request is built. execute checks connectivity
 * first. A reply whose code is 599 goes to the handler as what 599; any other reply is parsed into
 * responseClass and sent with successWhat. Failures come back as 1000001, 1000002 or 1000003.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public class CookieGetRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    /**
     * LinkedHashMap keeps the parameters in addParam order; a repeated key replaces the old value
     * but keeps its first position.
     */
    private Map<String, String> params;
    public Class<T> responseClass;
    private String tag;
    private String logMessage;

    public CookieGetRequest(Context context, Handler handler, String url,
                          int successWhat, int requestId, Class<T> responseClass, String tag, String logMessage) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.successWhat = successWhat;
        this.requestId = requestId;
        this.responseClass = responseClass;
        this.tag = tag;
        this.logMessage = logMessage;
        this.params = new LinkedHashMap<String, String>();
    }

    @Override
    public void execute() {

        // When offline, no request is made and the handler gets 1000001 with arg1 left at 0.
        if (NetworkUtil.isNetworkAvailable(context)) {

            // With no saved cookie the Cookie header is still added, with an empty value.
            OkHttpUtils.get().url(url).params(params)
                    .addHeader("Cookie", Prefs.getInstance(context).getString("COOKIE",""))
                    .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                    .build()
                    .execute(new RequestCallback(this) {

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                if (DebugUtil.isDebug(context)){
                                    Log.i(tag, logMessage + "请求失败了");
                                }

                                Message msg = new Message();
                                // Transport failures send 1000002 with requestId in arg1; any
                                // exception while reporting is swallowed.
                                msg.what = 1000002;
                                msg.arg1 = requestId;
                                handler.sendMessage(msg);
                            } catch (Exception e1) {
                            }
                        }

                        public void handleResponse(String response, int id) {
                            try {
                                // 判断是否登陆失效
                                Map failMap = new Gson().fromJson(response, Map.class);
                                // The value is compared through toString, so only a code whose
                                // string form is exactly 599 matches; the message carries
                                // httpHelper instead of parsed data.
                                if (failMap.containsKey("code") && failMap.get("code").toString().equals("599")) {

                                    if (DebugUtil.isDebug(context)) {
                                        Log.i(tag, logMessage + "登录失效");
                                    }

                                    Message msg = new Message();
                                    msg.what = 599;
                                    msg.arg1 = requestId;
                                    msg.obj = httpHelper;
                                    handler.sendMessage(msg);

                                } else {

                                    if (DebugUtil.isDebug(context)) {
                                        Log.i(tag, logMessage + "请求成功了---" + response);
                                    }

                                    // The body is parsed a second time, now into responseClass;
                                    // the handler gets it as Object and must cast it by
                                    // successWhat.
                                    Object data = new Gson().fromJson(response, responseClass);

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
            msg.what = 1000001;
            handler.sendMessage(msg);
        }

    }

    /**
     * Returns this as a raw type so calls chain into execute.
     */
    public CookieGetRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

}
