/*
 * Single-method listener receiving one media frame's ids, type, time and bytes.
 */
package com.telvonia.lfmf.camera.callback;

public interface XlinkMediaCallBack {
     void xcloudMediaCallBack(int deviceId,int frametype, int frameSuddType,int frameTime,byte[] msgBuf,int msgLength);
}
