/*
 * Full-screen start screen that waits one second and then opens HomeActivity or RegisterActivity,
 * depending on a saved boolean. Meanwhile it asks the server which RongCloud key version to use
 * and starts AliveJobService. A single Handler serves as both the one-second timer (message 1) and
 * the reply target of the key request (message 10108). initHandler must therefore run before
 * initRongCloud and before the delayed message is sent. Page views are reported to AnalyticsHelper
 * on resume and pause.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.bean.InitRongBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.PlainGetRequest;
import com.telvonia.lfmf.service.baiduservice.AliveJobService;
import com.telvonia.lfmf.util.Prefs;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Tag passed to the key request for its logging.
     */
    private final String logTag = "Fsh_M_SplashActivity---";
    /**
     * 信息处理
     */
    private Handler splashHandler;
    /**
     * 是否第一次进入
     */
    private boolean isFirstEnter;
    private String pageName = "";


    /**
     * 界面加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadFirstLaunchFlag();
        initEmptyStep();
        // Must come before initRongCloud, which passes splashHandler as the reply target.
        initHandler();
        initRongCloud();
        AliveJobService.start(this);
        // Message 1, delivered after 1000 ms, picks the next screen in handleMessage.
        splashHandler.sendEmptyMessageDelayed(1, 1000);

    }

    /**
     * 初始化是否是第一次加载此APP的标志位
     */
    private void loadFirstLaunchFlag() {
        // Defaults to false when the key was never saved, which sends the user to
        // RegisterActivity.
        isFirstEnter = Prefs.getInstance(this).getBoolean("IS_SPLASH_FIRST_ENTENR_NO", false);
    }

    /**
     * 初始化融云
     */
    private void initRongCloud() {
        //获取融云版本号
        new PlainGetRequest<>(getApplicationContext(), splashHandler, ServerConfig.RONG_KEY, 10108, 10108, InitRongBean.class,
                logTag, "初始化融云").execute();

    }


    @Override
    protected void onResume() {
        super.onResume();
        pageName = this.getClass().getSimpleName();
        AnalyticsHelper.resumePage(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageName = this.getClass().getSimpleName();
        AnalyticsHelper.pausePage(this, pageName);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        //初始化统计组件
        AnalyticsHelper.initAnalytics(this);
        splashHandler = new Handler(this);
    }

    private void initEmptyStep() {
        return;
    }

    @Override
    protected void onDestroy() {
        // Clears the pending one-second message and any queued reply, so neither runs after the
        // activity is destroyed.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callback interface for you to handle messages sent to this {@code Handler}.
     *
     * @param msg A {@link Message Message} object
     *            <p>
     *            return True if no further handling is desired
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // true leads to HomeActivity. Otherwise IS_FIRST_ENTENR is stored as true and
                // RegisterActivity opens.
                if (isFirstEnter) {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                } else {
                    //标识为已经进入过
                    Prefs.getInstance(this).putValue("IS_FIRST_ENTENR", true);
                    startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
                break;
            case 10108:
                InitRongBean initRongBean = (InitRongBean) msg.obj;
                if (initRongBean != null) {
                    // Only success 1 with version 1 or 0 stores RONG_KEY_TYPE and initializes
                    // RongCloud; any other value leaves both unchanged.
                    if (initRongBean.getSuccess() == 1) {
                        if (initRongBean.getData().getRongVersion() == 1) {
                            Prefs.getInstance(this).putValue("RONG_KEY_TYPE", 1);
                            App.initRongCloud();
                        } else if (initRongBean.getData().getRongVersion() == 0) {
                            Prefs.getInstance(this).putValue("RONG_KEY_TYPE", 0);
                            App.initRongCloud();
                        }
                    } else if (initRongBean.getSuccess() == 0) {
                    }
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, and that does nothing for
        // a plain Handler.
        return false;
    }


}
