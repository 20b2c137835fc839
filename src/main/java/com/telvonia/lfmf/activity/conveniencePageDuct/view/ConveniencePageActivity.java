/*
 * Shows the convenience phone directory as a pull-to-refresh list with a header row, and dials an
 * entry's number when the user taps it. initView finds the views, attaches the header, then
 * creates the request and presenter. initData asks the presenter for the list, and the presenter
 * calls back into the ConveniencePageView methods here. An expired session starts a login through
 * the presenter; a successful login tagged 10056 saves the login info and requests the list again.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.conveniencePageDuct.model.ConveniencePageRequestImpl;
import com.telvonia.lfmf.activity.conveniencePageDuct.presenter.ConveniencePagePresenter;
import com.telvonia.lfmf.adapter.ConvenienceAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.ConvenienceBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

/**
 * 便民电话Activity
 */

public class ConveniencePageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ConveniencePageView, RefreshLayout.OnLoadListener {
    /**
     * Holds the activity itself; it is passed to the presenter, which hands it to the request.
     */
    private Context context = this;
    private ConveniencePagePresenter presenter;
    private ConveniencePageRequestImpl request;
    private final String TAG = "Fsh_M_ConveniencePageA-";

    //视图控件申明
    private View statusBar;//状态栏
    private RelativeLayout backButton;//返回键
    private ImageView emptyImage;//列表为空数据时提示
    private RefreshLayout refreshLayout;//下拉加载布局
    private SwipeMenuListView listView;//列表
    private ConvenienceAdapter adapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_convenience_page;
    }

    /**
     * 初始化下拉刷新框
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_convenience_page_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        //初始化列表
        listView = (SwipeMenuListView) findViewById(R.id.swipe_convenience_page_item);
        refreshLayout.setChildView(listView);
        // The header is added before any adapter is set and occupies list position 0, which the
        // item click handler skips.
        initHeaderView();
    }

    /**
     * 在listView顶部添加一个头
     */
    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_head_convenience_page, null);
        listView.addHeaderView(view);
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusBar = (View) findViewById(R.id.view_convenience_page_status);
        StatusBarUtil.fitStatusBarView(this, statusBar);
        backButton = (RelativeLayout) findViewById(R.id.rl_convenience_page_back);
        backButton.setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.iv_convenience_page_empty);

        // The views and refresh layout are set up before the presenter exists, so every view field
        // a reply touches is already assigned.
        initRefreshLayout();
        request = new ConveniencePageRequestImpl();
        // Constructing the presenter wires its handler and this context into request; presenter
        // must be set before initData calls loadList.
        presenter = new ConveniencePagePresenter(this,request,context);
    }

    @Override
    public void initData() {
        //加载请求列表
        presenter.loadList("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_convenience_page_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; a pull-down does not request the list again.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // No next page is requested: after 500 ms the load-more gesture just shows a no-more-data
        // toast and clears the loading state.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ConveniencePageActivity.this, R.string.data_next_page_no, Toast.LENGTH_SHORT).show();
                //取消刷新
                refreshLayout.setLoading(false);
            }
        }, 500);
    }


    @Override
    public void onNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onRequestFailed() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void onListLoaded(final ConvenienceBean bean) {
        // A success value of 1 shows the data, 0 shows the server message, and any other value
        // changes nothing on screen.
        if (bean.getSuccess() == 1) {
            if (bean.getData() != null) {
                // The empty image is shown for a zero-size list and hidden otherwise. Each load
                // builds a new adapter that replaces the previous one.
                emptyImage.setVisibility(bean.getData().size() > 0 ? View.GONE : View.VISIBLE);
                adapter = new ConvenienceAdapter(this, bean);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions include the header, so tapping position 3 dials the mobile
                        // number of data entry 2.
                        if(position != 0){//第一行是头部，不处理
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getData().get(position - 1).getMobile()));
                            // 设置系统拨号器界面启动模式为 FLAG_ACTIVITY_NEW_TASK
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }
                });
            } else {
                emptyImage.setVisibility(View.VISIBLE);
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void onLoginResult(int msgWhat, LoginInfoBean bean) {
        // The login info is saved before the list is requested again. Only msgWhat 10056 triggers
        // a retry; other codes just save the info.
        if (bean.getLoginBean().getSuccess() == 1) {
            LoginManager manager = new LoginManager(this);
            manager.saveLoginInfo(bean);
            switch (msgWhat) {
                case 10056://重新请求便民黄页列表
                    this.presenter.loadList("");
                    break;
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onSessionExpired(int msgTagArg1) {
        // Logs in again through a fresh LoginSender bound to the presenter's handler, passing arg1
        // along. onLoginResult retries the list when a login reply carries arg1 10056.
        this.presenter.createRequest().login(msgTagArg1);
    }
}
