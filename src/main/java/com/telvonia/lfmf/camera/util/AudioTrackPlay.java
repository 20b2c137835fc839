/*
 * Plays 16-bit mono 8000 Hz PCM chunks through a streaming AudioTrack that the constructor creates
 * and starts. dealPcmData writes each chunk while the isStop flag is clear. stopPlay stops and
 * releases the track and sets it to null, after which writes are dropped and starPlay does
 * nothing, because nothing here creates a new track.
 */
package com.telvonia.lfmf.camera.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 用于处理PCM数据播放
 */
public class AudioTrackPlay {

    /**
     * Static, so every instance shares them; they only hold the reference and length last passed
     * to dealPcmData.
     */
    public static byte[] musicOutByte_p = new byte[1000];
    public static int length_p ;

//  设置播放格式
    private int mFrequency = 8000;
    private int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;

//    缓冲区大小
    private int minBufSize = 0;
//    主要用于AudioTrack实例化
    private int mPrimePlaySize = 0;

    private AudioTrack mAudioTrack;

    /**
     * Only gates writes in dealPcmData; setting it neither pauses nor stops the AudioTrack.
     */
    private boolean isStop = false;


    public AudioTrackPlay() {
        // 缓冲区大小
        minBufSize = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit);
        // Requests four times the platform minimum for these settings as the stream buffer size.
        mPrimePlaySize = minBufSize * 4;

        //将得到的数据运用AudioTrack播放，
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency,mChannel, mSampBit,
                mPrimePlaySize, AudioTrack.MODE_STREAM);

        starPlay();//开始播放
    }

    public void dealPcmData(byte[] musicOutByte, int length) {
        musicOutByte_p = musicOutByte;
        length_p = length;
        // Once stopPlay has released the track, mAudioTrack is null, so frames arriving after that
        // are dropped.
        if (!isStop && mAudioTrack != null) {
            mAudioTrack.write(musicOutByte, 0, length);
        }
    }

    //启动播放
    public void starPlay(){
        if(mAudioTrack != null) {
            try {
                mAudioTrack.play();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //停止播放
    public void stopPlay(){
        if(mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

}
