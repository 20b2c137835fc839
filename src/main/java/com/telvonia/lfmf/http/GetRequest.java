/*
 * Sends a GET carrying the stored cookie and the app language, parses the whole body straight into
 * responseClass and reports the outcome to the caller's Handler. It has no 599 test, so a body
 * with code 599 is parsed and sent with successWhat like any other reply. Parameters added with
 * addParam before execute are sent with the request.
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

public class GetRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    /**
     * LinkedHashMap keeps the parameters in addParam order; a repeated key overwrites its earlier
     * value in place.
     */
    private Map<String, String> params;
    public Class<T> responseClass;
    private String tag;
    private String logMessage;

    public GetRequest(Context context, Handler handler, String url,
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

        // When offline, no callback runs and the handler gets 1000001 with arg1 left at 0.
        if (NetworkUtil.isNetworkAvailable(context)) {

            // Because the default is the empty string, a Cookie header with an empty value is sent
            // when no cookie has been stored.
            OkHttpUtils.get().url(url).params(params)
                    .addHeader("Cookie", Prefs.getInstance(context).getString("COOKIE",""))
                    .addHeader("Accept-Language", new LanguageUtil(context).getLanguage())
                    .build()
                    .execute(new RequestCallback(this){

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
                                // 1000002 carries requestId, so the handler can tell which request
                                // failed; exceptions while reporting are swallowed.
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
                                // Malformed JSON throws and becomes 1000003. An empty body makes
                                // Gson return null, and that null is still sent as obj with
                                // successWhat.
                                Object data = new Gson().fromJson(response, responseClass);
                                Message msg = new Message();
                                msg.what = successWhat;
                                msg.arg1 = requestId;
                                msg.obj = data;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                Message msg = new Message();
                                // This failure message carries no requestId, so arg1 stays 0.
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
    public GetRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

}
