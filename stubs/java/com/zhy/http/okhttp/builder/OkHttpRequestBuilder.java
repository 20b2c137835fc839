/* Stand-in for okhttputils' request builder (see OkHttpUtils): url, headers, params, id. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected int id;
    protected Map<String, String> params;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> headerValues = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headerValues.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public RequestCall build() {
        // okhttp3 rejects a null header value here, as the library does.
        for (Map.Entry<String, String> header : headerValues.entrySet()) {
            headers.add(header.getKey(), header.getValue());
        }
        return new RequestCall(buildRequest(new Request.Builder().headers(headers.build())), id);
    }

    protected abstract Request buildRequest(Request.Builder builder);
}
