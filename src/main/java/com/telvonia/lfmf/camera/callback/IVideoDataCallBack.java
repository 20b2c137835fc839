package com.telvonia.lfmf.camera.callback;

import java.nio.ByteBuffer;

/**
 * Receives decoded server data per frame; frameLen gives the valid byte count in the buffer.
 */
public interface IVideoDataCallBack {
     void OnCallbackFunForDataServer(String deviceId,ByteBuffer buffer,int frameType,int frameLen,int time,int codecId);

}
