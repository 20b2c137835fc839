/*
 * Uploads files and form fields as a multipart POST and reports the parsed reply to the caller's
 * Handler. Callers queue fields with addParam and files with addFile or addFiles, then call
 * execute. execute copies each queued file into the form builder and adds the stored cookie when
 * one exists. Unlike the other requests here, execute makes no connectivity check and sends no
 * Accept-Language header, so failures from being offline come back only through onError as
 * 1000002.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.util.DebugUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PostFileRequest<T> implements HttpRequest {

    public Context context;
    private Handler handler;
    private String url;
    private int successWhat;
    private int requestId;
    private Map<String, String> params;
    /**
     * Filled only by addFile and addFiles and never cleared, so calling execute a second time
     * sends the same files again.
     */
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();
    public Class<T> responseClass;
    private String tag;
    private String logMessage;

    public PostFileRequest(Context context, Handler handler, String url,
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
        // Form fields come from params in addParam order, since it is a LinkedHashMap.
        PostFormBuilder postFormBuilder = ((PostFormBuilder)
                OkHttpUtils.post().url(url).params(params));
        // Each part keeps its form key and the file name given by the caller, which is what the
        // server sees rather than the name on disk.
        for (PostFormBuilder.FileInput fileInput : files) {
            postFormBuilder.addFile(fileInput.key, fileInput.filename, fileInput.file);
        }
        // If no cookie was ever saved, no Cookie header is sent.
        String cookie = Prefs.getInstance(context).getString("COOKIE", null);
        if (cookie != null) {
            postFormBuilder.addHeader("Cookie", cookie);
        }
        postFormBuilder.build()
                .execute(new RequestCallback(this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        if (DebugUtil.isDebug(context)){
                            Log.e(tag, logMessage + "请求失败了");
                        }

                        Message msg = new Message();
                        // Transport failures, including having no network, send 1000002 with
                        // requestId in arg1.
                        msg.what = 1000002;
                        msg.arg1 = requestId;
                        handler.sendMessage(msg);
                    }

                    public void handleResponse(String response, int id) {
                        try {

                        // 判断是否登陆失效
                        Map failMap = new Gson().fromJson(response, Map.class);
                        // Only a code whose toString is exactly 599 matches; this branch logs
                        // nothing and carries httpHelper instead of parsed data.
                        if (failMap.containsKey("code") && failMap.get("code").toString().equals("599")) {

                            Message msg = new Message();
                            msg.what = 599;
                            msg.arg1 = requestId;
                            msg.obj = httpHelper;
                            handler.sendMessage(msg);

                        } else {

                            if (DebugUtil.isDebug(context)) {
                                Log.e(tag, logMessage + "请求成功了---" + response);
                            }

                            // Malformed JSON is caught below and reported as 1000003, as in the
                            // other requests.
                            Object data = new Gson().fromJson(response, responseClass);

                            Message msg = new Message();
                            msg.what = successWhat;
                            msg.arg1 = requestId;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }

                        } catch (Exception e) {
                            Message msg = new Message();
                            // Unlike the other requests, this 1000003 message carries requestId in
                            // arg1.
                            msg.what = 1000003;
                            msg.arg1 = requestId;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                });
    }

    /**
     * Returns this as a raw type so calls can chain; a repeated key overwrites its earlier value.
     */
    public PostFileRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Each map entry becomes one part under the same form key, named by the entry's key, in the
     * order the given map iterates.
     */
    public PostFileRequest<T> addFiles(String key, Map<String, File> files) {
        for (String filename : files.keySet()) {
            this.files.add(new PostFormBuilder.FileInput(key, filename, files.get(filename)));
        }
        return this;
    }

    /**
     * Queues one part; nothing is read from the file until execute builds the request.
     */
    public PostFileRequest<T> addFile(String key, String fileName, File files) {
        this.files.add(new PostFormBuilder.FileInput(key, fileName, files));
        return this;
    }
}
