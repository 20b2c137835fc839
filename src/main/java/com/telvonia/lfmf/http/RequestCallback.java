/*
 * Base callback for the request classes; it reads each response body as a string and keeps the
 * request that issued it for its subclasses.
 */
package com.telvonia.lfmf.http;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class RequestCallback extends Callback<String> {

    public HttpRequest httpHelper;

    public RequestCallback(HttpRequest httpHelper) {
        this.httpHelper = httpHelper;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
