/*
 * Shows the answer to one common question: the title and id arrive as intent extras, the title is
 * shown at once and the presenter is asked to load the answer by id. Results come back through the
 * CommQuestionDetailView callbacks, which show the answer, turn network failures into toasts, or
 * start a login and then repeat the load. initData writes into titleView and calls the presenter,
 * so it relies on initView and its view lookups having run first.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.commQuestionDetailDuct.model.CommQuestionDetailRequester;
import com.telvonia.lfmf.activity.commQuestionDetailDuct.presenter.CommQuestionDetailPresenter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.CommonQuestionDetailBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;

public class CommQuestionDetailActivity extends BaseActivity implements View.OnClickListener, CommQuestionDetailView {
    @Override
    public int intiLayout() {
        return R.layout.activity_comm_question_detail;
    }

    private View statusView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView contentView;
    /**
     * problemId is kept after the first load so that a successful re-login can request the same
     * detail again.
     */
    private String problemTitle, problemId;

    private CommQuestionDetailRequester model;
    private CommQuestionDetailPresenter presenter;

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_common_question_detail_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_common_question_detail_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_common_question_detail_title);
        contentView = (TextView) findViewById(R.id.tv_common_question_detail_content);
    }

    @Override
    public void initData() {
        problemTitle = getIntent().getStringExtra("problemTitle");
        problemId = getIntent().getStringExtra("problemId");
        titleView.setText(problemTitle);

        model = new CommQuestionDetailRequester();
        // The activity is passed twice, first as the view that receives callbacks and again as the
        // last argument.
        presenter = new CommQuestionDetailPresenter(this, model, this);
        presenter.loadDetail(problemId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_common_question_detail_back:
                this.finish();
                break;
        }
    }

    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void showRequestFailed() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showServerError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showDetail(CommonQuestionDetailBean detail) {
        // Only success values 1 and 0 are handled; any other value leaves the screen unchanged and
        // shows no message.
        if (detail.getSuccess() == 1) {
            contentView.setText(detail.getData().getAnswer());
        } else if (detail.getSuccess() == 0) {
            ErrorToast.showError(this, detail.getMsg());
        }
    }

    @Override
    public void handleLogin(int code, LoginInfoBean loginInfo) {
        // On a successful login the session is saved before any reload, so the repeated request
        // runs with the new login data.
        if (loginInfo.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(loginInfo); // 保存登录信息到本地

            // A reload happens only when the login was started for request code 10088; other codes
            // just save the login.
            if (code == 10088) {// 常见问题详情
                presenter.loadDetail(problemId);
            }
        } else if (loginInfo.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
        }
    }

    @Override
    public void handleCode(int errCode) {
        // The error code is forwarded so the login result can later be matched against the request
        // that failed.
        presenter.createTask().login(errCode);
    }
}
