package com.telvonia.lfmf.nethelper;

import com.telvonia.lfmf.nethelper.bean.CommonPage;

/**
 * Envelope of every reply read through NetGetHelper, NetPostHelper and NetFileHelpter:
 * {"success":1|0,"code":"...","msg":"...","data":...,"page":{...}}.
 */
public class NetResult<T> {
    /**
     * Only 1 counts as success; any other value, 0 included, is failure.
     */
    private int success;
    private String code;
    private String msg;
    private T data;
    private CommonPage page;

    public boolean isSuccess() {
        return success == 1;
    }

    /**
     * The session cookie has expired; the server sends code "599" as a string.
     */
    public boolean cookieIsInvalid() {
        // Compared as a string, so a null code is not read as an expired session.
        return "599".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public CommonPage getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "NetResult{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", page=" + page +
                '}';
    }
}
