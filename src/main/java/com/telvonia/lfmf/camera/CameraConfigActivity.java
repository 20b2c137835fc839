/*
 * Changes a camera's Wi-Fi by sending the name and password from the launching Intent to the
 * server. It then polls the returned command's status every 5 seconds on a Timer while a round
 * progress bar creeps forward. On success the bar runs quickly to 100 and the activity opens
 * HomeActivity. Every reply arrives in handleMessage, keyed by the request's code. A 599 login
 * expiry leads to a re-login, and 10009 then repeats the request named by arg1. The fields grass,
 * timeNum and configStatus are shared between the polling results and the two progress loops.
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
import com.telvonia.lfmf.bean.CommandStatusBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyDeviceWifiBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.DensityUtils;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.RoundProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CameraConfigActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private final String TAG = "Fsh_M_CameraConfigA--";

    private View viewStatus;

    private RelativeLayout rlBack;
    private RoundProgressBar rpbGrass;

    /**
     * Progress value shown on rpbGrass: the slow 10084 loop stops raising it at 98, and the fast
     * 10083 loop carries it to 101.
     */
    private int grass = 0;
    /**
     * Count of status polls, raised in commandStatus; the reply that sees 15 ends the setup as a
     * timeout, and 0 tells the slow loop that polling is over.
     */
    private int timeNum = 0;
    /**
     * 1 marks a failed setup: it stops the slow loop from handing over to the fast one and
     * suppresses the success toast in 10085.
     */
    private int configStatus = 0;
    private Timer timer;
    private Handler handler;
    /**
     * commandId comes from the 10102 reply; the other three are read once from the Intent in
     * initData.
     */
    private String commandId, deviceCode, wifiName, wifiPwd;

    /**
     * Start time of the latest modify request, used only to log how long the setup took.
     */
    private long startWifi;

    @Override
    public int intiLayout() {
        return R.layout.activity_camera_config;
    }

    @Override
    public void initView() {

        StatusBarUtil.setTransparent(this);

        viewStatus = findViewById(R.id.view_camera_config_status);
        StatusBarUtil.setPadding(this, viewStatus);

        rlBack = (RelativeLayout) findViewById(R.id.rl_camera_config_back);
        rlBack.setOnClickListener(this);
        initRoundProgressBar();
    }

    @Override
    public void initData() {
        deviceCode = getIntent().getStringExtra("DEVICE_CODE");
        wifiName = getIntent().getStringExtra("WIFI_NAME");
        wifiPwd = getIntent().getStringExtra("WIFI_PWD");
        timeNum = 0;
        configStatus = 0;
        // Handler(Callback) binds to the looper of the thread running initData, and every request
        // made here reports back through it into handleMessage.
        handler = new Handler(this);
        modifyDeviceWifi();
    }

    /**
     * 修改设备wifi
     */
    private void modifyDeviceWifi() {
        // Reset on every call, including a repeat after re-login, so the logged duration counts
        // from the last attempt.
        startWifi = System.currentTimeMillis();
        Log.d("SetWifi", "modifyDeviceWifi:----> " + startWifi);
        Log.e("7777777======", "=======wifiName:" + wifiName + "====deviceCode:" + deviceCode);
        // The request needs both name and password; if both are empty, no request is sent and no
        // toast is shown, and deviceCode is not checked.
        if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
            Map<String, Object> params = new HashMap<>();
            params.put("wifiName", wifiName);
            params.put("wifiPassword", wifiPwd);
            params.put("deviceNumber", deviceCode);
            // The reply comes back as 10102, and the same value is passed as arg so a re-login can
            // tell which request to repeat.
            new CookieJsonPostRequest<>(this, handler, ServerConfig.MODIFY_DEVICE_WIFI, 10102, 10102,
                    ModifyDeviceWifiBean.class, params, TAG, "修改设备wifi").execute();
        } else if (TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
            ErrorToast.showError(this, "请填写wifi名称");
        } else if (!TextUtils.isEmpty(wifiName) && TextUtils.isEmpty(wifiPwd)) {
            ErrorToast.showError(this, "请填写wifi密码");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen that is only paused keeps polling and animating; a finishing one stops now.
        if (isFinishing()) {
            stopSetup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSetup();
    }

    /**
     * Stopping polling and clearing pending messages ends the progress and navigation chain.
     */
    private void stopSetup() {
        timeCancel();
        if (handler != null) {
            // A null token removes every pending message, which ends the 10083 and 10084 progress
            // loops and any queued 10085 navigation.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void timeCancel() {
        if (timer != null) {
            try {
                // A cancelled Timer cannot be scheduled again, so each successful 10102 reply
                // creates a new one.
                timer.cancel();
                timeNum = 0;
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 初始化圆形进度条
     */
    private void initRoundProgressBar() {
        rpbGrass = (RoundProgressBar) findViewById(R.id.rpb_camera_config_grass);
        // Ring width and text size are given in dp and converted to pixels for the current screen
        // density.
        rpbGrass.setRoundWidth(DensityUtils.dip2px(this, 8));
        rpbGrass.setTextColor(getResources().getColor(R.color.primary_font_content));
        rpbGrass.setTextSize(DensityUtils.dip2px(this, 16));
        rpbGrass.setCricleColor(getResources().getColor(R.color.primary_gray));
        rpbGrass.setCricleProgressColor(getResources().getColor(R.color.primary_green));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_camera_config_back:// 返回
                finish();
                break;
        }
    }

    /**
     * 获取命令状态
     */
    private void commandStatus() {
        // The count rises even when commandId is still empty, so such calls still use up part of
        // the 15-poll limit.
        timeNum++;
        if (!TextUtils.isEmpty(commandId)) {
            // Replies arrive as 10077, with 10077 as arg so a re-login repeats this poll.
            new CookieGetRequest<>(this, handler, ServerConfig.COMMAND_STATUS, 10077, 10077,
                    CommandStatusBean.class, TAG, "开锁命令状态")
                    .addParam("commandId", commandId).execute();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 599: {
                int successArgs = msg.arg1;
                // arg1 holds the code of the request that hit the expiry; it is handed to the
                // login so the 10009 case can repeat that request.
                new LoginSender(this, handler, TAG).login(successArgs);
                break;
            }
            case 10009: {
                int successArgs = msg.arg1;
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                // Only codes 10102 and 10077 are repeated after a successful login, and a repeated
                // poll raises timeNum once more.
                if (loginInfoBean.getLoginBean().getSuccess() == 1) {
                    new LoginManager(this).saveLoginInfoWithHandler(handler, this, loginInfoBean);
                    if (successArgs == 10102) {
                        modifyDeviceWifi();
                    } else if (successArgs == 10077) {
                        commandStatus();
                    }

                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, loginInfoBean.getLoginBean().getMsg());
                }
                break;
            }
            case 10077:
                // Example: polls run at 0, 5, 10, and so on up to 70 seconds; the 15th raises
                // timeNum to 15, and its reply takes the timeout branch.
                if (timeNum < 15) {

                    CommandStatusBean commandStatusBean = (CommandStatusBean) msg.obj;
                    if (commandStatusBean.getSuccess() == 1) {
                        if (commandStatusBean.getData() != null) {
                            // Any status other than SUCCESS or FAILED leaves the timer running, so
                            // the next poll follows 5 seconds later.
                            if (TextUtils.equals(commandStatusBean.getData().getStatus(), "SUCCESS")) {
                                Log.d("SetWifi", "handleMessage:设置成功----> " + (System.currentTimeMillis() - startWifi));
                                timer.cancel();
                                timeNum = 0;
                                configStatus = 0;
                                handler.sendEmptyMessageDelayed(10083, 0);
                            } else if (TextUtils.equals(commandStatusBean.getData().getStatus(), "FAILED")) {
                                timer.cancel();
                                timeNum = 0;
                                configStatus = 1;
                                ErrorToast.showError(this, getString(R.string.tv_set_work_wifi_fail));
                                finish();
                            }
                        }
                    } else if (commandStatusBean.getSuccess() == 0) {
                        timer.cancel();
                        timeNum = 0;
                        configStatus = 1;
                        ErrorToast.showError(this, commandStatusBean.getMsg());
                        finish();
                    }

                } else if (timeNum >= 15) {
                    timeNum = 0;
                    configStatus = 1;
                    timer.cancel();
                    handler.sendEmptyMessageDelayed(10083, 0);
                    ErrorToast.showError(this, getString(R.string.tv_set_work_wifi_fail));
                    finish();
                }
                break;
            // Fast loop: one step every 20 ms; at 100 it queues 10085 and still makes one more
            // step to 101, where it stops. Example: from 40, reaching 100 takes 60 steps, about
            // 1.2 seconds.
            case 10083:
                grass++;
                rpbGrass.setProgress(grass);
                if (grass < 101) {
                    handler.sendEmptyMessageDelayed(10083, 20);
                    if (grass == 100) {
                        handler.sendEmptyMessageDelayed(10085, 0);
                    }
                }
                break;
            case 10084:
                // Slow loop: one step every 900 ms while polling goes on. Example: from 0 it needs
                // 98 steps, about 88 seconds, to reach its cap of 98.
                if (timeNum != 0 && grass < 98) {
                    grass++;
                    rpbGrass.setProgress(grass);
                    handler.sendEmptyMessageDelayed(10084, 900);
                } else if (configStatus != 1) {
                    // Once timeNum is reset by a success, the slow loop hands over to the fast
                    // 10083 loop; after a failure it stops where it is.
                    handler.sendEmptyMessageDelayed(10083, 0);
                }
                break;
            case 10085:
                // REFRESH_MAIN is stored before HomeActivity starts, so that screen can find it
                // when it opens.
                rpbGrass.setVisibility(View.GONE);
                Prefs.getInstance(this).putValue("REFRESH_MAIN", "REFRESH_MAIN");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                if (configStatus != 1) {
                    SuccessToast.showSuccess(this, getString(R.string.tv_set_work_wifi_success));
                }
                break;
            case 10102:
                final ModifyDeviceWifiBean modifyDeviceWifiBean = (ModifyDeviceWifiBean) msg.obj;
                if (modifyDeviceWifiBean.getSuccess() == 1 && modifyDeviceWifiBean.getData() == null) {
                    // Without a command there is nothing to poll, so it ends as a bad reply.
                    handler.sendEmptyMessage(1000003);
                } else if (modifyDeviceWifiBean.getSuccess() == 1) {
                    // The first poll runs at once and then every 5000 ms on the Timer's own
                    // thread, and the slow progress loop starts 900 ms later on the handler.
                    timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // commandId is set from the Timer thread before each poll.
                            commandId = modifyDeviceWifiBean.getData().getCommandId();
                            commandStatus();
                        }
                    }, 0, 5000);
                    handler.sendEmptyMessageDelayed(10084, 900);
                } else if (modifyDeviceWifiBean.getSuccess() == 0) {
                    ErrorToast.showError(this, modifyDeviceWifiBean.getMsg());
                }
                break;

            // No network only shows a toast; unlike 1000002 and 1000003, it leaves any running
            // timer and configStatus as they are.
            case 1000001:// 没有网络了
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:// 请求失败了
                ErrorToast.showError(this, getString(R.string.net_failure));
                // A failed poll or bad reply stops polling and, through configStatus, the
                // progress animation.
                timeCancel();
                configStatus = 1;
                break;
            case 1000003:// 返回值有异常
                ErrorToast.showError(this, getString(R.string.net_error));
                timeCancel();
                configStatus = 1;
                break;
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a Handler built only with a Callback.
        return false;
    }
}
