/*
 * Shows the family members of the member named by the "MID" extra and lets the user hand the
 * administrator role to one of them. onCreate finds the views, wires pull-to-refresh, builds the
 * Handler, then requests the list; every server reply and network error comes back to
 * handleMessage keyed by msg.what. Tapping a row marks it selected, stores its index in
 * selectedPosition and opens a confirm dialog whose confirm button posts the transfer request. A
 * 599 reply starts a re-login, and the login reply replays the list or transfer request whose id
 * it carries in arg1.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.NewAdministerAdapter;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyMasterBean;
import com.telvonia.lfmf.bean.NewAdministerBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * As Handler.Callback it receives every request reply through handler; RefreshLayout gives it both
 * pull-down refresh (onRefresh) and load-more (onLoad).
 */
public class NewAdministerActivity extends MyBaseActivity implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RefreshLayout.OnLoadListener {
    private View statusView;
    private RefreshLayout refreshLayout;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;
    private SwipeMenuListView listView;

    private static final String logTag = "Fsh_M_NewAdministerA---";

    /**
     * Built in initState; each request and LoginSender is handed this handler to deliver its
     * reply, so it must exist before the first request.
     */
    private Handler handler;

    private NewAdministerAdapter adapter;

    /**
     * Replaced by each list reply; the item click, the dialog text and the transfer request all
     * index into getData() of the latest list.
     */
    private NewAdministerBean administerBean;

    private ModifyMasterBean modifyBean;

    /**
     * Set true by the list reply when some member has master 0 and regStatus 1; only initState
     * sets it false.
     */
    private boolean hasTransferable;

    //选择的成员下标
    private int selectedPosition;

