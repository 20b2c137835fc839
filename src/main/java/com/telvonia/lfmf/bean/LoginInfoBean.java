/*
 * Pairs a CookieBean with a LoginBean so both can be passed as one value. The constructor takes
 * both at once, and either can be replaced later through its setter.
 */
package com.telvonia.lfmf.bean;

public class LoginInfoBean {
    private CookieBean cookieBean;
    private LoginBean loginBean;

    public LoginInfoBean(CookieBean cookieBean, LoginBean loginBean) {
        this.cookieBean = cookieBean;
        this.loginBean = loginBean;
    }

    public CookieBean getCookieBean() {
        return cookieBean;
    }

    public void setCookieBean(CookieBean cookieBean) {
        this.cookieBean = cookieBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }
}
