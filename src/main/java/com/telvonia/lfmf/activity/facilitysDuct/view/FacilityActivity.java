/*
 * Lists facilities and lets the user pick one, acting as the view for FacilityPresenterImpl.
 * initView must build the presenter before initData asks it to load, and pull-to-refresh reloads
 * the same list. Results arrive through the view callbacks, which stop the spinners and keep the
 * latest list in facilityBean so item taps can read the chosen entry. A confirmed pick either
 * returns the alias and ID to the caller as an activity result, when no DEVICE_CUT extra was
 * given, or opens MyimpowerActivity with that ID. When a request signals a new login, retryRequest
 * logs in again, and a successful login for request type 10027 reloads the list.
 */
package com.telvonia.lfmf.activity.facilitysDuct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.facilitysDuct.model.FacilityModelImpl;
import com.telvonia.lfmf.activity.facilitysDuct.presenter.FacilityPresenterImpl;
import com.telvonia.lfmf.activity.MyimpowerActivity;
import com.telvonia.lfmf.adapter.FacilityAdapter2;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

public class FacilityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FacilityView, RefreshLayout.OnLoadListener {
    private Context context = this;
    private View statusView;
    private RelativeLayout backButton;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private ImageView emptyView;
    private ConfirmDialog promptDialog;
    private FacilityModelImpl facilityModel;
    private FacilityPresenterImpl facilityPresenter;
    private int impowerType;//授权类型
    /**
     * Latest list accepted by showFacilities, which starts empty in initData; item taps index into
     * its data by list position.
     */
    private FacilityBean facilityBean;
    private FacilityAdapter2 adapter;
    /**
     * Null or empty when the DEVICE_CUT extra is absent, and that makes a confirmed pick return a
     * result instead of opening MyimpowerActivity.
     */
    private String deviceCut;
    private String mid;

    private final String emptyText = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_facility;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        statusView = findViewById(R.id.view_facility_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backButton = (RelativeLayout) findViewById(R.id.rl_facility_back);
        backButton.setOnClickListener(this);
        initRefreshAndList();
        // Model and presenter are created here so facilityPresenter already exists when initData
        // calls loadFacilities.
        facilityModel = new FacilityModelImpl();
        facilityPresenter = new FacilityPresenterImpl(this, facilityModel,context);
    }

    @Override
    public void initData() {
        deviceCut = getIntent().getStringExtra("DEVICE_CUT");
        mid = getIntent().getStringExtra("MID");
        // This is -1 when the caller passes no IMPOWER_TYPE, and it is only forwarded to
        // MyimpowerActivity.
        impowerType = getIntent().getIntExtra("IMPOWER_TYPE", -1);
        facilityBean = new FacilityBean();
        facilityPresenter.loadFacilities();
    }

