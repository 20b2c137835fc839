/*
 * Sends a GET with only the language header and no cookie, parses the body into responseClass and
 * reports the result to the caller's Handler. Apart from the missing Cookie header it matches
 * GetRequest, including the lack of a 599 test. Failures arrive as 1000001 when offline, 1000002
 * on transport errors and 1000003 when parsing or reporting throws.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public class PlainGetRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    /**
     * LinkedHashMap keeps the parameters in addParam order; a repeated key overwrites its earlier
     * value.
     */
    private Map<String, String> params;
    public Class<T> responseClass;

    private String tag;
    private String logMessage;

    public PlainGetRequest(Context context, Handler handler, String url,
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

        // The connectivity check runs before the request is built; when offline, 1000001 is sent
        // with arg1 left at 0.
        if (NetworkUtil.isNetworkAvailable(context)) {

            OkHttpUtils.get().url(url).params(params)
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
                                // 1000002 carries requestId in arg1; exceptions while reporting
                                // are swallowed.
                                msg.what = 1000002;
                                msg.arg1 = requestId;
                                handler.sendMessage(msg);
                            } catch (Exception e1) {
                            }

                        }

                        public void handleResponse(String response, int id) {
                            try {

                                if (DebugUtil.isDebug(context)) {
                                    Log.i(tag, logMessage + "请求成功了---" + response);
                                }

                                // An empty body makes Gson return null, which is still sent with
                                // successWhat; malformed JSON throws into the catch.
                                Object data = new Gson().fromJson(response, responseClass);

                                Message msg = new Message();
                                msg.what = successWhat;
                                msg.arg1 = requestId;
                                msg.obj = data;
                                handler.sendMessage(msg);

                            } catch (Exception e) {
                                Message msg = new Message();
                                // 1000003 carries no requestId, so arg1 is 0.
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
    public PlainGetRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
