package com.telvonia.lfmf.bean;

/**
 * Placeholder kept by the one-time grant screen; no field of it is read.
 */
public class PermReferenceBean {
}
