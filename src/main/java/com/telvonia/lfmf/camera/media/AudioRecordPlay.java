/*
 * Captures microphone audio at 8000 Hz, mono, 16-bit in 640-byte chunks. Each chunk passes through
 * the CDK echo canceller, using AudioTrackPlay's shared playback buffer as the reference, then
 * through G.711 encoding, and is sent with SendMediaData to the handle given to startRecord. The
 * loop is driven by a Handler: startRecord posts one message, and each dealVoice posts the next
 * one 40 ms later while isRecord is true. Callers call setRecord(true) before startRecord and
 * setRecord(false) to end; the next message then reaches stopRecord.
 */
package com.telvonia.lfmf.camera.media;

import Studio.Core.XLinkService.CDK;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.camera.util.AudioTrackPlay;

public class AudioRecordPlay {
    int recordResult = 0;
    private int audioSource = MediaRecorder.AudioSource.MIC;

    private static int sampleRateInHz = 8000;
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;
    private AudioRecord audioRecord;
    private CDK cdk;
    private byte[] firstByte;
    private byte[] secondByte;
    private byte[] thirdByte;
    private byte[] fourthByte;
    private boolean isRecord;


    private MyHandler mMyHandler;

    /**
     * The AudioRecord is created once here, with twice the minimum buffer size, and is reused
     * across start and stop cycles.
     */
    public AudioRecordPlay(CDK cdk) {
        this.cdk = cdk;
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSize * 2);
        // Each chunk is 640 bytes, which at 16-bit mono is 320 samples, or 40 ms at 8000 Hz. This
        // matches the 40 ms delay between handler messages.
        firstByte = new byte[640];
        secondByte = new byte[640];
        thirdByte = new byte[640];
        fourthByte = new byte[640];
    }

    public void startRecord(int cAddr) {
        // Sets up the echo controller at the same 8000 Hz rate before capture starts.
        int state =  cdk.EchoControlMobileInit(sampleRateInHz, 2);
        if (audioRecord != null) {
            // Saves cAddr so that every later SendMediaData call targets this handle.
            recordResult = cAddr;
            audioRecord.startRecording();
        }

        // The loop runs only if isRecord was set to true before this call; otherwise the first
        // message stops recording.
        mMyHandler = new MyHandler();
        // The Handler binds to the calling thread's Looper, so startRecord must run on a thread
        // that has one, and dealVoice then runs on that thread.
        mMyHandler.obtainMessage().sendToTarget();
    }
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRecord) {
                dealVoice();
            } else {
                stopRecord();
            }
        }
    }


    // Reads one chunk from the microphone, echo-cancels it, G.711-encodes it and sends it.
    private synchronized void dealVoice() {
        try {
            if (mMyHandler == null) {
                mMyHandler = new MyHandler();
            }

            // A failed or empty read schedules one more message but clears isRecord, so that
            // message stops recording and the loop stops.
            if (isRecord == true && audioRecord.read(firstByte, 0, firstByte.length) <= 0) {
                mMyHandler.sendEmptyMessageDelayed(0, 40);
                isRecord = false;
                return;
            }

            // The echo canceller's return value is then used as the input length for the encoder.
            // The reference data is read from AudioTrackPlay's static fields at this moment.
            int status =  cdk.EchoControlMobileAecm8(170,firstByte,firstByte.length,AudioTrackPlay.musicOutByte_p,AudioTrackPlay.length_p,secondByte);

            // The encoder's return value is the number of bytes of thirdByte that are sent.
            int codeMp3 = cdk.G711XEncode(secondByte, status, thirdByte, 0);

            int ret = cdk.SendMediaData(recordResult, HkConstant.AUDIO, HkConstant.XCLOUDEFRM_YLOST, 0, thirdByte, codeMp3);
            // isRecord is checked again because setRecord(false) may have been called while this
            // chunk was being processed; recording then stops now instead of after one more 40 ms
            // wait.
            if (isRecord) {
                mMyHandler.sendEmptyMessageDelayed(0, 40);
            } else {
                stopRecord();
            }
        } catch (Exception e) {
            Log.e("dealVoice", String.valueOf(e.getMessage()));
        }

    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean isRecord() {
        return isRecord;
    }

    /**
     * 结束录音
     */
    public synchronized void stopRecord() {
        // Synchronized with dealVoice, so recording is never stopped in the middle of a chunk.
        isRecord = false;
        if (audioRecord != null) {
            audioRecord.stop();
        }
        isRecord = false;
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }
}
