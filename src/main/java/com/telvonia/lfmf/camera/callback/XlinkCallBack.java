/*
 * Single-method listener receiving a message's channel, ids, text and length.
 */
package com.telvonia.lfmf.camera.callback;

public interface XlinkCallBack {
     void xCloudMsgCallBack(int channel,int msgID,int MsgSuddID,String MsgInfo,int MsgLen);
}
