/*
 * Collects a feedback text and a phone number, checks them locally and submits them through the
 * presenter, which reports back through the FeedbackView callbacks. When the handler relays code
 * 599, the screen builds a login task and logs in with the given request code. A successful login
 * saves the login info and, for request code 10059, resubmits the feedback from the current field
 * contents. Network callbacks only show error toasts, and a successful submission closes the
 * screen.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.sugFeedbackDuct.model.FeedbackModelImpl;
import com.telvonia.lfmf.activity.sugFeedbackDuct.presenter.FeedbackPresenterImpl;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.FeedBackBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;

public class SugFeedbackDuctActivity extends BaseActivity implements View.OnClickListener, FeedbackView {

    private final String logTag = "Fsh" + "_M_SuggestionFeedbackA---";

    // 状态栏
    private View statusBar;
    // 返回键
    private RelativeLayout rlBack;
    // 提交
    private RelativeLayout rlSubmit;
    // 建议内容
    private EditText etSuggestion;
    // 电话
    private EditText etPhone;

    /**
     * Created in initData and shared with the presenter, which gives it its handler and context.
     */
    private FeedbackModelImpl model;
    private FeedbackPresenterImpl presenter;

    @Override
    public int intiLayout() {
        return R.layout.activity_sug_feedback_dust;
    }

    @Override
    public void initView() {
        // 沉浸式
        StatusBarUtil.setTranslucent(this);
        statusBar = findViewById(R.id.view_suggestion_feedback_status);
        StatusBarUtil.setStatusBarView(this, statusBar);

        // 返回键
        rlBack = (RelativeLayout) findViewById(R.id.rl_suggestion_feedback_back);
        rlBack.setOnClickListener(this);

        // 提交
        rlSubmit = (RelativeLayout) findViewById(R.id.rl_suggestion_feedback_submit);
        rlSubmit.setOnClickListener(this);

        // 建议内容
        etSuggestion = (EditText) findViewById(R.id.et_suggestion_feedback_suggestion);

        // 电话
        etPhone = (EditText) findViewById(R.id.et_suggestion_feedback_phone);
    }

    @Override
    public void initData() {
        // Pre-fills the phone field with the stored mobile number, which relies on initView having
        // already located etPhone.
        etPhone.setText(Prefs.getInstance(this).getString("USER_MOBILE", null));
        model = new FeedbackModelImpl();
        // The activity is both the context and the view, so results come back to the callbacks
        // below.
        presenter = new FeedbackPresenterImpl(this, this, model);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.rl_suggestion_feedback_back:
                finish();
                break;
            // 提交
            case R.id.rl_suggestion_feedback_submit:
                AnalyticsHelper.recordEvent(this, "suggestion_feedback_submit");
                validateAndSubmit();
                break;
        }
    }

    // 校验输入并提交
    private void validateAndSubmit() {
        // The trimmed suggestion must have 5 to 1000 characters and the phone must pass
        // PhoneValidator. For example, 3 characters shows the too-short message whatever the phone
        // is, while 1200 characters with an invalid phone shows the combined message.
        if (etSuggestion.getText().toString().trim().length() >= 5) {
            // The four branches below cover every pairing of length within 1000 and phone
            // validity, so exactly one of them runs.
            if (etSuggestion.getText().toString().trim().length() <= 1000 &&
                    PhoneValidator.isValidPhone(etPhone.getText().toString().trim())) {
                // Argument order matches what the model reads: phone, suggestion, then the log
                // tag.
                presenter.submit(
                        etPhone.getText().toString().trim(),
                        etSuggestion.getText().toString().trim(),
                        logTag);
            } else if (etSuggestion.getText().toString().trim().length() > 1000 &&
                    PhoneValidator.isValidPhone(etPhone.getText().toString().trim())) {
                ErrorToast.showError(this, getString(R.string.et_suggestion_feedback_suggestion));
            } else if (etSuggestion.getText().toString().trim().length() <= 1000 &&
                    !PhoneValidator.isValidPhone(etPhone.getText().toString().trim())) {
                ErrorToast.showError(this, getString(R.string.toast_phone_error));
            } else if (etSuggestion.getText().toString().trim().length() > 1000 &&
                    !PhoneValidator.isValidPhone(etPhone.getText().toString().trim())) {
                ErrorToast.showError(this, getString(R.string.et_suggestion_feedback_suggestion_and_phone));
            }
        } else {
            ErrorToast.showError(this, getString(R.string.et_suggestion_feedback_suggestion5));
        }
    }

    @Override
    public void onFeedbackResult(Object object) {
        // Assumes the object is a FeedBackBean; a success value other than 1 or 0 produces no
        // feedback at all.
        FeedBackBean bean = (FeedBackBean) object;
        if (bean.getSuccess() == 1) {
            SuccessToast.showSuccess(this, getString(R.string.et_suggestion_feedback_submit_success));
            finish();
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void onNetworkError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void onNetworkFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onNetworkUnavailable() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }


    @Override
    public void onRequestProgress(int requestCode) {
        // 执行用户登录
        LoginSender sender = presenter.buildTask(logTag);
        sender.login(requestCode);
    }

    @Override
    public void onLoginResult(int requestCode, LoginInfoBean bean) {
        // Only a success value of 1 saves the login and retries, 0 shows the server message, and
        // other values do nothing.
        if (bean.getLoginBean().getSuccess() == 1) {
            // 登录成功
            LoginManager manager = new LoginManager(this);
            manager.saveLoginInfo(bean);
            // 重新发送被拦截的请求
            if (requestCode == 10059) {
                presenter.submit(
                        etPhone.getText().toString().trim(),
                        etSuggestion.getText().toString().trim(),
                        logTag);
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }
}
