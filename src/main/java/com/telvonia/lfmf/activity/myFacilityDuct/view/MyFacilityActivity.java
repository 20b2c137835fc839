/*
 * Shows the user's device list and returns the chosen device to the caller. initView wires the
 * views and builds the presenter. initData either loads the list or shows the empty layout, based
 * on the stored device count. Pull-to-refresh and a one-shot preference flag checked in onResume
 * trigger reloads. The presenter calls back into the FacilityView methods: showFacilities installs
 * a new adapter, the network callbacks stop the refresh spinner and show an error, and onLoginInfo
 * stores login data and can retry the load; a list tap sends MID and DEVICE_COUNT back as the
 * activity result and closes the screen.
 */
package com.telvonia.lfmf.activity.myFacilityDuct.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.FacilityAdapter;
import com.telvonia.lfmf.activity.myFacilityDuct.model.FacilityModelImpl;
import com.telvonia.lfmf.activity.myFacilityDuct.presenter.FacilityPresenterImpl;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

/**
 * 功能:我的设备界面
 */

public class MyFacilityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, FacilityView, RefreshLayout.OnLoadListener {
    private final String TAG = "Fsh_M_MyFacilityA--" ;
    /**
     * Passed to the presenter as its Context; it refers to this activity.
     */
    private Context context = this ;

    private View statusView ; // 通知栏填充
    private RelativeLayout backLayout; // 返回按钮
    private LinearLayout moreLayout; // 更多显示
    private RefreshLayout refreshLayout; // 刷新布局
    private SwipeMenuListView facilityList; // 设备列表
    private RelativeLayout emptyLayout; // 空布局

    /**
     * Read by the item-click listener; initData sets an empty bean here, and showFacilities
     * replaces it only with a bean that has data.
     */
    private FacilityBean facilityBean;
    private FacilityAdapter adapter; // 设备列表适配器

    private FacilityModelImpl model;
    private FacilityPresenterImpl presenter;

    @Override
    public int intiLayout() {
        return R.layout.activity_my_facility;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag works as a one-shot signal: it is cleared before reloading, so a set flag
        // causes exactly one reload on the next resume. It reads presenter, so initView must
        // already have run.
        if (TextUtils.equals(Prefs.getInstance(this).getString("GET_DEVICE_LIST",
                null), "GET_DEVICE_LIST")) {
            Prefs.getInstance(this).putValue("GET_DEVICE_LIST", "");
            presenter.loadList();
        }
    }

    /**
     * 初始化设备列表
     */
    private void initList() {
        // 下拉刷新
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_my_facility_refresh);

        // 设置色圈颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Both listeners are this activity: onRefresh reloads the whole list and onLoad handles
        // the load-more gesture.
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        // 给下拉刷新填充内容
        facilityList = (SwipeMenuListView) findViewById(R.id.swipe_my_facility_item);
        // The refresh layout needs the list as its child view to decide when the pull and
        // load-more gestures apply.
        refreshLayout.setChildView(facilityList);

        // 设备列表监听
        facilityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into the bean kept by showFacilities, the same list the adapter
                // shows; with three devices, tapping the second returns the second MId with
                // DEVICE_COUNT 3.
                String mId = facilityBean.getData().get(position).getMId();
                int count = facilityBean.getData().size();
                // The launching intent is reused as the result, so its original extras go back
                // together with MID and DEVICE_COUNT.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("MID", mId);
                bundle.putInt("DEVICE_COUNT", count);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        statusView = findViewById(R.id.view_my_facility_status);
        StatusBarUtil.fitStatusView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_my_facility_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_my_facility_empty);
        moreLayout = (LinearLayout) findViewById(R.id.ll_my_facility_more);

        initList();

        // 创建MVP模式
        model = new FacilityModelImpl();
        // initData and onResume both call presenter.loadList, so the presenter must be built here
        // before either runs.
        presenter = new FacilityPresenterImpl(this, model, context);
    }

    @Override
    public void initData() {
        facilityBean = new FacilityBean();
        // DEVICE_NUM defaults to -1 when unset, so a missing count and a count of 0 both show the
        // empty layout without sending a request; only a positive count loads the list.
        int count = Prefs.getInstance(this).getInt("DEVICE_NUM", -1);
        if (count > 0) {
            emptyLayout.setVisibility(View.GONE);
            presenter.loadList();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_facility_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadList();
    }

    /**
     * 如果加载下一页需要处理的逻辑
     */
    @Override
    public void onLoad() {
        // No further pages are fetched: after 500 ms the runnable only shows a no-next-page toast
        // and clears the loading state so the gesture can fire again.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyFacilityActivity.this, R.string.data_next_page_no, Toast.LENGTH_SHORT).show();
                refreshLayout.setLoading(false);
            }
        }, 500);
    }

    @Override
    public void onNoNetwork() {
        // Each failure callback stops the refresh spinner first, so a failed pull-to-refresh does
        // not keep spinning.
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onNetFailure() {
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onNetError() {
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showFacilities(FacilityBean bean) {
        // The spinner is stopped before the result checks, so this happens for every success
        // value, including values other than 1 and 0 that show nothing else.
        refreshLayout.setRefreshing(false);
        // The bean is kept only when it carries data, so item clicks read the same bean the
        // adapter was built from.
        if (bean.getSuccess() == 1) {
            if (bean.getData() == null) {
                ErrorToast.showErrorRes(this, R.string.no_data);
            }
            if (bean.getData() != null) {
                facilityBean = bean;
                // The more layout becomes visible only once a list with data has arrived.
                moreLayout.setVisibility(View.VISIBLE);
                adapter = new FacilityAdapter(this, bean);
                facilityList.setAdapter(adapter);
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void onLoginInfo(int loginTypes, LoginInfoBean bean) {
        // On success the login data is saved, and only login type 10027 triggers a list reload;
        // other types only save. A success value of 0 shows the server message instead.
        if (bean.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(bean);
            if (loginTypes == 10027) {
                presenter.loadList();
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onSessionError(int success) {
        presenter.getHandler();
    }
}
