/*
 * Withdraw-detail screen acting as the view. initView sets up the transparent status bar, back
 * button, empty-state layout and list, then creates the model and presenter, which initData needs.
 * Results arrive through the WithdrawDetailView callbacks. Data fills a new adapter or shows the
 * empty layout, and network problems show toasts. An error code starts a login; on success the
 * login info is saved and request 10093 is reloaded.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.withdrawDetailDect.model.WithdrawDetailModelImpl;
import com.telvonia.lfmf.activity.withdrawDetailDect.presenter.WithdrawDetailPresenterImpl;
import com.telvonia.lfmf.adapter.WithdrawDetailAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.WithdrawDetailBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;

public class WithdrawDetailActivity extends BaseActivity implements View.OnClickListener, WithdrawDetailView {

    private final String TAG = "Fsh_M_WithdrawDetailA--";

    /**
     * Initialised to the activity itself and passed on as the model's Context and the adapter's
     * Context.
     */
    private Context context = this;

    private View statusBarView;
    private RelativeLayout backButton;
    private RelativeLayout emptyLayout;

    private ListView listView;


    private WithdrawDetailAdapter adapter;

    private WithdrawDetailModelImpl model;
    private WithdrawDetailPresenterImpl presenter;


    @Override
    public int intiLayout() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void initView() {
        //设置状态栏透明
        StatusBarUtil.setTransparent(this);
        statusBarView = findViewById(R.id.view_withdraw_detail_status);
        //设置toolbar距离顶部的高度
        StatusBarUtil.setStatusBarView(this, statusBarView);

        backButton = (RelativeLayout) findViewById(R.id.rl_withdraw_detail_back);
        backButton.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_withdraw_detail_empty);

        listView = (ListView) findViewById(R.id.slv_withdraw_detail_item);

        model = new WithdrawDetailModelImpl();
        presenter = new WithdrawDetailPresenterImpl(this, model, context);

    }

    @Override
    public void initData() {
        presenter.loadData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_withdraw_detail_back:
                finish();
                break;
        }
    }


    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));

    }

    @Override
    public void showNetFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showNetError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showWithdrawDetail(WithdrawDetailBean bean) {
        // An empty list still gets a new adapter but shows the empty layout. Null data shows the
        // empty layout and leaves the current adapter in place. A non-1 success code toasts the
        // server message.
        if (bean.getSuccess() == 1) {
            if (bean.getData() != null) {
                emptyLayout.setVisibility(bean.getData().size() == 0 ? View.VISIBLE : View.GONE);
                adapter = new WithdrawDetailAdapter(context, bean);
                listView.setAdapter(adapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void onLoginResult(int requestCode, LoginInfoBean bean) {
        // Success 1 saves the login and retries the request named by requestCode, and 0 toasts the
        // message; any other value does nothing.
        if (bean.getLoginBean().getSuccess() == 1) {
            LoginManager lm = new LoginManager(this);
            lm.saveLoginInfo(bean);
            switch (requestCode) {
                case 10093:
                    presenter.loadData();
                    break;
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onError(int requestCode) {
        // Logs in again under the failed request's code, so onLoginResult can retry that request.
        presenter.getHelper().login(requestCode);
    }
}
