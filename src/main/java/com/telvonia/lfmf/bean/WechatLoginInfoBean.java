package com.telvonia.lfmf.bean;

/**
 * Reply of third/wechatLoginInfo: the same shape as QQLoginInfoBean.
 */
public class WechatLoginInfoBean extends QQLoginInfoBean {
}
