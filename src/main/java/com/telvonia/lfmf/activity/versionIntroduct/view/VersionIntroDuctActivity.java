/*
 * Runs the version-introduction screen. initView sets up the status bar, back button, empty
 * placeholder and expandable list, then creates the model and presenter. initData asks the
 * presenter to load the version list, so the presenter must already have been created by initView.
 * Results come back through the VersionIntroView callbacks: network problems become error toasts,
 * a successful bean fills the list, and a login result saves the login info and may reload the
 * list. onSelectVersion passes a position to the presenter's helper, whose login outcome returns
 * through onLoginResult.
 */
package com.telvonia.lfmf.activity.versionIntroduct.view;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.VersionIntroductAdapter;
import com.telvonia.lfmf.activity.versionIntroduct.model.VersionIntroductModelImpl;
import com.telvonia.lfmf.activity.versionIntroduct.presenter.VersionIntroductPresenterImpl;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.VersionIntroductBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * 版本说明界面
 */
public class VersionIntroDuctActivity extends BaseActivity implements View.OnClickListener, VersionIntroView {

    private VersionIntroductAdapter adapter;
    private ExpandableListView expandableListView;
    private VersionIntroductModelImpl model;
    private VersionIntroductPresenterImpl presenter;
    /**
     * backLayout closes the screen, and emptyLayout is shown only when a successful response
     * carries no entries.
     */
    private RelativeLayout backLayout, emptyLayout;
    private View statusView;
    private Context context = this;

    @Override
    public int intiLayout() {
        return R.layout.activity_version_introduct;
    }

    @Override
    public void initView() {
        // 设置状态栏
        StatusBarUtil.setStatusBar(this);
        statusView = findViewById(R.id.view_version_introduct_status);
        StatusBarUtil.setStatusBarPadding(context,statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_version_introduct_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_version_introduct_empty);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
        model = new VersionIntroductModelImpl();
        // The presenter receives this activity as its view, so every result comes back through the
        // callback methods below.
        presenter = new VersionIntroductPresenterImpl(this, model, context);
    }

    @Override
    public void initData() {
        // 加载版本信息
        presenter.loadVersionList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_version_introduct_back:
                // 关闭本页面
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showNoNet() {
        // 没有网络
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void showNetFailure() {
        // 网络访问失败
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showNetError() {
        // 网络错误
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    /**
     * 回调的版本信息
     *
     * @param bean 版本信息对象
     */
    @Override
    public void showIntroduct(VersionIntroductBean bean) {
        // A success value of 1 shows the data and 0 shows the server message; any other value
        // leaves the screen unchanged.
        if (bean.getSuccess() == 1) {
            // 如果有版本信息
            emptyLayout.setVisibility(bean.getData().size() > 0 ? View.GONE : View.VISIBLE);
            // A fresh adapter is built for each successful response, replacing any earlier one.
            adapter = new VersionIntroductAdapter(context, bean);
            expandableListView.setAdapter(adapter);
            // Passing null removes the built-in group arrow, because the adapter draws its own
            // indicator through updateIndicator.
            expandableListView.setGroupIndicator(null);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // This state is read before the list toggles the group, so it is the state
                    // before the click.
                    boolean isExpanded = parent.isGroupExpanded(groupPosition);
                    adapter.updateIndicator(groupPosition, isExpanded);
                    // Returning false lets ExpandableListView still expand or collapse the group
                    // itself.
                    return false;
                }
            });
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(context, bean.getMsg());
        }
    }

    @Override
    public void onLoginResult(int state, LoginInfoBean bean) {
        // A success value of 1 saves the login and 0 shows its message; other values are ignored.
        if (bean.getLoginBean().getSuccess() == 1) {
            // 若业务成功，获得登录的数据
            new LoginManager(context).saveLoginInfo(bean);
            // Only state 10090, the version list request, reloads the list; other states just save
            // the login info.
            if (state == 10090) {
                presenter.loadVersionList();
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(context, bean.getLoginBean().getMsg());
        }
    }

    /**
     * 将选中的位置交给 presenter 处理
     *
     * @param position 选中的位置
     */
    @Override
    public void onSelectVersion(int position) {
        // The login outcome for this position arrives later through onLoginResult.
        presenter.getHelper().login(position);
    }

}