    /**
     * 下拉刷新和列表数据
     */
    private void initRefreshAndList() {
        //刷新布局
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_facility_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        //列表数据
        listView = (SwipeMenuListView) findViewById(R.id.swipe_facility_item);
        refreshLayout.setChildView(listView);
        emptyView = (ImageView) findViewById(R.id.iv_facility_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is made for each tap and kept in promptDialog, so onPause can
                // dismiss whichever one is open.
                promptDialog = new ConfirmDialog(FacilityActivity.this, getWindowManager(), Gravity.CENTER);
                promptDialog.show();
                promptDialog.setMessage(getResources().getString(R.string.tv_facility_cut_prompt));
                promptDialog.setCancelListener(new Executable() {
                    @Override
                    public void exec(Object... objects) {
                        promptDialog.dismiss();
                    }
                });
                promptDialog.setConfirmListener(new Executable() {
                    @Override
                    public void exec(Object... objects) {
                        // position comes from the tap and indexes facilityBean's data, which is
                        // the same list the adapter was built from in showFacilities.
                        String deviceAlias = facilityBean.getData().get(position).getDeviceAlias();
                        String mId = facilityBean.getData().get(position).getMId();
                        if (TextUtils.isEmpty(deviceCut)) {
                            // If either value is empty, nothing is saved, no result is set and the
                            // screen stays open.
                            if (TextUtils.isEmpty(deviceAlias) || TextUtils.isEmpty(mId))//如果部件别名或ID为空
                                return;
                            Prefs.getInstance(FacilityActivity.this).putValue("MID_NAME", deviceAlias);//记住部件列表条目-别名
                            Prefs.getInstance(FacilityActivity.this).putValue("MID", mId);//记住部件列表条目ID-ID
                            // Reuses the incoming intent as the result, so the caller gets back
                            // its own extras plus DEVICE_ALIAS and MID.
                            Intent intent = getIntent();
                            Prefs.getInstance(FacilityActivity.this).putValue("FACILITY_CUT", "FACILITY_CUT");//部件切换-部件所在页
                            Prefs.getInstance(FacilityActivity.this).putValue("ESTATE_ID", emptyText);
                            Bundle bundle = new Bundle();
                            bundle.putString("DEVICE_ALIAS", deviceAlias);//给返回-部件空间设备别名
                            bundle.putString("MID", mId);//给返回-部件空间设备ID号
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Sends the chosen item's ID, not the mid extra this screen received,
                            // together with the impower type and the DEVICE_CUT marker.
                            startActivity(new Intent(FacilityActivity.this, MyimpowerActivity.class).putExtra("MID", mId).putExtra("IMPOWER_TYPE", impowerType).putExtra("DEVICE_CUT", "DEVICE_CUT"));
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the window it was shown on.
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_facility_back://返回
                // The back arrow mirrors the item flow. With no DEVICE_CUT it just closes;
                // otherwise it reopens MyimpowerActivity with the mid extra it was given and the
                // DEVICE_CUT_FINISH marker.
                if (TextUtils.isEmpty(deviceCut)) {
                    finish();
                } else {
                    startActivity(new Intent(this, MyimpowerActivity.class).putExtra("MID", mid).putExtra("IMPOWER_TYPE", impowerType).putExtra("DEVICE_CUT", "DEVICE_CUT_FINISH"));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the full list request; showFacilities later clears the spinner
        // whatever the outcome.
        facilityPresenter.loadFacilities();
    }

    @Override
    public void onLoad() {
        // There is no paging: after 500 ms a no-next-page toast appears and the load indicator is
        // cleared.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FacilityActivity.this, R.string.data_next_page_no, Toast.LENGTH_SHORT).show();
                refreshLayout.setLoading(false);
            }
        }, 500);
    }

    @Override
    public void showNoNetwork() {
        // Each network error path only stops the refresh spinner and shows a toast, so the current
        // list stays as it was.
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void showNetworkFailure() {
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showNetworkError() {
        refreshLayout.setRefreshing(false);
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showFacilities(FacilityBean facility) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A success of 1 with data replaces the list, while 1 with null data only shows no_data
        // and keeps the old list. A success of 0 shows the server message, and any other value
        // does nothing beyond stopping the spinners.
        if (facility.getSuccess() == 1) {
            if (facility.getData() == null) {
                ErrorToast.showErrorRes(this, R.string.no_data);
            } else {
                facilityBean = facility;
                // The empty placeholder shows only for a zero-length list: size 0 gives VISIBLE
                // and size 3 gives GONE.
                emptyView.setVisibility((facility.getData().size() > 0 ? View.GONE : View.VISIBLE));
                // A new adapter is built on each reply instead of updating the old one.
                adapter = new FacilityAdapter2(this, facility);
                listView.setAdapter(adapter);
            }
        } else if (facility.getSuccess() == 0) {
            ErrorToast.showError(this, facility.getMsg());
        }
    }

    /**
     * 登录返回结果
     */
    @Override
    public void showLoginResult(int requestType, LoginInfoBean loginBean) {
        // A successful login is saved through LoginManager, and the list load runs again only when
        // the retried request was 10027; other request types are only saved. A success of 0 shows
        // the server message.
        if (loginBean.getLoginBean().getSuccess() == 1) {
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(loginBean);
            if (requestType == 10027) {
                facilityPresenter.loadFacilities();
            }
        } else if (loginBean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginBean.getLoginBean().getMsg());
        }
    }

    /**
     * 重新登录
     */
    @Override
    public void retryRequest(int requestType) {
        // The handler maps a 10009 reply to showLoginResult with arg1 as the request type, which
        // is how a successful login resumes the list load.
        facilityPresenter.createRequestHelper().login(requestType);
    }
}
