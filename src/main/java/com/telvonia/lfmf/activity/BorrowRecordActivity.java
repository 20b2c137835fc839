/*
 * Shows the borrow records for the share id passed in the intent, loaded through a cookie-carrying
 * GET whose reply comes back as Handler messages. handleMessage fills the list when a message
 * arrives with code 10091. On code 599 it logs in again, and after a successful login reply
 * (10009) whose arg1 is 10091 it repeats the request. Pull-to-refresh reruns the same request.
 * Load-more only stops its indicator, because the request carries no paging parameter.
 */
package com.telvonia.lfmf.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.BorrowRecordAdapter;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.BorrowRecordBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

public class BorrowRecordActivity extends MyBaseActivity implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {
    private View statusView;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;
    private Handler handler;
    private BorrowRecordAdapter adapter;
    private BorrowRecordBean recordBean;
    private String shareId;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private TextView infoText;
    private final String tag = "Fsh_M_BorrowRecordAc--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_record);
        readIntentExtras();
        // The handler must exist before requestRecordList posts to it. initViews must run first
        // too, because the reply touches refreshLayout and listView.
        initHandler();
        initViews();
        requestRecordList();
    }

    private void requestRecordList() {
        // 10091 is used both as the reply's message code and as the login arg1 that triggers a
        // retry in handleMessage.
        new CookieGetRequest<>(this, handler, ServerConfig.GET_BORROW_RECORD_LIST, 10091, 10091, BorrowRecordBean.class, tag, "借用记录列表")
                .addParam("shareId", shareId)
                .execute();
    }

    private void readIntentExtras() {
        shareId = getIntent().getStringExtra("SHARE_ID");
    }

    private void initViews() {
        StatusBarUtil.initStatusBar(this);
        statusView = findViewById(R.id.view_borrow_record_status);
        StatusBarUtil.initStatusBar(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_borrow_record_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_borrow_record_empty);
        infoText = (TextView) findViewById(R.id.tv_borrow_record_info);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_borrow_record_empty);
        initRefreshLayout();
    }


    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_borrow_record_refresh);
        //设置刷新控件的风格
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //实现上拉加载更多
        refreshLayout.setOnLoadListener(this);
        //实现下拉刷新
        refreshLayout.setOnRefreshListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.swipe_borrow_record_item);
        //把listView控件设置进refreshLayout控件中
        refreshLayout.setChildView(listView);
    }

    private void initHandler() {
        handler = new Handler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_borrow_record_back:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 599:
                // arg1 is passed on to LoginSender, and handleMessage then receives the login
                // reply as 10009.
                int log = msg.arg1;
                new LoginSender(this, handler, tag).login(log);
                break;
            case 10009:
                int logStatus = msg.arg1;
                LoginInfoBean bean = (LoginInfoBean) msg.obj;
                // When success is 1, the login is saved, and the record list is re-requested only
                // when arg1 is 10091. When success is 0, the server message is shown. Any other
                // value is ignored.
                if (bean.getLoginBean().getSuccess() == 1) {
                    LoginManager manager = new LoginManager(this);
                    manager.saveLoginInfo(bean);
                    if (logStatus == 10091) {
                        requestRecordList();
                    }
                } else if (bean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, bean.getLoginBean().getMsg());
                }
                break;
            case 10091:
                recordBean = (BorrowRecordBean) msg.obj;
                // Both indicators are stopped before the result is checked, so a refresh or load
                // spinner ends whatever the server replied.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if (recordBean.getSuccess() == 1) {
                    // size is 0 when data is null. The empty layout shows for null or zero rows,
                    // and infoText shows the count, for example "3" for three rows. A new adapter
                    // replaces the list contents each time.
                    int size = recordBean.getData() != null ? recordBean.getData().size() : 0;
                    emptyLayout.setVisibility(recordBean.getData() != null && recordBean.getData().size() != 0 ? View.GONE : View.VISIBLE);
                    infoText.setText(size + "");
                    adapter = new BorrowRecordAdapter(this, recordBean);
                    listView.setAdapter(adapter);
                } else if (recordBean.getSuccess() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    ErrorToast.showError(this, recordBean.getMsg());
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
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onRefresh() {
        requestRecordList();
    }

    @Override
    public void onLoad() {
        // The loading flag is cleared at once, because no further page is ever requested.
        refreshLayout.setLoading(false);
    }
}
