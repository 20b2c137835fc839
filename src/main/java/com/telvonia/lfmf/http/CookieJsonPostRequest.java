/*
 * Posts body as JSON and reports the result to the caller's Handler, adding the stored cookie only
 * when one is saved. execute checks connectivity and then reads the COOKIE preference to choose
 * between two request builders, which differ only in the Cookie header. Both builders get the same
 * callback logic. A reply whose code is 599 goes to the handler as what 599; anything else is
 * parsed into responseClass and sent with successWhat. Failures surface as 1000001 when offline,
 * 1000002 on transport errors and 1000003 when parsing or reporting throws.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class CookieJsonPostRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    /**
     * Held by reference and serialized only when execute runs, so changes the caller makes to the
     * map before then are sent.
     */
    private Map<String, Object> body;
    public Class<T> responseClass;
    private String tag;
    private String logMessage;

    public CookieJsonPostRequest(Context context, Handler handler, String url,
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

            // This line always logs whether a cookie is stored, even when debug logging is off.
            Log.i(tag, logMessage + !TextUtils.isEmpty(Prefs.getInstance(context).getString("COOKIE",null)));

            // 不带cookie的post
            if (TextUtils.isEmpty(Prefs.getInstance(context).getString("COOKIE",null))) {

                // TextUtils.isEmpty treats both null and an empty cookie as absent, so this branch
                // sends no Cookie header at all, while GetRequest sends an empty one. A null body
                // is serialized by Gson as the text null.
                OkHttpUtils.postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                        .content(new Gson().toJson(body))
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
                                    // Transport failures send 1000002 with no requestId, so arg1
                                    // stays 0.
                                    msg.what = 1000002;
                                    handler.sendMessage(msg);
                                }catch (Exception ex){
                                }
                            }

                            public void handleResponse(String response, int id) {
                                try {
                                    // 判断是否登陆失效
                                    Map failMap = new Gson().fromJson(response, Map.class);
                                    // A body that is not a JSON object throws here, and so does an
                                    // empty one, since Gson returns null for it; both are reported
                                    // as 1000003.
                                    if (failMap.containsKey("code") && failMap.get("code").toString().equals("599")) {

                                        if (DebugUtil.isDebug(context)){
                                            Log.i(tag, logMessage + "登录失效");
                                        }

                                        Message msg = new Message();
                                        // Only a code whose toString is exactly 599 reaches this
                                        // branch; the message carries httpHelper instead of parsed
                                        // data.
                                        msg.what = 599;
                                        msg.arg1 = requestId;
                                        msg.obj = httpHelper;
                                        handler.sendMessage(msg);

                                    } else {

                                        if (DebugUtil.isDebug(context)) {
                                            Log.i(tag, logMessage + "请求成功了---" + response);
                                        }

                                        // Parsed again into responseClass; the handler receives it
                                        // as Object and picks its type by successWhat.
                                        Object data = new Gson().fromJson(response, responseClass);

                                        Message msg = new Message();
                                        msg.what = successWhat;
                                        msg.arg1 = requestId;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    Message msg = new Message();
                                    // Any exception during parsing or reporting ends as 1000003
                                    // without requestId.
                                    msg.what = 1000003;
                                    handler.sendMessage(msg);
                                }
                            }
                        });
            } else {

                // The cookie is read from preferences again for the header; the earlier isEmpty
                // check has already ruled out null and empty values.
                OkHttpUtils.postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .addHeader("Cookie", Prefs.getInstance(context).getString("COOKIE",null))
                        .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                        .content(new Gson().toJson(body))
                        .build()
                        .execute(new RequestCallback(this) {

                            // This callback repeats the cookieless branch's handling line for
                            // line, so a change to one must be made to both to keep the two paths
                            // alike.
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
                                    // Same as the other branch: 1000002 with arg1 left at 0.
                                    msg.what = 1000002;
                                    handler.sendMessage(msg);
                                } catch (Exception ex) {
                                }


                            }

                            public void handleResponse(String response, int id) {
                                try {
                                    // 判断是否登陆失效
                                    Map failMap = new Gson().fromJson(response, Map.class);
                                    // The 599 test and its message match the cookieless branch.
                                    if (failMap.containsKey("code") && failMap.get("code").toString().equals("599")) {

                                        if (DebugUtil.isDebug(context)){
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

                                        // A successful reply is parsed into responseClass and sent
                                        // with successWhat, as in the other branch.
                                        Object data = new Gson().fromJson(response, responseClass);

                                        Message msg = new Message();
                                        msg.what = successWhat;
                                        msg.arg1 = requestId;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    Message msg = new Message();
                                    // Parse or reporting failures send 1000003 without requestId.
                                    msg.what = 1000003;
                                    handler.sendMessage(msg);
                                }
                            }
                        });

            }
        } else {
            // When offline, 1000001 is sent before any preference is read or any request is built.
            Message msg = new Message();
            msg.what = 1000001;
            handler.sendMessage(msg);
        }
    }

}
