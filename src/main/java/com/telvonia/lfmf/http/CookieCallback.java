/*
 * Reads an OkHttp response body as a String and saves the Set-Cookie header in responseCookie, so
 * a subclass's onResponse can use the cookie along with the body.
 */
package com.telvonia.lfmf.http;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CookieCallback extends Callback {

    public HttpRequest request;
    public String responseCookie;

    public CookieCallback(HttpRequest request) {
        this.request = request;
    }


    public String readBodyAndCookie(Response response, int id) throws IOException {

        // Only one Set-Cookie value is kept, and it is null when the header is absent.
        responseCookie = response.headers().get("Set-Cookie");
        Log.d("LoginCallback", "parseNetworkResponse:---> " + (responseCookie != null));

        return response.body().string();
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return readBodyAndCookie(response, id);
    }
}
