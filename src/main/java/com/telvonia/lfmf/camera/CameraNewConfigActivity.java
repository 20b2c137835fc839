/*
 * Configures a camera's Wi‑Fi. It takes the network name, password, open-network flag and device
 * number from the launching intent, sends them to the server, and then polls the returned command
 * id until the status is success, failure or timeout. The handler drives a once-per-second counter
 * that also sets the round progress bar, and every fifth tick sends a status request. On success
 * it flags the home screen for refresh, opens HomeActivity and finishes. Every failure path goes
 * through showSetWifiFile, which shows an error, clears pending handler messages and finishes.
 */
package com.telvonia.lfmf.camera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.SetWifiResultBean;
import com.telvonia.lfmf.nethelper.bean.device.SetWifiStatusBean;
import com.telvonia.lfmf.util.DensityUtils;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.RoundProgressBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：配置摄像头
 */
public class CameraNewConfigActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "Fsh_M_CameraConfigA--";

    private View viewStatus;
    private RelativeLayout rlBack;
    private RoundProgressBar rpbGrass;
    /**
     * commandId is set only when the modify request returns a non-empty id, and each later status
     * query sends it.
     */
    private String deviceCode, wifiName, wifiPwd,commandId;
    /**
     * grass is both the progress-bar value and the tick counter, and timeNum counts status
     * requests sent. configStatus is only reset here.
     */
    private int grass = 0, timeNum = 0,configStatus=0;
    private boolean wifiCb;
    /**
     * Start time of the attempt, used only in the log line.
     */
    private long startWifi;

    @Override
    public int intiLayout() {
        return R.layout.activity_camera_new_config;
    }

    @Override
    public void initView() {
        //使状态栏透明
        StatusBarUtil.setTranslucent(this);
        viewStatus = findViewById(R.id.view_camera_config_status);
        //设置状态栏占位视图
        StatusBarUtil.setStatusBarView(this, viewStatus);

        rlBack = findViewById(R.id.rl_camera_config_back);
        rlBack.setOnClickListener(this);

        initRoundProgressBar();
    }

    @Override
    public void initData() {
        deviceCode = getIntent().getStringExtra("DEVICE_CODE");
        wifiName = getIntent().getStringExtra("WIFI_NAME");
        wifiPwd = getIntent().getStringExtra("WIFI_PWD");
        // WIFI_CB defaults to false, which means a password is required.
        wifiCb = getIntent().getBooleanExtra("WIFI_CB", false);

        timeNum = 0;
        configStatus=0;
        checkData();
    }

    private void checkData() {
        startWifi = System.currentTimeMillis();
        Log.d("SetWifi","modifyDeviceWifi:-开始设置Wifi---> "+startWifi);
        Log.e("7777777======","=======wifiName:"+wifiName+"====wifiPwd:"+(TextUtils.isEmpty(wifiPwd) ? "" : "***")+"====deviceCode:"+deviceCode);

        // With the open-network flag only the name is checked. Otherwise both fields must be
        // filled. Each case with a missing field shows a message and sends no request.
        if(wifiCb){
            if(!TextUtils.isEmpty(wifiName)){
                //网络名称有输入
                modifyDeviceWifi();
            }else if(TextUtils.isEmpty(wifiName)){
                ErrorToast.showError(this,"请填写wifi名称");
            }
        }else {
            if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                //网络名称和密码都有输入
                modifyDeviceWifi();
            } else if (TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                ErrorToast.showError(this, "请填写wifi名称");
            } else if (!TextUtils.isEmpty(wifiName) && TextUtils.isEmpty(wifiPwd)) {
                ErrorToast.showError(this, "请填写wifi密码");
            }
        }
    }

    /**
     * 修改设备无线网络
     */
    private void modifyDeviceWifi() {

        timeNum = 0;
        //请求参数
        Map<String, String> params = new HashMap<>();

        params.put("wifiName", wifiName);
        // For an open network the password is sent as an empty string, whatever WIFI_PWD held.
        if (wifiCb) {
            //网络密码为空
            params.put("wifiPassword", "");
        } else {
            //网络密码不为空
            params.put("wifiPassword", wifiPwd);
        }
        params.put("deviceNumber", deviceCode);

        //返回Json解析
        Type type = new TypeToken<NetResult<SetWifiResultBean>>() {
        }.getType();

        NetPostHelper<SetWifiResultBean> helper = new NetPostHelper<>(CameraNewConfigActivity.this, ServerConfig.MODIFY_DEVICE_WIFI, params, type, "CameraNewConfigActivity", "修改设备wifi失败", new NetPostInterface<SetWifiResultBean>() {
            @Override
            public void success(NetResult<SetWifiResultBean> result) {
                Log.d("CameraNewConfigActivity", "success: 设置wifi指令发送成功->" +result);
                // A reply without data or without a command id counts as failure, because there is
                // nothing to poll.
                if (result.getData()!=null&&!TextUtils.isEmpty(result.getData().getCommandId())){
                    //有命令Id，开始查询配网结果
                    commandId = result.getData().getCommandId();
                    grass ++;
                    rpbGrass.setProgress(grass);
                    // Clears any queued tick before polling starts, so only one poll chain runs.
                    mHandler.removeCallbacksAndMessages(null);
                    commandStatus();
                }else {
                    //没命令Id,设置失败
                    showSetWifiFile();
                }
            }

            @Override
            public void fail(String msg, int code) {
                Log.d("CameraNewConfigActivity", "fail: 设置wifi指令发送失败->"+msg);
                showSetWifiFile();
            }
        });
        helper.execute();
    }

    /**
     * 设置wifi状态获取
     */
    private void commandStatus() {
        // Each call advances the counter by one. Example: after the command is accepted grass is
        // 1, this makes it 2, and ticks 3 and 4 only wait, so the first request goes out at 5,
        // then at 10, 15 and so on.
        grass ++;
        rpbGrass.setProgress(grass);
        if (grass%5!=0){
            mHandler.sendEmptyMessageDelayed(105,1000);
        }else {
            // One request every five ticks gives about five seconds between status checks.
            timeNum++;
            //请求参数
            Map<String, String> params = new HashMap<>();

            params.put("commandId", commandId);

            //返回Json解析
            Type type = new TypeToken<NetResult<SetWifiStatusBean>>() {
            }.getType();

            NetGetHelper<SetWifiStatusBean> helper = new NetGetHelper<SetWifiStatusBean>(CameraNewConfigActivity.this, ServerConfig.COMMAND_STATUS, params, type, "CameraNewConfigActivity", "设置设备wifi失败", new NetPostInterface<SetWifiStatusBean>() {
                @Override
                public void success(NetResult<SetWifiStatusBean> result) {
                    Log.d("CameraNewConfigActivity", "success:查询状态成功---> " + result);
                    if (result.getData() == null) {
                        showSetWifiFile();
                    } else {
                        // Only exact "SUCCESS" or "FAILED" ends polling. Any other status,
                        // including empty, schedules the next tick.
                        if(TextUtils.equals(result.getData().getStatus(), "SUCCESS")){
                            mHandler.removeCallbacksAndMessages(null);
                            SuccessToast.showSuccess(CameraNewConfigActivity.this,getString(R.string.tv_set_work_wifi_success));
                            // Jumps the bar to 100 because the counter stops well short of it. The
                            // last request goes out at 80.
                            rpbGrass.setProgress(100);
                            // The value is written under the REFRESH_MAIN key for the home screen
                            // to read.
                            Prefs.getInstance(CameraNewConfigActivity.this).putValue("REFRESH_MAIN","REFRESH_MAIN");
                            startActivity(new Intent(CameraNewConfigActivity.this, HomeActivity.class));
                            finish();
                        }else if(TextUtils.equals(result.getData().getStatus(), "FAILED")) {
                            showSetWifiFile();
                        }else {
                            // Keeps the tick chain going. The handler then decides whether to poll
                            // again or give up.
                            mHandler.sendEmptyMessageDelayed(105, 1000);
                        }
                    }
                }

                @Override
                public void fail(String msg, int code) {
                    Log.d("CameraNewConfigActivity", "fail:查询状态失败---> " + msg);
                    showSetWifiFile();
                }
            });
            helper.execute();
        }
    }

    /**
     * 设置wifi失败
     */
    private void showSetWifiFile(){
        ErrorToast.showError(this,getString(R.string.tv_set_work_wifi_fail));
        // Removes queued ticks so a pending message cannot call commandStatus after finish.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }


    /**
     * 定时任务
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 105:
                    // Gives up once more than 15 requests have gone out. Example: the 16th request
                    // at grass 80 sets timeNum to 16, and if that reply is still pending, the next
                    // tick lands here.
                    if (timeNum>15){
                        //结束定时任务
                        showSetWifiFile();
                    }else {
                        //开启命令查询
                        commandStatus();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 进度条
     */
    private void initRoundProgressBar() {
        // Only styles the bar. Its value comes from the grass counter and the final 100.
        rpbGrass = findViewById(R.id.rpb_camera_config_grass);
        rpbGrass.setRoundWidth(DensityUtils.dpToPx(this, 8.0F));
        rpbGrass.setTextColor(getResources().getColor(R.color.primary_font_content));
        rpbGrass.setTextSize(DensityUtils.dpToPx(this, 16.0F));
        rpbGrass.setCricleColor(getResources().getColor(R.color.primary_gray));
        rpbGrass.setCricleProgressColor(getResources().getColor(R.color.primary_green));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_camera_config_back:
                //返回键
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler!=null){
            // Drops any queued tick so the handler does not keep polling or touch views after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