    /**
     * Sent as mId with both the list and transfer requests and passed on as "MID" to
     * FacilityDetailActivity after a transfer.
     */
    private String memberId;

    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_administer);
        StatusBarUtil.setTranslucentStatus(this);
        initIntent();
        // setupRefresh must follow initViews because it uses refreshLayout and listView, which are
        // null until found; initState must precede loadFamilyList because the request is handed
        // the handler.
        initViews();
        setupRefresh();
        initState();
        loadFamilyList();
    }

    /**
     * 初始化意图
     */
    private void initIntent() {
        memberId = getIntent().getStringExtra("MID");
    }

    /**
     * 加载家人列表
     */
    private void loadFamilyList() {
        // The request id 10035 comes back as msg.what for the list reply and as arg1 of a 599
        // expiry, so re-login in handleMessage can replay this call.
        new CookieGetRequest<>(this, handler, ServerConfig.LIST, 10035, 10035, NewAdministerBean.class, logTag, "家人列表")
                .addParam("mId", memberId)
                .execute();
    }

    /**
     * 初始化参数
     */
    private void initState() {
        handler = new Handler(this);
        administerBean = new NewAdministerBean();
        modifyBean = new ModifyMasterBean();
        hasTransferable = false;
    }

    /**
     * 设置下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setChildView(listView);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        statusView = findViewById(R.id.view_new_administer_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_new_administer_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_new_administer_empty);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_new_administer_refresh);
        listView = (SwipeMenuListView) findViewById(R.id.swipe_new_administer_item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_administer_back:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //登录过期，重新登录
            case 599:
                // arg1 is the id of the request that expired (10035 or 10052); LoginSender gets it
                // so the 10009 reply can tell which request to replay.
                int requestWhat = msg.arg1;
                new LoginSender(this, handler, logTag).login(requestWhat);
                break;
            case 10009:
                int login = msg.arg1;
                LoginInfoBean bean_login = (LoginInfoBean) msg.obj;
                // Only success 1 saves the login and replays; success 0 shows the server message,
                // and any other value does nothing.
                if (bean_login.getLoginBean().getSuccess() == 1) {
                    //保存登录信息
                    LoginManager loginManager = new LoginManager(this);
                    loginManager.saveLoginInfo(bean_login);
                    // Only the list (10035) and transfer (10052) requests are replayed; any other
                    // id is dropped after the login is saved.
                    if (login == 10035) {
                        loadFamilyList();
                    }
                    if (login == 10052) {
                        transferAdministrer();
                    }
                } else if (bean_login.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, bean_login.getLoginBean().getMsg());
                }
                break;
            //1.家人列表
            case 10035:
                administerBean = (NewAdministerBean) msg.obj;
                if (administerBean.getSuccess() == 1) {
                    // With null data the spinner is stopped and the case breaks before the adapter
                    // is rebuilt, so the list keeps its previous adapter.
                    if (administerBean.getData() == null) {
                        ErrorToast.showError(this, getString(R.string.no_data));
                        refreshLayout.setRefreshing(false);
                        break;
                    }
                    // Clears every select flag and looks for a transferable member; e.g. master
                    // [1,0,0] with regStatus [1,0,1] matches only the third member, which sets
                    // hasTransferable and hides the empty layout.
                    for (int i = 0; i < administerBean.getData().size(); i++) {
                        administerBean.getData().get(i).setSelect(false);
                        if (administerBean.getData().get(i).getMaster() == 0 && administerBean.getData().get(i).getRegStatus() == 1)
                            hasTransferable = true;
                    }
                    if (hasTransferable) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        ErrorToast.showError(this, getString(R.string.device_transfer_member_no));
                    }

                    // A new adapter and a new click listener are set on every successful reply,
                    // replacing the previous ones.
                    adapter = new NewAdministerAdapter(this, administerBean);
                    listView.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Clearing all flags before setting the tapped one keeps at most one
                            // row selected.
                            for (int i = 0; i < administerBean.getData().size(); i++) {
                                administerBean.getData().get(i).setSelect(false);
                            }
                            administerBean.getData().get(position).setSelect(true);
                            adapter.notifyDataSetChanged();
                            // Read later by showTransferDialog and transferAdministrer, including
                            // the replay after re-login, so the transfer targets the row tapped
                            // last.
                            selectedPosition = position;
                            showTransferDialog();
                        }
                    });
                } else if (administerBean.getSuccess() == 0) {
                    ErrorToast.showError(this, administerBean.getMsg());
                }
                break;
            //2.删除成员
            case 10036:
                // On success the list is fetched again so it reflects the removal.
                DelFamilyBean bean = (DelFamilyBean) msg.obj;
                if (bean.getSuccess() == 1) {
                    loadFamilyList();
                } else if (bean.getSuccess() == 0) {
                    ErrorToast.showError(this, bean.getMsg());
                }
                break;
            //转让管理员
            case 10052:
                modifyBean = (ModifyMasterBean) msg.obj;
                if (modifyBean.getSuccess() == 1) {
                    // The preference flag is written before FacilityDetailActivity is opened; this
                    // activity is not finished here.
                    Prefs.getInstance(this).putValue("TRANSFER_ADMINISTER", "TRANSFER_ADMINISTER");
                    startActivity(new Intent(this, FacilityDetailActivity.class)
                            .putExtra("MID", memberId));
                    SuccessToast.showSuccess(this, getString(R.string.transfer_success));
                } else if (modifyBean.getSuccess() == 0) {
                    ErrorToast.showError(this, modifyBean.getMsg());
                }
                break;
            //无网络
            case 1000001:
                // The three network cases only show a message; the refresh spinner is left as it
                // is.
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            //网络操作失败
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            //网络错误
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
        }
        // Returning false lets Handler run its own handleMessage as well, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * 显示确认对话框
     */
    private void showTransferDialog() {
        // A new dialog is built on every tap and replaces the field, so onDestroy can only dismiss
        // the latest one.
        dialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        dialog.show();
        // Text is the prompt string, then the selected member's nickname, then a full-width
        // question mark.
        dialog.setMessage(getResources().getString(R.string.tv_member_type_tranfer_prompt) + administerBean.getData().get(selectedPosition).getNickname() + "？");
        dialog.setConfirmListener(new Executable() {
            @Override
            public void exec(Object... objects) {
                // The request is posted before the dialog closes; its result arrives later as a
                // 10052 message.
                transferAdministrer();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new Executable() {
            @Override
            public void exec(Object... objects) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog still showing keeps its window from outliving the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 转让管理员
     */
    private void transferAdministrer() {
        Map<String, Object> map = new HashMap<>();
        map.put("mId", memberId);
        // newManagerId is the family user id at selectedPosition in the current administerBean
        // list, which must still hold that index.
        map.put("newManagerId", administerBean.getData().get(selectedPosition).getFamilyUserId());
        new CookieJsonPostRequest<>(this, handler, ServerConfig.MODIFY_MASTER, 10052, 10052, ModifyMasterBean.class, map, logTag, "转让管理员").execute();
    }

    @Override
    public void onLoad() {
        // There is no paging: every load-more shows the "no next page" toast after 500 ms and then
        // stops the loading indicator.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewAdministerActivity.this, R.string.data_next_page_no, Toast.LENGTH_SHORT).show();
                refreshLayout.setLoading(false);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // Pull-down refetches the whole list; the spinner is stopped when the 10035 reply is
        // handled.
        loadFamilyList();
    }
}
