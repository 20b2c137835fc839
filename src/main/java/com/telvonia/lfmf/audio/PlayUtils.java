/*
 * Plays a bundled ringtone once, with vibration, through one lazily created shared instance, and
 * stops both. startPlay stores the context and calls destroyMedia first, so any earlier player and
 * vibration are released before a new player is created and started. destroyMedia stops and
 * releases the player, cancels vibration and then clears both fields.
 */
package com.telvonia.lfmf.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.telvonia.lfmf.R;

public class PlayUtils {
    private MediaPlayer player;
    private Vibrator vibrator;
    private Context context;
 
    private static PlayUtils instance;

    public static PlayUtils getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            Log.d("PlayUtils", "getInstance: --=null");
            instance = new PlayUtils();
        }
        Log.d("PlayUtils", "getInstance: 不是null");
        return instance;
    }

    /**
     * 开始响铃，加震动
     */
    public void startPlay(Context context) {
            Log.d("PlayUtils", "startPlay开始响铃加震动");
            // The context is kept so that destroyMedia can look up the vibrator service later.
            this.context = context;
            // 先释放之前的资源
            destroyMedia();
            // 加载音频
            player = MediaPlayer.create(context, R.raw.voip_call);
            player.seekTo(0);// 从开头播放
            player.setLooping(false);// 设置是否重复播放
            player.start();// 开始播放
            // 加入震动
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);// 设置震动
            long[] pattern = {};// 初始化数组
            vibrator.vibrate(pattern, -1);// -1 表示不重复
    }

    /**
     * 关掉响铃，震动
     */
    public void destroyMedia() {
        try {
            if (player != null) {
                // The player is stopped only while it is playing, and it is released in either
                // case.
                if (player.isPlaying()) {// 如果正在播放
                    player.stop();// 关闭播放
                }
                player.release();// 释放
            }
            if (vibrator != null) {
                vibrator.cancel();// 如果震动在运行，则取消震动
            }
            // This also cancels through a service fetched from the stored context, so vibration is
            // cancelled even when the field is null.
            if (context != null) {
                // 震动
                final Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.cancel();// 取消震动
            }
        } catch (Exception e) {
            Log.d("PlayUtils", "destroyMedia: 销毁资源出错");
        }
        // The fields are cleared outside the try, so they are reset even if cleanup throws.
        player = null;
        vibrator = null;
    }
}
