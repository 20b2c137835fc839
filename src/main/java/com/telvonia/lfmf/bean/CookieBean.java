package com.telvonia.lfmf.bean;

/**
 * Session cookie taken from the login reply's Set-Cookie header, e.g. "SESSION=abc".
 */
public class CookieBean {
    private String cookie;

    public CookieBean(String cookie) {
        // The header value is stored as given, e.g. "SESSION=abc", with no parsing.
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }
}
