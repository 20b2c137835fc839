/*
 * Edits the user's nickname. The screen pre-fills the name from the intent, and save hands the
 * trimmed text to the presenter; replies return through the AlterNameView callbacks. A 599 code
 * starts a re-login, and a successful re-login for request 10039 resends the nickname. When a
 * modify result arrives the activity finishes, returning the new name with RESULT_OK only if
 * success is 1.
 */
package com.telvonia.lfmf.activity.alterNameDuc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.alterNameDuc.model.AlterNameModelImpl;
import com.telvonia.lfmf.activity.alterNameDuc.presenter.AlterNamePresenterImpl;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyUserInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class AlterNameActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AlterNameView {

    private final String TAG = "Fsh_M_AlterNameA---";

    private Context context = this;

    /**
     * Created in initData with this activity as its callback, so messages sent to it reach
     * handleMessage.
     */
    private Handler handler;

    private AlterNameModelImpl model;

    private AlterNamePresenterImpl presenter;

    private View statusView;

    private RelativeLayout backLayout;

    private EditText nameEdit;

    private TextView saveView;

    private String userName;

    @Override
    public int intiLayout() {
        return R.layout.activity_alter_name;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this);

        statusView = findViewById(R.id.view_alter_name_status);
        StatusBarUtil.setStatusBarPadding(this, statusView);

        backLayout = (RelativeLayout) findViewById(R.id.rl_alter_name_back);
        backLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_alter_name_name);

        saveView = (TextView) findViewById(R.id.tv_alter_name_save);
        saveView.setOnClickListener(this);

        // Built in initView, before any click can arrive; the presenter's constructor gives the
        // model its handler and context.
        model = new AlterNameModelImpl();
        presenter = new AlterNamePresenterImpl(this, model, context);
    }

    @Override
    public void initData() {
        handler = new Handler(this);

        userName = getIntent().getStringExtra("USER_NAME");

        // the edit field shows at most six characters of the current name
        if (!TextUtils.isEmpty(userName)) {
            // Example: "Alexandra" (9 chars) shows as "Alexan" with the cursor at 6, while "Sam"
            // shows in full with the cursor at 3.
            if (userName.length() < 7) {
                nameEdit.setText(userName);
                nameEdit.setSelection(userName.length());
            } else {
                nameEdit.setText(userName.substring(0, 6));
                nameEdit.setSelection(6);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_alter_name_back:
                finish();
                break;
            case R.id.tv_alter_name_save:
                AnalyticsHelper.recordEvent(this, "alter_user_nickname");
                // The field is read again when retrying after re-login and when building the
                // result, so text edited after save changes what is retried and returned.
                presenter.modifyNickname(nameEdit.getText().toString().trim());
                break;
        }
    }

    private void modifyUserInfo() {
        Map params = new HashMap<>();
        params.put("nickname", nameEdit.getText().toString().trim());
        CookieJsonPostRequest request = new CookieJsonPostRequest(this, handler, ServerConfig.MODIFY_USER_INFO, 10039, 10039, ModifyUserInfoBean.class, params, TAG,"用户个人信息-修改信息");
        request.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 599:
                LoginSender loginSender = new LoginSender(this, handler, TAG);
                loginSender.login(msg.arg1);
                break;
            case 10009:
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                if (loginInfoBean.getLoginBean().getSuccess() == 1) {
                    LoginManager manager = new LoginManager(this);
                    manager.saveLoginInfo(loginInfoBean);
                    int requestCode = msg.arg1;
                    if (requestCode == 10039) {
                        presenter.modifyNickname(nameEdit.getText().toString().trim());
                    }
                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, loginInfoBean.getLoginBean().getMsg());
                }
                break;
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
            case 10039:
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("ALTER_USER_NAME", nameEdit.getText().toString().trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onErrorCode(int code) {
        // The failing request code is passed on so that onLoginResult can tell, from requestCode,
        // which call to repeat.
        presenter.getErrorHandler().login(code);
    }

    @Override
    public void onLoginResult(int requestCode, LoginInfoBean loginInfoBean) {
        // Success 1 saves the login info before retrying, and 0 shows the server message; any
        // other value does nothing.
        if (loginInfoBean.getLoginBean().getSuccess() == 1) {
            LoginManager manager = new LoginManager(this);
            manager.saveLoginInfo(loginInfoBean);
            // retry the nickname change after logging in again
            if (requestCode == 10039) {
                presenter.modifyNickname(nameEdit.getText().toString().trim());
            }
        } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginInfoBean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onNetFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onNetError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void onModifyResult(ModifyUserInfoBean modifyUserInfoBean) {
        // Success 1 sets REFRESH_MINE and returns the name; 0 shows the message. The activity
        // finishes either way, so on failure no result is set and the caller receives
        // RESULT_CANCELED.
        if (modifyUserInfoBean.getSuccess() == 1) {
            Prefs.getInstance(this).putValue("REFRESH_MINE", "REFRESH_MINE");

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            // The name returned to the caller is the trimmed text in the field, not a value taken
            // from the server reply.
            bundle.putString("ALTER_USER_NAME", nameEdit.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else if (modifyUserInfoBean.getSuccess() == 0) {
            ErrorToast.showError(this, modifyUserInfoBean.getMsg());
        }
        finish();
    }
}
