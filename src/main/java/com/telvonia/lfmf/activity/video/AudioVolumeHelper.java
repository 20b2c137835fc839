/*
 * Wraps the system AudioManager so callers can read and set the volume of one stream as a
 * whole-number percent of that stream's maximum, besides stepping it one index up or down. The
 * stream type, the per-call percent step and the flags given to AudioManager are held in fields
 * and set through chainable setters that return this. Every percent method turns the current index
 * into a percent, shifts it, turns the result back into an index, and then reads the percent back
 * from the stream. Setters should run before the volume calls, because each call reads the fields
 * at that moment.
 */
package com.telvonia.lfmf.activity.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioVolumeHelper {
    private final String TAG = "AudioMngHelper";//调试标签

    private final boolean verbose = true;//是否开启调试模式

    /**
     * 每次调整的音量百分比
     */
    private int stepPercent = 2;

    /**
     * AudioManager对象
     */
    private AudioManager audioManager;
    /**
     * 音频流类型 @see StreamType
     */
    @StreamType
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * 音量调整标志位 @see VolumeAdjustMode
     */
    @VolumeAdjustMode
    private int volumeFlags = NONE_STREAM;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public AudioVolumeHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /// 获取音量相关信息

    /**
     * 最大音量
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(streamType);
    }

    /**
     * 实时音量
     */
    public int getCurrentVolume() {
        return audioManager.getStreamVolume(streamType);
    }

    /**
     * 实时音量百分比
     */
    public int getVolumePercent() {
        int current = getCurrentVolume();
        int max = getMaxVolume();
        // Integer division truncates: with a maximum of 15 and a current index of 8, 800 / 15
        // gives 53.
        return current * 100 / max;
    }

    /// 相关设置

    /**
     * 设置声音每次step的百分比
     */
    public AudioVolumeHelper setStep(int stepPercent) {
        // There is no range check. The value is added to or subtracted from the read-back percent
        // in increaseVolumePercent and decreaseVolumePercent.
        this.stepPercent = stepPercent;
        return this;
    }

    /**
     * 设置音频流类型 @see StreamType
     */
    public AudioVolumeHelper setStreamType(@StreamType int streamType) {
        this.streamType = streamType;
        return this;
    }

    /**
     * 设置音量调整标志位 @see VolumeAdjustMode
     */
    public AudioVolumeHelper setFlags(@VolumeAdjustMode int volumeFlags) {
        // These flags go to volumeUp, volumeDown and the two step methods; setVolumePercent passes
        // 0 instead.
        this.volumeFlags = volumeFlags;
        return this;
    }

    /// 相关操作

    /**
     * 声音加一级
     */
    public AudioVolumeHelper volumeUp() {
        // Moves the stream by one volume index, not by stepPercent.
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, volumeFlags);
        return this;
    }

    /**
     * 声音减一级
     */
    public AudioVolumeHelper volumeDown() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, volumeFlags);
        return this;
    }

    /// 设置百分比，取整方案：增加时，向上取最近的整数；减少时，向下取最近的整数。

    public int setVolumePercent(final int volumePercent) {
        // The requested percent becomes an index rounded up. With a maximum of 15 and a request of
        // 50: 15 * 50 * 0.01 = 7.5, and the ceiling is 8.
        int volumeStep = (int) Math.ceil(getMaxVolume() * volumePercent * 0.01);

        // A zero or negative request ends at index 0; the upper clamp works on the index, not on
        // the percent.
        if (volumeStep <= 0) volumeStep = 0;
        if (volumeStep >= 100) volumeStep = 100;
        Log.d("AudioMngHelper", "setVoice100: ---->" + volumeStep);
        // The result is read back from the stream, so it can differ from the request: 50 on a
        // 15-level stream sets index 8 and returns 53.
        audioManager.setStreamVolume(streamType, volumeStep, 0);
        return getVolumePercent();
    }

    /**
     * 音量增加百分比stepPercent，然后获取增加后的百分比
     */
    public int increaseVolumePercent() {
        int oldPercent = getVolumePercent();
        // The step starts from the truncated read-back percent. With a maximum of 15 at index 8:
        // 53 + 2 = 55, 55 * 15 * 0.01 = 8.25, the ceiling sets index 9, and the method returns 60.
        int newPercent = stepPercent + oldPercent;
        int volumeStep = (int) Math.ceil(newPercent * getMaxVolume() * 0.01);

        if (volumeStep <= 0) volumeStep = 0;
        if (volumeStep >= 100) volumeStep = 100;

        audioManager.setStreamVolume(streamType, volumeStep, volumeFlags);
        return getVolumePercent();
    }

    /**
     * 音量减少百分比stepPercent，然后获取减少后的百分比
     */
    public int decreaseVolumePercent() {
        int oldPercent = getVolumePercent();
        int newPercent = oldPercent - stepPercent;
        // Rounding down here mirrors the ceiling in increaseVolumePercent. With a maximum of 15 at
        // index 9: 60 - 2 = 58, 58 * 15 * 0.01 = 8.7, the floor sets index 8, and the method
        // returns 53.
        int volumeStep = (int) Math.floor(newPercent * getMaxVolume() * 0.01);

        if (volumeStep <= 0) volumeStep = 0;
        if (volumeStep >= 100) volumeStep = 100;

        audioManager.setStreamVolume(streamType, volumeStep, volumeFlags);
        return getVolumePercent();
    }

    /**
     * 声音流类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamType {
    }

    /**
     * 音量调整标志
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VolumeAdjustMode {
    }

    /**
     * These numbers match AudioManager's stream type values. CALL_STREAM and NONE_STREAM are both
     * 0, and NONE_STREAM is the default for volumeFlags, so no flags are passed until setFlags is
     * called.
     */
    public static final int ALARM_STREAM = 4;
    public static final int MUSIC_STREAM = 3;
    public static final int RING_STREAM = 2;
    public static final int SYSTEM_STREAM = 1;
    /**
     * Same value as AudioManager.STREAM_VOICE_CALL.
     */
    public static final int CALL_STREAM = AudioManager.STREAM_VOICE_CALL;
    public static final int NONE_STREAM = 0;
}
