package com.telvonia.lfmf.camera.callback;

import java.nio.ByteBuffer;

/**
 * Receives each decoded frame: its pixels, the decoded width and height, the size of the frame's
 * data before decoding, and its time.
 */
public interface IVideoDataCallBack {
     void OnCallbackFunForDataServer(String info,ByteBuffer buffer,int width,int height,int size,int time);

}
