/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens an item's URL in
 * BannerActivity when tapped. initView builds the model and the presenter, and initData then asks
 * for page 1. The presenter reports back through the LifeNewsMoreView callbacks. onNewsLoaded
 * appends each page to newsList and remembers the last item's id. That id, with pageIndex, is sent
 * on the next request. onRefresh resets this paging state, onLoad moves it forward, and both stop
 * the refresh indicators.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.LifeInfoAdapter;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.bannerDuct.view.BannerActivity;
import com.telvonia.lfmf.activity.lifeNewsMoreDuct.model.LifeNewsModelImpl;
import com.telvonia.lfmf.activity.lifeNewsMoreDuct.presenter.LifeNewsPresenterImpl;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.LifeInfoBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LifeNewsMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,LifeNewsMoreView, RefreshLayout.OnLoadListener {
    /*状态栏*/
    private View statusBarView;
    /*后退按钮*/
    private RelativeLayout backButton;
    //加载控件
    private RefreshLayout refreshLayout;

    //下级列表
    private SwipeMenuListView listView;

    //展示新闻数据
    private List<LifeInfoBean.DataBean> newsList;

    //新闻数据适配器
    private LifeInfoAdapter adapter;

    /**
     * Built in initView and used only to construct the presenter.
     */
    private LifeNewsModelImpl model;

    private LifeNewsPresenterImpl presenter;

    //上一页最后一条新闻ID
    private int lastNewsId;

    /**
     * Last response received, used by onLoad to read the total page count; null until the first
     * response arrives.
     */
    private LifeInfoBean lifeInfo;


    /**
     * Holds the activity itself; it is handed to the presenter as its Context.
     */
    private Context context = this;
    //页数，默认1
    private int pageIndex = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_life_news_more;
    }

    @Override
    public void initView() {
        StatusBarUtil.initStatusBar(this);
        statusBarView = (View) findViewById(R.id.view_life_news_more_status);
        StatusBarUtil.fitStatusView(this, statusBarView);

        backButton = (RelativeLayout) findViewById(R.id.rl_life_news_more_back);
        backButton.setOnClickListener(this);

        // The list view is looked up inside initRefreshLayout, so it exists before any data
        // arrives.
        initRefreshLayout();

        //创建新闻数据模型
        model = new LifeNewsModelImpl();

        //创建新闻逻辑
        presenter = new LifeNewsPresenterImpl(this, model,context);
    }

    @Override
    public void initData() {
        // Integer.MAX_VALUE is the starting cursor for page 1; after each page it becomes the id
        // of that page's last item.
        lastNewsId = Integer.MAX_VALUE;
        newsList = new ArrayList<>();
        presenter.loadNews(pageIndex, lastNewsId);
    }


    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        /*新闻植入的列表*/
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_life_news_more_refresh);
        //设置进度条颜色变化
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //滑到底部自动加载
        refreshLayout.setOnLoadListener(this);
        /*设置下拉刷新监听*/
        refreshLayout.setOnRefreshListener(this);

        /*获取下级控件*/
        listView = (SwipeMenuListView) findViewById(R.id.swipe_life_news_more_item);
        //嵌套其他控件后设置RefreshLayout的childView
        refreshLayout.setChildView(listView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_life_news_more_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from page 1 with the starting cursor, so the list is rebuilt
        // from scratch.
        lastNewsId = Integer.MAX_VALUE;
        newsList.clear();
        pageIndex = 1;
        presenter.loadNews(pageIndex, lastNewsId);
        // With no adapter yet, nothing on screen needs redrawing, so the indicator is stopped at
        // once. Otherwise onNewsLoaded stops it when the reload arrives.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    //上拉加载
    @Override
    public void onLoad() {
        // lifeInfo is set only in onNewsLoaded, so a load-more before the first response arrives,
        // or after a response without page data, just stops the indicator.
        if (lifeInfo == null || lifeInfo.getPage() == null) {
            refreshLayout.setLoading(false);
            return;
        }
        // An empty data list counts as the last page even if the page info says more pages exist.
        if(lifeInfo.getData() != null && lifeInfo.getData().size() == 0){
            refreshLayout.setLoading(false);
            AlertUtil.show(this, getResources().getString(R.string.last_page));
        }else if ((lifeInfo.getPage().getTotalPage() > pageIndex)) {
            pageIndex++;
            presenter.loadNews(pageIndex, lastNewsId);
        } else if(lifeInfo.getPage().getTotalPage() ==pageIndex){
            refreshLayout.setLoading(false);
            AlertUtil.show(this, getResources().getString(R.string.last_page));
        }

    }

    @Override
    public void onNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onNetFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onNetError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void onNewsLoaded(LifeInfoBean info) {
        // Stored before the success check, so onLoad reads its page info even from a failed
        // response.
        this.lifeInfo = info;
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (info.getSuccess() == 1) {
            // Items are appended, not replaced, so pages collect in order; an empty page leaves
            // lastNewsId unchanged.
            for (int i = 0; i < info.getData().size(); i++) {
                newsList.add(info.getData().get(i));
                if (i == info.getData().size() - 1) {
                    lastNewsId = info.getData().get(info.getData().size() - 1).getLiveNewsId();
                }
            }
            if (adapter != null) {
                //更新适配器
                adapter.notifyDataSetChanged();
            } else {
                //创建适配器
                adapter = new LifeInfoAdapter(this,newsList);
                listView.setAdapter(adapter);
            }

            // Reset on every successful load; the tap reads newsList at the tapped position, so it
            // always sees the latest items.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(!TextUtils.isEmpty(newsList.get(i).getUrl())) {
                        startActivity(new Intent(LifeNewsMoreActivity.this, BannerActivity.class).putExtra("BANNER_URL",newsList.get(i).getUrl()));
                    }
                }
            });
        } else {
            ErrorToast.showError(this, info.getMsg());
        }

    }

    @Override
    public void onLoginResult(int event, LoginInfoBean info) {
        // A success value of 1 saves the login; event 10009 only shows a toast, and event 10075
        // repeats the news request for the current page and cursor.
        if (info.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(info);
            if (event == 10009) {
                ErrorToast.showError(this, "登陆成功");
            } else if (event == 10075) {
                presenter.loadNews(pageIndex, lastNewsId);
            }
        } else if (info.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, info.getLoginBean().getMsg());
            new LoginManager(this).logout();
            startActivity(new Intent(this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    public void onRetryRequested(int event) {
        // The event code is passed to the data source's login call unchanged.
        presenter.getDataSource().login(event);
    }
}
