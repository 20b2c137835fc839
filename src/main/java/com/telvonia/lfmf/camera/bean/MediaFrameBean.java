/*
 * Holds one media frame: a type code, a byte buffer, a separate length and a time value. The
 * buffer is kept by reference, and nBuflen is not tied to pBuf.length, so callers set the two to
 * match.
 */
package com.telvonia.lfmf.camera.bean;

public class MediaFrameBean {

    private int type;
    private byte[] pBuf;
    private int nBuflen;
    /**
     * 时间戳
     */
    private int time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getpBuf() {
        return pBuf;
    }

    public void setpBuf(byte[] pBuf) {
        this.pBuf = pBuf;
    }

    public int getnBuflen() {
        return nBuflen;
    }

    public void setnBuflen(int nBuflen) {
        this.nBuflen = nBuflen;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
