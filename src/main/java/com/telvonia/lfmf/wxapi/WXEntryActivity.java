package com.telvonia.lfmf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.activity.ThirdLoginBoundActivity;
import com.telvonia.lfmf.config.IntentConfig;

/**
 * 微信回调页面：微信授权登录后由微信打开
 * <p>
 * WeChat starts this activity (package.wxapi.WXEntryActivity) with its response in the Intent's
 * extras, under the keys the WeChat OpenSDK writes them with. A sign-in (SendAuth) response that
 * succeeded and carries a code opens ThirdLoginBoundActivity with THIRD_PARTY_LOGIN_TYPE =
 * "THIRD_PARTY_LOGIN_WEIXIN" and THIRD_PARTY_LIGIN_CODE = the code; any other response only
 * closes this page. The page shows nothing itself.
 */
public class WXEntryActivity extends Activity {

    private static final String TAG = "Fsh_M_WXEntryA--";

    /** WeChat OpenSDK response keys: the command type, the result code and SendAuth.Resp's code. */
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_token";
    /** ConstantsAPI.COMMAND_SENDAUTH and BaseResp.ErrCode.ERR_OK */
    private static final int COMMAND_SENDAUTH = 1;
    private static final int ERR_OK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new response so that getIntent returns it rather than the one the page was
        // first created with.
        setIntent(intent);
        handleResponse(intent);
    }

    private void handleResponse(Intent intent) {
        // Missing extras read as type 0 and error -1, neither of which passes the check, so an
        // intent without a WeChat response just closes the page.
        int type = intent.getIntExtra(KEY_COMMAND_TYPE, 0);
        int errCode = intent.getIntExtra(KEY_ERR_CODE, -1);
        String code = intent.getStringExtra(KEY_AUTH_CODE);
        // Only the type and the error code are logged, not the code.
        Log.d(TAG, "handleResponse: type=" + type + " errCode=" + errCode);
        if (type == COMMAND_SENDAUTH && errCode == ERR_OK && !TextUtils.isEmpty(code)) {
            startActivity(new Intent(this, ThirdLoginBoundActivity.class)
                    .putExtra(IntentConfig.THIRD_PARTY_LOGIN_TYPE, IntentConfig.THIRD_PARTY_LOGIN_WEIXIN)
                    .putExtra(IntentConfig.THIRD_PARTY_LIGIN_CODE, code));
        }
        // Runs on every path, so the page never stays open, whether or not sign-in goes on.
        finish();
    }
}
