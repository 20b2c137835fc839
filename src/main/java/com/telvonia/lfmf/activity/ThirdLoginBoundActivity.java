/*
 * Binds a WeChat or QQ login to a mobile number, or forwards straight to registration when the
 * account already has one. onCreate reads the login type and credentials from the intent, wires
 * the views, creates a Handler whose callback is this activity, and then sends one login-info
 * request. Each request is given that handler and a message code, and handleMessage casts msg.obj
 * under that code to the expected bean. The stored wechatLoginInfo or qqLoginInfo is read again
 * later by the submit button and by the delayed forward messages. The overlay of background,
 * splash image and progress bar stays up until the login-info reply says no mobile is bound.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.BindMobileBean;
import com.telvonia.lfmf.bean.MsgBean;
import com.telvonia.lfmf.bean.QQLoginInfoBean;
import com.telvonia.lfmf.bean.WechatLoginInfoBean;
import com.telvonia.lfmf.http.PostRequest;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.TimeButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录绑定界面
 */
public class ThirdLoginBoundActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Log tag passed to every PostRequest built here.
     */
    private static final String LOG_TAG = "Fsh_M_ThirdLoginBoundActivity---";

    /**
     * 主线程Handler自定义标识——微信登录信息已请求
     */
    private static final int WECHAT_HAVE_REQUESTED = 10070;

    /**
     * 主线程Handler自定义标识——QQ登录信息已请求
     */
    private static final int QQ_HAVE_REQUESTED = 10071;

    /**
     * 主线程Handler自定义标识——绑定手机号已请求
     */
    private static final int MOBILE_HAVE_BOUND = 10072;

    /**
     * 主线程Handler自定义标识——微信账号已绑定手机
     */
    private static final int THIRD_NEED_BIND = 10073;

    /**
     * 主线程Handler自定义标识——QQ账号已绑定手机
     */
    private static final int QQ_NEED_BIND = 10074;

    /**
     * 状态栏占位视图
     */
    private View statusView;

    /**
     * 返回键布局
     */
    private RelativeLayout backLayout;

    /**
     * 手机号码编辑框
     */
    private EditText phoneEdit;

    /**
     * 验证码编辑框
     */
    private EditText smsCodeEdit;

    /**
     * 计时按钮
     */
    private TimeButton timeButton;

    /**
     * 背景布局
     */
    private FrameLayout bgLayout;

    /**
     * 提交布局
     */
    private LinearLayout submitLayout;

    /**
     * 开屏背景图
     */
    private ImageView bgImage;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 第三方登录类型：“THIRD_PARTY_LOGIN_WEIXIN”（微信登录）、“THIRD_PARTY_LOGIN_QQ”（QQ登录）
     */
    private String loginType;

    /**
     * 第三方登录code
     */
    private String code;

    /**
     * QQ登录accessToken
     */
    private String accessToken;

    /**
     * QQ登录openId
     */
    private String openId;

    /**
     * 微信登录信息实体
     */
    private WechatLoginInfoBean wechatLoginInfo;

    /**
     * QQ登录信息实体
     */
    private QQLoginInfoBean qqLoginInfo;

    /**
     * 主线程Handler
     */
    private Handler handler;

    /**
     * The order matters: the extras must be read before startThirdLogin picks a branch, and the
     * views and handler must both exist before it uses bgImage and hands the handler to a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_bound);
        StatusBarUtil.setImmersiveStatusBar(this);
        readIntentExtras();
        initViews();
        initHandler();
        // If the login type matches neither value, no request is sent and the overlay is never
        // hidden.
        startThirdLogin();
    }

    /**
     * 请求微信登录信息
     */
    private void requestWechatLoginInfo() {
        // The code extra is sent as-is; if the intent lacked it, getStringExtra gave null and the
        // map holds null. WECHAT_HAVE_REQUESTED fills both code slots, so the reply arrives in the
        // WECHAT_HAVE_REQUESTED case of handleMessage, cast to WechatLoginInfoBean.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        PostRequest<WechatLoginInfoBean> request = new PostRequest<>(this, handler, ServerConfig.WECHAT_LOGIN_INFO, WECHAT_HAVE_REQUESTED, WECHAT_HAVE_REQUESTED, WechatLoginInfoBean.class, map, LOG_TAG, "微信登录信息");
        request.execute();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Built in onCreate, so the Handler uses the main thread's looper, and every message,
        // including delayed ones, runs handleMessage on the UI thread.
        handler = new Handler(this);
    }

    /**
     * 开始第三方登录流程
     */
    private void startThirdLogin() {
        // TextUtils.equals accepts null, so a missing type extra matches neither branch instead of
        // throwing.
        if (TextUtils.equals(loginType, "THIRD_PARTY_LOGIN_WEIXIN")) {// 进入微信登录
            bgImage.setImageResource(R.drawable.weixin_splash_page);
            requestWechatLoginInfo();
        } else if (TextUtils.equals(loginType, "THIRD_PARTY_LOGIN_QQ")) {// 进入QQ登录
            bgImage.setImageResource(R.drawable.qq_splash_page);
            requestQqLoginInfo();
        }
    }

    /**
     * 请求QQ登录信息
     */
    private void requestQqLoginInfo() {
        // QQ needs the token and openid pair instead of a code, with a fixed type of 1; the reply
        // comes back under QQ_HAVE_REQUESTED.
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("openid", openId);
        map.put("type", 1);
        PostRequest<QQLoginInfoBean> request = new PostRequest<>(this, handler, ServerConfig.QQ_LOGIN_INFO, QQ_HAVE_REQUESTED, QQ_HAVE_REQUESTED, QQLoginInfoBean.class, map, LOG_TAG, "QQ登录信息");
        request.execute();
    }

    /**
     * 获取上个页面所传递的值
     */
    private void readIntentExtras() {
        // The keys must match the sending screen exactly; each absent extra comes back as null.
        loginType = getIntent().getStringExtra("THIRD_PARTY_LOGIN_TYPE");
        code = getIntent().getStringExtra("THIRD_PARTY_LIGIN_CODE");
        accessToken = getIntent().getStringExtra("THIRD_PARTY_LIGIN_TOKEN");
        openId = getIntent().getStringExtra("THIRD_PARTY_LIGIN_OPEN_ID");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        statusView = findViewById(R.id.view_third_login_bound_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_third_login_bound_back);
        // The back layout, the countdown button and the submit layout all route to onClick, which
        // switches on the view id.
        backLayout.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_third_login_bound_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_third_login_bound_smscode);
        timeButton = (TimeButton) findViewById(R.id.tbtn_third_login_bound_time);
        timeButton.setOnClickListener(this);
        bgLayout = (FrameLayout) findViewById(R.id.fl_third_login_bound_bg);
        progressBar = (ProgressBar) findViewById(R.id.pb_third_login_bound_progress);
        bgImage = (ImageView) findViewById(R.id.iv_third_login_bound_bg);
        submitLayout = (LinearLayout) findViewById(R.id.ll_third_login_bound_submit);
        submitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil.isFastClick returns true, the click is ignored entirely, so quick repeat
        // taps cannot start duplicate requests.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_third_login_bound_back:// 返回键
                    finish();
                    break;
                case R.id.tbtn_third_login_bound_time:// 发送验证码按钮
                    checkPhoneAndSendCode(phoneEdit.getText().toString().trim());
                    break;
                case R.id.ll_third_login_bound_submit:// 提交按钮
                    // Both the phone and the SMS code must be non-empty after trimming before a
                    // bind request is sent.
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                        ErrorToast.showError(ThirdLoginBoundActivity.this, getString(R.string.login_bound_phone_prompt));
                    } else {
                        // userId stays "" when the login type matches neither value, and that
                        // empty string is what gets sent.
                        String userId = "";
                        if (TextUtils.equals(loginType, "THIRD_PARTY_LOGIN_WEIXIN")) {// 微信登录
                            // This reads the bean that handleMessage stored from the login-info
                            // reply, taking the user id the server assigned to this third-party
                            // login.
                            userId = wechatLoginInfo.getData().getUserId();
                        } else if (TextUtils.equals(loginType, "THIRD_PARTY_LOGIN_QQ")) {// QQ登录
                            userId = qqLoginInfo.getData().getUserId();
                        }
                        bindMobile(userId, phoneEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim());
                    }
                    break;
            }
        }
    }

    /**
     * 检查电话并发送验证码
     *
     * @param phoneNumber 电话
     */
    private void checkPhoneAndSendCode(String phoneNumber) {
        // Three outcomes: an empty number resets the button style and prompts for a number, a
        // number that fails PhoneValidator only shows an error toast, and a valid one sends the
        // request and starts the countdown.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (PhoneValidator.isValidPhone(phoneNumber)) {// 是否符合手机号码规则
                requestSmsCode(phoneNumber);
                // The countdown starts right after requestSmsCode returns, even when that call
                // only posted the offline message, so the button still counts down with no
                // network.
                timeButton.setBackgroundResource(R.drawable.sms_code_select_no);
                timeButton.setTextColor(getResources().getColor(R.color.primary_white));
                timeButton.startCountdown();
            } else {
                Toast.makeText(ThirdLoginBoundActivity.this, R.string.toast_phone_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            timeButton.setBackgroundResource(R.drawable.sms_code_select);
            timeButton.setTextColor(getResources().getColor(R.color.primary_white));
            Toast.makeText(ThirdLoginBoundActivity.this, R.string.toast_phone_no, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber 手机号码
     */
    private void requestSmsCode(String phoneNumber) {
        // When offline, no request is made; the 1000001 message goes through handleMessage, so
        // this error is shown the same way as the others.
        if (NetworkUtil.isNetworkConnected(this)) {
            Map<String, Object> map = new HashMap<>();
            map.put("app", 0);
            map.put("mobile", phoneNumber);
            // The literal 10007 must stay equal to the 10007 case in handleMessage, where a failed
            // reply is reported.
            PostRequest<MsgBean> request = new PostRequest<>(this, handler, ServerConfig.SMS_CODE, 10007, 10007, MsgBean.class, map, LOG_TAG, "发送手机验证码");
            request.execute();
        } else {
            Message message = new Message();
            message.what = 1000001;
            handler.sendMessage(message);
        }
    }

    /**
     * 绑定手机号
     *
     * @param userId  用户ID
     * @param mobile  手机号
     * @param smsCode 验证码
     */
    private void bindMobile(String userId, String mobile, String smsCode) {
        // The server gets the user id from the login-info reply, the trimmed phone and the trimmed
        // SMS code; the reply arrives under MOBILE_HAVE_BOUND.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("mobile", mobile);
        map.put("code", smsCode);
        PostRequest<BindMobileBean> request = new PostRequest<>(this, handler, ServerConfig.BIND_MOBILE, MOBILE_HAVE_BOUND, MOBILE_HAVE_BOUND, BindMobileBean.class, map, LOG_TAG, "绑定手机号");
        request.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches a code given to a request or a message posted within this class. Any
        // success value other than 1 or 0 falls through with no feedback.
        switch (msg.what) {
            case WECHAT_HAVE_REQUESTED:// 微信登录信息已请求
                wechatLoginInfo = (WechatLoginInfoBean) msg.obj;
                if (wechatLoginInfo.getSuccess() == 1) {// 请求成功
                    handleWechatLoginInfo();
                } else if (wechatLoginInfo.getSuccess() == 0) {// 请求失败
                    ErrorToast.showError(ThirdLoginBoundActivity.this, wechatLoginInfo.getMsg());
                }
                break;
            case QQ_HAVE_REQUESTED:// QQ登录信息已请求
                qqLoginInfo = (QQLoginInfoBean) msg.obj;
                if (qqLoginInfo.getSuccess() == 1) {// 请求成功
                    handleQqLoginInfo();
                } else if (qqLoginInfo.getSuccess() == 0) {// 请求失败
                    ErrorToast.showError(ThirdLoginBoundActivity.this, qqLoginInfo.getMsg());
                }
                break;
            case MOBILE_HAVE_BOUND:// 绑定手机号已请求
                BindMobileBean bindMobile = (BindMobileBean) msg.obj;
                if (bindMobile.getSuccess() == 1) {// 请求成功
                    // After a manual bind, the registration type 3 and the mobile are both saved
                    // in Prefs and passed as extras. FLAG_ACTIVITY_CLEAR_TOP and finish() keep
                    // this screen out of the back stack.
                    Prefs.getInstance(ThirdLoginBoundActivity.this).putValue("REGISTYPE", Integer.valueOf(3));
                    Prefs.getInstance(ThirdLoginBoundActivity.this).putValue("REGISTER_MOBILE", phoneEdit.getText().toString().trim());
                    startActivity(new Intent(ThirdLoginBoundActivity.this, RegisterActivity.class).putExtra("REGISTYPE", 3).putExtra("REGISTER_MOBILE", phoneEdit.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (bindMobile.getSuccess() == 0) {// 请求失败
                    ErrorToast.showError(ThirdLoginBoundActivity.this, bindMobile.getMsg());
                }
                break;
            case THIRD_NEED_BIND:// 微信账号已绑定手机
                // The WeChat already-bound path passes registration type 2 and the server's stored
                // mobile as extras only, without writing Prefs.
                startActivity(new Intent(ThirdLoginBoundActivity.this, RegisterActivity.class).putExtra("REGISTYPE", 2).putExtra("REGISTER_MOBILE", wechatLoginInfo.getData().getMobile()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case QQ_NEED_BIND:// QQ账号已绑定手机
                // The QQ already-bound path writes Prefs and extras the same way as a manual bind,
                // with type 3 and the mobile taken from the QQ login reply.
                Prefs.getInstance(ThirdLoginBoundActivity.this).putValue("REGISTYPE", Integer.valueOf(3));
                Prefs.getInstance(ThirdLoginBoundActivity.this).putValue("REGISTER_MOBILE", qqLoginInfo.getData().getMobile());
                startActivity(new Intent(ThirdLoginBoundActivity.this, RegisterActivity.class).putExtra("REGISTYPE", 3).putExtra("REGISTER_MOBILE", qqLoginInfo.getData().getMobile()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case 10007:// 发送手机验证码已请求
                MsgBean smsCodeMsg = (MsgBean) msg.obj;
                // This is the only reply that is null-checked; a success of 1 shows nothing, since
                // the countdown has already started.
                if (smsCodeMsg != null && smsCodeMsg.getSuccess() == 0) {// 请求失败
                    ErrorToast.showError(ThirdLoginBoundActivity.this, smsCodeMsg.getMsg());
                }
                break;
            case 1000001:// 无网络
                ErrorToast.showError(ThirdLoginBoundActivity.this, getString(R.string.net_no));
                break;
            case 1000002:// 网络请求失败
                ErrorToast.showError(ThirdLoginBoundActivity.this, getString(R.string.net_failure));
                break;
            case 1000003:// 网络异常
                ErrorToast.showError(ThirdLoginBoundActivity.this, getString(R.string.net_error));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler's
        // handleMessage does nothing.
        return false;
    }

    /**
     * 处理QQ登录信息
     */
    private void handleQqLoginInfo() {
        // A bindedMobile of 0 hides the overlay to reveal the phone and code form. A value of 1
        // forwards to registration, and any other value leaves the overlay showing.
        if (qqLoginInfo.getData().getBindedMobile() == 0) {// 关联手机为未绑定
            bgLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
        } else if (qqLoginInfo.getData().getBindedMobile() == 1) {// 关联手机为已绑定
            // The one-second delay (1000 ms) keeps the splash on screen before QQ_NEED_BIND runs;
            // that case then reads the mobile from qqLoginInfo.
            handler.sendEmptyMessageDelayed(QQ_NEED_BIND, 1000);
        }
    }

    /**
     * 处理微信登录信息
     */
    private void handleWechatLoginInfo() {
        if (wechatLoginInfo.getData().getBindedMobile() == 0) {// 关联手机为未绑定
            bgLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
        } else if (wechatLoginInfo.getData().getBindedMobile() == 1) {// 关联手机为已绑定
            // This mirrors the QQ branch: after 1000 ms, THIRD_NEED_BIND forwards using the mobile
            // stored in wechatLoginInfo.
            handler.sendEmptyMessageDelayed(THIRD_NEED_BIND, 1000);
        }
    }
}
