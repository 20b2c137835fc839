/*
 * Uploads a list of files together with form fields as one multipart POST, sending the saved
 * session cookie and the device language as headers. Every file is checked for existence before
 * the request is built. The response is parsed as NetResult<String> and mapped onto
 * NetFileInterface: code 1 for a missing file or transport error, 2 with the server message for a
 * refusal, 3 for no network or a parse failure, and 599 for an invalid cookie.
 */
package com.telvonia.lfmf.nethelper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NetFileHelpter {

    private Context mContext;


    /**
     * 文件上传
     */

    static public void upLoadToServer(final Context context, String url, Map<String, String> map, List<File> files, final NetFileInterface netPostInterface) {
        // With no network, the listener gets code 3 at once and no request is built.
        if (NetworkUtil.isNetworkAvailable(context)) {
                PostFormBuilder postFormBuilder =   OkHttpUtils.post();
               postFormBuilder.url(url);
                // Stops at the first missing file: fail with code 1 is reported, a toast is shown
                // and nothing is sent, including files already added to the builder.
                for (int i = 0; i < files.size(); i++) {
                    final File file = files.get(i);
                    if(!file.exists()) {
                        netPostInterface.fail("文件上传失败",1);
                        Toast.makeText(context,"文件不存在",0).show();
                        return ;
                    }
                    // Each file goes under the same part name "photos" and keeps its own file
                    // name.
                    postFormBuilder.addFile("photos", file.getName(), file);
                }
            // Empty when no login has stored a cookie, and in that case the header is sent empty.
            String cookie = Prefs.getInstance(context).getString("COOKIE", "");
            Log.d("NetFileHelpter", "upLoadToServer: cookie-->" + !cookie.isEmpty());
               // Entries of map become plain form fields next to the file parts.
               postFormBuilder.params(map) .addHeader("Cookie", cookie).addHeader("Accept-Language", new LanguageUtil(context).getLanguage())

            .build()

            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    netPostInterface.fail(context.getResources().getString(R.string.net_failure),1);
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        Type mTestEntityResultType = new TypeToken<NetResult<String>>() {
                        }.getType();
                        Gson mGson = new Gson();
                        NetResult<String> result = mGson.fromJson(response,mTestEntityResultType);
                        Log.d("NetFileHelpter", "文件上传 + ->>onResponse:解析类-->" + result.toString());
                        if (result == null) {
                            netPostInterface.fail("文件上传失败",3);
                        }else {
                            // An expired session is reported as 599 with no re-login attempt,
                            // unlike NetGetHelper, so callers must handle it themselves.
                            if (result.cookieIsInvalid())//是否过期
                                netPostInterface.fail("文件上传失败",599);
                            else if (result.cookieIsInvalid()) {
                                netPostInterface.fail("文件上传失败",3);
                            } else if (result.isSuccess()) {
                                netPostInterface.success("上传成功");
                            } else {
                                netPostInterface.fail(result.getMsg(),2);
                            }
                        }
                    }catch (Exception e){

                        // Any exception here, including one thrown inside the listener's own
                        // success callback, is reported as fail with code 3.
                        netPostInterface.fail("文件上传失败",3);
                    }
                }

            });
        } else {
            netPostInterface.fail("文件上传失败-无网络",3);

        }
    }
}
