package com.telvonia.lfmf.camera.bean;

/**
 * One encoded video frame waiting in the decode queue. The array is kept by reference, not copied.
 */
public class VideoDataBuf {

    private final byte[] buf;
    /**
     * size is the valid length and may be less than buf.length, so read only the first size bytes.
     */
    private final int size;
    /**
     * 时间戳
     */
    private final int time;
    /**
     * Frame flag from the device; HkLinkHelper drops or skips frames by it.
     */
    private final int jumpFlag;

    public VideoDataBuf(byte[] buf, int size, int time, int jumpFlag) {
        // Kept by reference, so the producer must not reuse buf after queueing it, or the decoder
        // reads changed bytes.
        this.buf = buf;
        this.size = size;
        this.time = time;
        this.jumpFlag = jumpFlag;
    }

    public byte[] getBuf() {
        return buf;
    }

    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public int getJumpFlag() {
        return jumpFlag;
    }
}
