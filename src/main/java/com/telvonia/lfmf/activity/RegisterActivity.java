/*
 * Runs the phone-number registration and login screen, with optional QQ and WeChat sign-in. The
 * SMS-code request, the register request, the LoginSender login, the device-list request and the
 * token refresh all report back through the handler, and handleMessage switches on each message's
 * what code. On success, register (10008) stores the credentials and starts login (10009). Login
 * success saves the session and fetches the device list (10043), whose size sets LOGIN_STATUS
 * before HomeActivity opens. A stored LOGIN_STATUS sends the user straight home, and intent extras
 * or saved prefs can start registration without any input. termsAccepted gates the start button
 * and both third-party logins.
 */
package com.telvonia.lfmf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.DeviceDetailBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MsgBean;
import com.telvonia.lfmf.bean.RefreshRongTokenBean;
import com.telvonia.lfmf.bean.RegisterBean;
import com.telvonia.lfmf.dialog.DialogUtil;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.AppInstallUtil;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.TimeButton;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so every request built here with handler delivers its result
 * to handleMessage on the thread that created the handler.
 */
public class RegisterActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Passed as the log tag to every request and LoginSender created here.
     */
    private final String logTag = "Fsh_M_RegisterActivity--";
    private TextView startButton;
    private ImageView registerTermImage;
    /**
     * 状态栏
     */
    private View loginStatusView;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    /**
     * 获取手机验证码
     */
    private TimeButton smsTimeButton;
    /**
     * 同意条款
     */
    private LinearLayout registerTermLayout;
    /**
     * Built in initHandler. It must exist before handleRegisterIntent runs, because
     * requestRegister posts to it or hands it to the request.
     */
    private Handler handler;
    private LinearLayout loginStartLayout;
    private String phone;// 手机号
    private String smsCode;// 验证码
    private TextView termTextChinese;// 条款,中文
    private TextView termTextEnglish;// 条款,英文
    /**
     * Kept after the 10008 reply because the 10009 branch reads the username from it again.
     */
    private RegisterBean registerBean;//注册
    private String deviceModel;//设备型号
    private String xingeToken;//信鸽token
    private String deviceBrand;//手机品牌
    private String loginStatus;//登录状态
    //注册/第三方登录
    private int registerType;//注册登录方式
    private String mobile;//注册手机号
    //微信登录
    private CircleImageView weixinLoginButton;//微信登录
    private IWXAPI wxApi;
    //qq登录
    private CircleImageView qqLoginButton;//qq登录
    private Tencent tencent;
    //第三方登录
    private final String THIRD_PARTY_LOGIN_TYPE = "THIRD_PARTY_LOGIN_TYPE";
    private final String THIRD_PARTY_LIGIN_TOKEN = "THIRD_PARTY_LIGIN_TOKEN";
    private final String THIRD_PARTY_LIGIN_OPEN_ID = "THIRD_PARTY_LIGIN_OPEN_ID";
    //相关参数
    private boolean termsAccepted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        StatusBarUtil.setTransparent(this);
        // The SDK handles and device info are set up before the views, so the click handlers and
        // requests never see them unset.
        initWeixin();
        initTencent();
        initDeviceInfo();
        initViews();
        // Must come before handleRegisterIntent, whose requestRegister uses handler.
        initHandler();
        // May start HomeActivity and call finish. finish does not return from onCreate, so the
        // steps after it still run.
        checkLoginStatus();
        handleRegisterIntent();
        Prefs.getInstance(this).putValue("IS_FIRST_VIEW", true);
    }

    /**
     * 任意位置关闭软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard whenever a view has focus and returns the hide result instead of
        // passing the touch to super.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //热启动
        setIntent(intent);
        handleRegisterIntent();
    }

    /**
     * 初始化QQ登录
     */
    private void initTencent() {
        // Creates the QQ instance only once per activity instance.
        if (tencent == null) {
            tencent = Tencent.createInstance("", this);
        }
    }

    /*** 初始化微信*/
    private void initWeixin() {
        wxApi = WXAPIFactory.createWXAPI(this, "", false);
        wxApi.registerApp("");
    }

    /**
     * 检查手机信息
     */
    private void initDeviceInfo() {
        //获取手机设备信息
        deviceModel = Build.MODEL;
        // Brand is trimmed and upper-cased before being sent as deviceManufacturer, for example "
        // abc " becomes "ABC".
        deviceBrand = Build.BRAND.trim().toUpperCase();// 手机品牌
        xingeToken = XGPushConfig.getToken(this);//获取信鸽token
        // A fresh push token is cached in XINGE_TOKEN. When none is returned, the last cached
        // value is used instead.
        if (!TextUtils.isEmpty(xingeToken)) {
            Prefs.getInstance(this).putValue("XINGE_TOKEN", xingeToken);
        } else {
            xingeToken = Prefs.getInstance(this).getString("XINGE_TOKEN", "");
        }
    }

    /**
     * 处理注册登录传递的数据
     */
    private void handleRegisterIntent() {
        // Defaults to 1 when the extra is absent.
        registerType = getIntent().getIntExtra("REGISTYPE", 1);
        mobile = getIntent().getStringExtra("REGISTER_MOBILE");
        // With REGISTYPE 2 and a mobile number in the extras, registration is sent at once with an
        // empty SMS code.
        if (registerType == 2 && !TextUtils.isEmpty(mobile)) {
            requestRegister(mobile, "", registerType);
        } else if (
                Prefs.getInstance(this).getInt("REGISTYPE", -1) == 3
                        && !TextUtils.isEmpty(Prefs.getInstance(this).getString("REGISTER_MOBILE", "")))
        {
            // 使用保存的注册方式和手机号后清除
            registerType = Prefs.getInstance(this).getInt("REGISTYPE", -1);
            mobile = Prefs.getInstance(this).getString("REGISTER_MOBILE", "");
            // Both saved values are cleared before the request, so a later onCreate or onNewIntent
            // does not register the same number again.
            Prefs.getInstance(this).putValue("REGISTYPE", -1);
            Prefs.getInstance(this).putValue("REGISTER_MOBILE", "");
            requestRegister(mobile, "", registerType);
        }
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        //判断微信是否安装
        boolean isInstal = AppInstallUtil.isWeixinInstalled(getApplicationContext());
        // Shows a toast and stays on this screen when WeChat is missing.
        if (!isInstal) {
            ErrorToast.showErrorLong(getApplicationContext(), getResources().getString(R.string.wx_installed));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            // The activity closes right after the auth request is sent, so this screen never
            // receives the WeChat reply.
            finish();
        }
    }

    /**
     * Clears FIRST_ENTER_LFMF_APP on every start. Status FALICITY_YES opens home with
     * APPLY_FALICITY, FALICITY_NO with APPLY_FALICITY_FIRST, and any other value, null included,
     * keeps the user here.
     */
    private void checkLoginStatus() {
        Prefs.getInstance(this).putValue("FIRST_ENTER_LFMF_APP", "");
        //登录状态
        loginStatus = Prefs.getInstance(this).getString("LOGIN_STATUS", null);
        if (TextUtils.equals(loginStatus, "FALICITY_YES")) {
            startActivity(new Intent(RegisterActivity.this, HomeActivity.class)
                    .putExtra("APPLY_FALICITY_TYPE", "APPLY_FALICITY"));
            finish();
        } else if (TextUtils.equals(loginStatus, "FALICITY_NO")) {
            startActivity(new Intent(RegisterActivity.this, HomeActivity.class)
                    .putExtra("APPLY_FALICITY_TYPE", "APPLY_FALICITY_FIRST"));
            finish();
        }
    }

    private void initHandler() {
        handler = new Handler(this);
    }

    private void initViews() {
        // 状态栏
        loginStatusView = findViewById(R.id.view_login_status);
        // 自定义状态栏颜色
        StatusBarUtil.setStatusBarView(this, loginStatusView);
        // 条款，中文
        termTextChinese = (TextView) findViewById(R.id.tv_login_term_ch);
        termTextChinese.setOnClickListener(this);
        termTextEnglish = (TextView) findViewById(R.id.tv_login_term_en);
        termTextEnglish.setOnClickListener(this);

        // 登录
        startButton = (TextView) findViewById(R.id.tv_login_start);
        // Needs both term TextViews, which are looked up just above.
        initTermText();
        // 电话号码
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        // 验证码
        smsCodeEdit = (EditText) findViewById(R.id.et_login_smscode);
        // 发验证码显示
        smsTimeButton = (TimeButton) findViewById(R.id.tbtn_login_time);
        smsTimeButton.setOnClickListener(this);
        // 登录按钮背景
        loginStartLayout = (LinearLayout) findViewById(R.id.ll_login_start);
        loginStartLayout.setOnClickListener(this);
        // 条款
        registerTermLayout = (LinearLayout) findViewById(R.id.ll_register_term);
        registerTermLayout.setOnClickListener(this);
        registerTermImage = (ImageView) findViewById(R.id.iv_register_term);
        // 微信登录
        weixinLoginButton = (CircleImageView) findViewById(R.id.civ_register_third_party_login_weixin);
        weixinLoginButton.setOnClickListener(this);
        // QQ登录
        qqLoginButton = (CircleImageView) findViewById(R.id.civ_register_third_party_login_qq);
        qqLoginButton.setOnClickListener(this);
        // 根据验证码、手机号变化改变图片
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsCodeEdit.getText().length() != 6 && phoneEdit.getText().length() == 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select_no);

                } else if (smsCodeEdit.getText().length() != 6 && phoneEdit.getText().length() != 11) {
                    startButton.setTextColor(Color.argb(255, 102, 102, 102));
                    loginStartLayout.setBackgroundResource(R.drawable.start);
                } else if (smsCodeEdit.getText().length() == 6 && phoneEdit.getText().length() == 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select);
                } else if (smsCodeEdit.getText().length() == 6 && phoneEdit.getText().length() != 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select_no);
                }
            }
        });
        // Same table as the phone watcher, so editing either field refreshes the button.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsCodeEdit.getText().length() != 6 && phoneEdit.getText().length() == 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select_no);

                } else if (smsCodeEdit.getText().length() != 6 && phoneEdit.getText().length() != 11) {
                    startButton.setTextColor(Color.argb(255, 102, 102, 102));
                    loginStartLayout.setBackgroundResource(R.drawable.start);
                } else if (smsCodeEdit.getText().length() == 6 && phoneEdit.getText().length() == 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select);
                } else if (smsCodeEdit.getText().length() == 6 && phoneEdit.getText().length() != 11) {
                    startButton.setTextColor(Color.argb(255, 255, 255, 255));
                    loginStartLayout.setBackgroundResource(R.drawable.start_select_no);
                }
            }
        });
        // Prefills the phone with USER_NAME, which the 10008 branch stores. setText fires the
        // phone watcher, so the button look matches the prefilled text.
        if (!TextUtils.isEmpty(Prefs.getInstance(RegisterActivity.this).getString("USER_NAME", null))) {
            phoneEdit.setText(Prefs.getInstance(RegisterActivity.this).getString("USER_NAME", null));
        }
    }

    /**
     * 条款文本
     */
    private void initTermText() {
        // Only one of the two term labels stays visible, chosen by the string LanguageUtil
        // returns. Both open the same TermActivity.
        LanguageUtil languageUtil = new LanguageUtil(this);
        String string = languageUtil.getLanguage();
        if (TextUtils.equals(string, "")) {
            termTextEnglish.setVisibility(View.VISIBLE);
            termTextChinese.setVisibility(View.GONE);
        } else {
            termTextEnglish.setVisibility(View.GONE);
            termTextChinese.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil reports as too fast is dropped entirely, whichever view it came
        // from.
        if (ClickUtil.isFastDoubleClick()) {// 防止双击
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_term_ch:
                // 条款数据
                AnalyticsHelper.recordEvent(this, "m_term");
                startActivity(new Intent(RegisterActivity.this, TermActivity.class));
                break;
            case R.id.tv_login_term_en:
                // 条款数据
                AnalyticsHelper.recordEvent(this, "m_term");
                startActivity(new Intent(RegisterActivity.this, TermActivity.class));
                break;
            case R.id.ll_login_start:
                AnalyticsHelper.recordEvent(this, "register");
                if (termsAccepted) {
                    // LoginManager logout runs before the fields are read, so the new login starts
                    // without the previous session.
                    new LoginManager(this).logout();
                    phone = phoneEdit.getText().toString().trim();
                    smsCode = smsCodeEdit.getText().toString().trim();
                    checkAndLogin(phone, smsCode);
                } else {
                    //没有阅读条款
                    ErrorToast.showError(this, getString(R.string.tv_term_unread));
                }
                break;
            // 获取验证码
            case R.id.tbtn_login_time:
                AnalyticsHelper.recordEvent(this, "get_sms_code");
                phone = phoneEdit.getText().toString().trim();
                // The SMS code can be requested even while the terms are unaccepted.
                requestSmsCode(phone);
                break;
            // 注册条款
            case R.id.ll_register_term:
                // The image is chosen from the old flag and then the flag is flipped. For example,
                // true shows button_selected_no and the flag becomes false.
                registerTermImage.setImageResource(termsAccepted ? R.drawable.button_selected_no : R.drawable.button_selected_yes);
                termsAccepted = !termsAccepted;
                break;
            case R.id.civ_register_third_party_login_weixin:
                //微信登录
                AnalyticsHelper.recordEvent(this, "WX_login");
                if (termsAccepted) {
                    wxLogin();
                } else {
                    //没有阅读条款
                    ErrorToast.showError(this, getString(R.string.tv_term_unread));
                }
                break;
            case R.id.civ_register_third_party_login_qq:
                //qq登录
                AnalyticsHelper.recordEvent(this, "QQ_login");
                if (termsAccepted) {
                    // The result comes back through onActivityResult, which hands it to
                    // qqListener.
                    tencent.login(this, "all", qqListener);
                } else {
                    //没有阅读条款
                    ErrorToast.showError(this, getString(R.string.tv_term_unread));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查验证码和手机号后注册
     *
     * @param phoneNo
     * @param code
     */
    private void checkAndLogin(String phoneNo, String code) {
        //检查手机号是否合法
        if (!TextUtils.isEmpty(phone)) {
            // Validates the phone field, which onClick has just set to the same trimmed value
            // passed as phoneNo. Checks run in order: empty phone, invalid phone, empty code. Each
            // failure shows its own toast, and the code length is not checked.
            if (PhoneValidator.isValidPhone(phone)) {
                //检查验证码是否合法
                if (!TextUtils.isEmpty(code)) {
                    requestRegister(phoneNo, code, 1);
                } else {
                    ErrorToast.showErrorRes(this, R.string.toast_sms_code_no);
                }

            } else {
                ErrorToast.showErrorRes(this, R.string.toast_phone_error);
            }
        } else {
            ErrorToast.showErrorRes(this, R.string.toast_phone_no);
        }
    }

    /**
     * 注册/登录接口
     *
     * @param phoneNo 手机号
     * @param code    验证码
     * @param type    注册登录方式
     */
    private void requestRegister(String phoneNo, String code, int type) {
        // Push tokens are read from prefs and may be null. They travel as request parameters
        // without further checks.
        String aliPushMessageUserId = Prefs.getInstance(this).getValue("", null);
        String xmToken = Prefs.getInstance(this).getValue("XM_TOKEN", null);//小米推送
        String gtToken = Prefs.getInstance(this).getValue("GT_TOKEN", null);//个推推送
        // 网络判断
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Message message = new Message();
            message.what = 1000001;
            handler.sendMessage(message);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("app", 0);
        params.put("registerType", type);
        params.put("deviceManufacturer", deviceBrand);//手机厂商
        params.put("mobile", phoneNo);
        params.put("code", code);
        params.put("xingeToken", xingeToken);
        params.put("", aliPushMessageUserId);
        params.put("deviceType", deviceModel);//手机机型
        params.put("", xmToken);
        params.put("getuiToken", gtToken);//个推推送
        Log.d("getInfoDeta", "getInfoDeta: -->" + ServerConfig.USER_REG);
        Log.d("getInfoDeta", "getInfoDeta: -->" + params.keySet());
        // Both result codes are 10008, so the reply, whether success or failure, is handled by the
        // 10008 case.
        com.telvonia.lfmf.http.PostRequest<RegisterBean> request = new com.telvonia.lfmf.http.PostRequest<RegisterBean>(
                this, handler, ServerConfig.USER_REG,
                10008, 10008,
                RegisterBean.class, params, logTag, "");
        request.execute();
    }

    /**
     * 获取手机验证码
     */
    private void requestSmsCode(String phoneNo) {
        // 检查手机号是否合法
        if (!TextUtils.isEmpty(phone)) {
            // On a valid number the request is sent and the countdown starts at once. The
            // countdown does not wait for the reply, which arrives later in case 10007.
            if (PhoneValidator.isValidPhone(phone)) {
                // 调用接口获取验证码
                sendSmsCode(phoneNo);
                smsTimeButton.setBackgroundResource(R.drawable.sms_code_select_no);
                smsTimeButton.setTextColor(
                        getResources().getColor(R.color.primary_white));
                smsTimeButton.startCountDown();
            } else {
                ErrorToast.showErrorRes(this,
                        R.string.toast_phone_error);
            }
        } else {
            // An empty number restyles the button to sms_code_select and shows toast_phone_no. No
            // request is sent.
            smsTimeButton.setBackgroundResource(R.drawable.sms_code_select);
            smsTimeButton.setTextColor(
                    getResources().getColor(R.color.primary_white));

            ErrorToast.showErrorRes(this,
                    R.string.toast_phone_no);
        }
    }

    private void sendSmsCode(String phoneNo) {
        // 网络判断
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Message message = new Message();
            message.what = 1000001;
            handler.sendMessage(message);
            return;
        }
        // 请求数据
        Map<String, Object> params = new HashMap<>();
        params.put("app", 0);
        params.put("mobile", phoneNo);
        // The reply arrives in handleMessage case 10007.
        com.telvonia.lfmf.http.PostRequest<MsgBean> req = new com.telvonia.lfmf.http.PostRequest<MsgBean>(this, handler,
                ServerConfig.SMS_CODE, 10007,
                10007, MsgBean.class, params, logTag,
                "发送手机验证码");
        req.execute();
    }

    /**
     * 获取式样列表
     */
    private void fetchDeviceList() {
        // A missing or empty MID becomes an empty string before it is added as the request
        // parameter.
        String mid = TextUtils.isEmpty(
                Prefs.getInstance(this).getString(
                        "MID", null)) ? ""
                : Prefs.getInstance(this).getString(
                "MID", null);

        // Cookie-based GET whose reply arrives in case 10043.
        com.telvonia.lfmf.http.CookieGetRequest<DeviceDetailBean> req = new com.telvonia.lfmf.http.CookieGetRequest<DeviceDetailBean>(this, handler,
                ServerConfig.GET_INDEX_DEVICE, 10043,
                10043, DeviceDetailBean.class,
                logTag, "");
        req.addParam("", mid);

        req.execute();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The three network codes each map to a fixed error toast.
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
            // 重新登录
            case 599:
                // arg1 carries the what code for the new login, so its result lands in the
                // matching case.
                int loginWhat = msg.arg1;
                new LoginSender(this, handler, logTag).login(loginWhat);
                break;
            case 1009:
                refreshRongToken();
                break;
            //发送验证码
            case 10007:
                Log.d("sendCode", "handleMessage: 发送手机验证码--》" + msg.obj);
                // Stays quiet on success 1. Otherwise it shows the server message, or net_error
                // when that message is null. A failed cast or a null obj also shows net_error.
                try {
                    MsgBean codeBean = (MsgBean) msg.obj;
                    if (codeBean.getSuccess() != 1) {
                        ErrorToast.showError(this,
                                codeBean.getMsg() == null ? getString(R.string.net_error) : codeBean.getMsg());
                    }

                } catch (Exception e) {
                    ErrorToast.showError(this, getString(R.string.net_error));
                }
                break;
            //注册
            case 10008:
                // On success 1, the username is stored as both USER_NAME and USER_PHONE, together
                // with the password, pass type, device model and device id, and then login runs
                // with what 10009. Success 0 shows the server message. Other values do nothing.
                registerBean = (RegisterBean) msg.obj;
                if (registerBean.getSuccess() == 1) {
                    Prefs.getInstance(this).putValue(
                            "USER_NAME",
                            registerBean.getData().getUsername());
                    Prefs.getInstance(this).putValue(
                            "USER_PHONE",
                            registerBean.getData().getUsername());
                    Prefs.getInstance(this).putValue(
                            "PASSWORD",
                            registerBean.getData().getPassword());
                    //密码类型
                    Prefs.getInstance(this).putValue("PASSWORD_TYPE",
                            registerBean.getData().getPassType());
                    //记录设备类型
                    Prefs.getInstance(this).putValue(
                            "DEVICE_TYPE",
                            deviceModel);
                    //保存设备ID
                    Prefs.getInstance(this).putValue(
                            "DEVICE_ID",
                            registerBean.getData().getDeviceId());
                    LoginSender loginSender = new LoginSender(this, handler, logTag);
                    loginSender.login(10009);
                } else if (registerBean.getSuccess() == 0) {
                    ErrorToast.showError(this, registerBean.getMsg());
                }
                break;
            case 10009:
                // arg1 tells which flow started the login. 10009 (after registration) also stores
                // USER_MOBILE from registerBean. 10043 only fetches the device list. Both save the
                // login info first.
                int what = msg.arg1;
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                if (loginInfoBean
                        .getLoginBean().getSuccess() == 1) {
                    new LoginManager(this).saveLoginInfoWithHandler(handler, this, loginInfoBean);
                    if (what == 10009) {
                        Prefs.getInstance(this).putValue(
                                "USER_MOBILE",
                                registerBean.getData().getUsername());
                        fetchDeviceList();
                    } else if (what == 10043) {
                        fetchDeviceList();
                    }
                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, loginInfoBean
                            .getLoginBean().getMsg());
                }
                break;
            case 10043:
                DeviceDetailBean indexDevicesBean = (DeviceDetailBean) msg.obj;
                if (indexDevicesBean.getSuccess() == 1) {
                    //判断是否式样里有无设备
                    int size = indexDevicesBean.getData().getDevices().size();
                    if (size == 0) {
                        Prefs.getInstance(this).putValue("LOGIN_STATUS", "FALICITY_NO");
                    } else {
                        Prefs.getInstance(this).putValue("LOGIN_STATUS", "FALICITY_YES");
                    }
                    // 进入首页
                    startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                    finish();
                } else if (indexDevicesBean.getSuccess() == 0) {
                    ErrorToast.showError(RegisterActivity.this, indexDevicesBean.getMsg());
                }
                break;
            //刷新融云token
            case 10012:
                RefreshRongTokenBean refreshRongTokenBean =
                        (RefreshRongTokenBean) msg.obj;
                if (refreshRongTokenBean.getSuccess() == 1) {
                    // The refreshed token is carried in the message field of the reply.
                    final String token = refreshRongTokenBean.getMsg();
                    LoginManager loginManager = new LoginManager(this);
                    loginManager.connectRongWithHandler(token, handler);
                }
                break;

            default:
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * 刷新融云token
     */
    private void refreshRongToken() {
        // The refresh uses the stored USER_NAME as name. Its reply comes back in case 10012, which
        // connects with the new token.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", Prefs.getInstance(this).getString("USER_NAME", null));
        CookieJsonPostRequest<RefreshRongTokenBean> request = new CookieJsonPostRequest<RefreshRongTokenBean>(
                this, handler, ServerConfig.REFESH_RONG_TOKEN,
                10012, 10012,
                RefreshRongTokenBean.class, params, logTag, "");
        request.execute();
    }


    /**
     * 腾讯登录回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are passed to Tencent.onActivityResultData with qqListener.
        // Other results are ignored here.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    qqListener);
        }
    }

    /**
     * Receives only non-null, non-empty JSON, because QqLoginListener.onComplete filters out the
     * other cases first.
     */
    IUiListener qqListener = new QqLoginListener() {
        @Override
        protected void onLoginJson(JSONObject json) {
            long t2 = SystemClock.elapsedRealtime();
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + t2);
            startThirdPartyBind(json);
        }
    };

    /**
     * QQ登录成功后跳转到三方登录绑定界面
     */
    public void startThirdPartyBind(JSONObject json) {
        Log.d("SDKQQAgentPref", "initOpenidAndToken:--->qq第三方登录-----> ");
        try {
            // getString throws when a key is missing. The catch below swallows it, so no
            // navigation happens.
            String token = json.getString("access_token");
            String openId = json.getString("openid");
            Intent intent = new Intent();
            intent.setClass(RegisterActivity.this, ThirdLoginBoundActivity.class);
            // Clears activities above an existing ThirdLoginBoundActivity. The extras use the
            // three key constants declared on this class.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(THIRD_PARTY_LOGIN_TYPE, "THIRD_PARTY_LOGIN_QQ");
            intent.putExtra(THIRD_PARTY_LIGIN_TOKEN, token);
            intent.putExtra(THIRD_PARTY_LIGIN_OPEN_ID, openId);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Base QQ callback. onComplete shows a result dialog for a null or empty reply and passes any
     * other JSONObject to onLoginJson, which subclasses override. Error and cancel only dismiss
     * the dialog.
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                DialogUtil.showResultDialog(RegisterActivity.this,
                        "", "");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                DialogUtil.showResultDialog(RegisterActivity.this,
                        "", "");
                return;
            }
            onLoginJson((JSONObject) response);
        }

        protected void onLoginJson(JSONObject objects) {

        }

        @Override
        public void onError(UiError e) {
            DialogUtil.dismissDialog();
        }

        @Override
        public void onCancel() {
            // 取消登录
            DialogUtil.dismissDialog();
        }
    }
}
