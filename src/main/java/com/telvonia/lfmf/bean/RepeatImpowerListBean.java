package com.telvonia.lfmf.bean;

/**
 * Reply of perm/getRepeatPerms with paging: the same shape as OnceImpowerListBean, except that
 * createDate is in milliseconds.
 */
public class RepeatImpowerListBean extends OnceImpowerListBean {
}
