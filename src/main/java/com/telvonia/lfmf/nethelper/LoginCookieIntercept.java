/*
 * OkHttp callback base for login calls that saves the session cookie from the Set-Cookie header
 * into Prefs under COOKIE, then hands the body string to onResponse.
 */
package com.telvonia.lfmf.nethelper;

import android.util.Log;

import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.util.Prefs;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LoginCookieIntercept extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int i) throws Exception {
        String Set_Cookie = response.headers().get("Set-Cookie");
        Log.d("LoginCookieIntercept", "parseNetworkResponse:登录拦截cookie");
        if (Set_Cookie != null) {
            // Keeps only the name=value pair before the first semicolon, e.g. "SID=abc; Path=/" is
            // stored as "SID=abc", which other requests send as their Cookie header.
            String cookie = Set_Cookie.split(";")[0];  //获取有效cookie
            Prefs.getInstance(App.getInstance()).putValue("COOKIE", cookie); // 存储 cookie
        }
        return response.body().string();
    }

}
