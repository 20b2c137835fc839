/*
 * Serializes the params map to JSON with Gson and posts it as the UTF-8 body, with an
 * Accept-Language header. The result goes to the caller's Handler as a Message. A reply parsed
 * into responseClass is sent as successWhat and successArg. A transport error becomes 1000002, a
 * parse failure 1000003, and no network 1000001. The response code is not checked for 599, so any
 * body that parses reaches the caller as an ordinary success.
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

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Post请求无鉴权(json字符串)
 */

public class PostRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int successArg;
    public Class<T> responseClass;
    /**
     * Serialized as a whole into the request body; a null map is written by Gson as the JSON text
     * null.
     */
    private Map<String, Object> params;
    private String logTag;
    private String logDesc;

    public PostRequest(Context context, Handler handler, String url, int successWhat, int successArg,
                       Class<T> responseClass, Map<String, Object> params, String logTag, String logDesc) {

        this.context = context;
        this.handler = handler;
        this.url = url;
        this.successWhat = successWhat;
        this.successArg = successArg;
        this.responseClass = responseClass;
        this.params = params;
        this.logTag = logTag;
        this.logDesc = logDesc;
    }

    @Override
    public void execute() {
        // 检查网络连接
        if (NetworkUtil.isNetworkAvailable(context)) {

            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .addHeader("Accept-Language", new LanguageUtil(context).getAcceptLanguage())
                    .content(new Gson().toJson(params))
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
                                // Unlike the success message, this one sets no arg1, so the
                                // receiver sees 0 there.
                                message.what = 1000002;// 访问失败
                                handler.sendMessage(message);
                            } catch (Exception ex) {

                            }
                        }

                        public void handleSuccess(String response, int id) {
                            try {
                                if (DebugUtil.isDebug(context)) {
                                    Log.i(logTag, logDesc + "请求成功了---" + response);
                                }

                                Gson gson = new Gson();
                                // An empty body makes Gson return null, which is sent on as a
                                // success message with a null obj.
                                T data = gson.fromJson(response, responseClass);

                                Message message = new Message();
                                message.what = successWhat;
                                message.arg1 = successArg;
                                message.obj = data;
                                handler.sendMessage(message);
                            } catch (Exception ex) {
                                Message message = new Message();
                                message.what = 1000003;// 返回值异常
                                handler.sendMessage(message);
                            }
                        }
                    });

        } else {
            // No request is made without a network; the caller gets only this message.
            Message message = new Message();
            message.what = 1000001;// 没有网络了
            handler.sendMessage(message);
        }
    }
}
