/* Stand-in for okhttputils' GET builder (see OkHttpUtils): params go into the query string. */
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import java.util.Map;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.url(uri.build().toString()).get().build();
    }
}
