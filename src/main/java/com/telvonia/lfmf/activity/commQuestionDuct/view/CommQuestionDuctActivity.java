/*
 * Lists common questions with pull-to-refresh and opens a detail screen when a question is tapped.
 * initView finds the views and links the refresh layout to the list; initData builds the model and
 * presenter and starts the first load. Opening the screen, refreshing and a successful re-login
 * for request code 10087 all call presenter.loadList. Results come back through the
 * CommQuestionView callbacks: showQuestions replaces the adapter, errors become toasts, and an
 * error code that needs a login is passed to the login sender, whose result returns through
 * handleLogin.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.commQuestionDetailDuct.view.CommQuestionDetailActivity;
import com.telvonia.lfmf.activity.commQuestionDuct.model.CommQuestionModelImpl;
import com.telvonia.lfmf.activity.commQuestionDuct.presenter.CommQuestionPresenterImpl;
import com.telvonia.lfmf.adapter.CommonQuestionAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.CommonQuestionBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

public class CommQuestionDuctActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommQuestionView {
    @Override
    public int intiLayout() {
        return R.layout.activity_comm_question_duct;
    }

    private View statusView;
    private RelativeLayout backLayout;
    private ImageView emptyView;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private CommonQuestionAdapter adapter;
    /**
     * Set in the constructor to the activity itself and given to the presenter as the request
     * context.
     */
    private Context context;

    private CommQuestionModelImpl model;
    private CommQuestionPresenterImpl presenter;

    public CommQuestionDuctActivity() {
        context = this;
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_common_question_refresh);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        // The refresh layout is given the list as its child view here, before any data has
        // arrived.
        listView = (SwipeMenuListView) findViewById(R.id.swipe_common_question_item);
        //将下拉刷新绑定listview
        refreshLayout.setChildView(listView);
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_common_question_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_common_question_back);
        backLayout.setOnClickListener(this);
        emptyView = (ImageView) findViewById(R.id.iv_common_question_empty);
        initRefreshLayout();
    }

    @Override
    public void initData() {
        model = new CommQuestionModelImpl();
        presenter = new CommQuestionPresenterImpl(this, model, context);
        // Starts the first load. The result arrives later on the presenter's handler, not as a
        // return value.
        presenter.loadList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_common_question_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull only repeats the same first-page request; nothing is appended to the list.
        presenter.loadList();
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
    public void showQuestions(final CommonQuestionBean questions) {
        // Both the refresh and loading indicators are stopped before the success value is checked,
        // so they stop even when the server reports failure.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        if (questions.getSuccess() == 1) {
            // The empty image is shown only for a successful result with zero items; with three
            // items it is hidden and the list shows all three.
            emptyView.setVisibility(questions.getData().size() == 0 ? View.VISIBLE : View.GONE);

            // A new adapter is made for each result, so the list always shows only the latest
            // response.
            adapter = new CommonQuestionAdapter(this, questions);
            listView.setAdapter(adapter);
            // The listener captures this response, so position i indexes into the same data the
            // adapter was built from.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The detail screen reads exactly these two extra keys, problemId and
                    // problemTitle.
                    startActivity(
                            new Intent(CommQuestionDuctActivity.this, CommQuestionDetailActivity.class)
                                    .putExtra("problemId", questions.getData().get(i).getProblemId())
                                    .putExtra("problemTitle", questions.getData().get(i).getProblem()));
                }
            });
        } else if (questions.getSuccess() == 0) {
            ErrorToast.showError(this, questions.getMsg());
        }
    }

    @Override
    public void handleLogin(int code, LoginInfoBean loginInfo) {
        if (loginInfo.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(loginInfo); // 保存登录信息到本地

            // Only a login started by the list request, code 10087, reloads the list; other codes
            // only save the login.
            if (code == 10087) {// 常见问题列表
                presenter.loadList();
            }
        } else if (loginInfo.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
        }
    }

    @Override
    public void handleCode(int errCode) {
        // Each call asks the model for a new login sender bound to the presenter's handler.
        presenter.getHandler().login(errCode);
    }
}
