/*
 * Lists the system messages ten per page, with pull-to-refresh and load-more, and resets the
 * stored unread count each time the screen resumes. page and commonPage are shared by every load
 * path. Refresh and the "refreshMessageCount" event set page back to 1, so the next response
 * replaces the list. Scrolling to the end advances page only while the server reports more pages,
 * so those responses are appended. isVisible is public and static, true between onResume and
 * onPause. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.telvonia.lfmf.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.SystemMessageAdapter;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.MessageReadBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.CommonPage;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.loadmore.LoadMoreAdapter;
import com.telvonia.lfmf.view.loadmore.LoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 * <p>
 * Opened from the unread badge on the home screen. It lists the system messages page by page
 * and clears the unread count. While it is visible the push receivers do not count a new message
 * but post "refreshMessageCount", which reloads the list.
 */
public class ContentActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * 消息中心是否在前台
     */
    public static boolean isVisible = false;

    private final String logTag = "Fsh_M_ContentActivity---";
    private View statusView;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SystemMessageAdapter messageAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private List<MessageReadBean> messages = new ArrayList<>();
    /**
     * Paging info from the latest response that carried one; while it is still null, load-more
     * reports the end of the list.
     */
    private CommonPage commonPage;
    /**
     * 1-based page number sent with the next request; loadMessages uses it both as a parameter and
     * to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        StatusBarUtil.setTranslucentStatus(this);
        // Registration lasts from here to onDestroy, so events are received while the screen is
        // paused as well as while it is visible.
        EventBus.getDefault().register(this);
        initViews();
        loadMessages();
    }

    private void initViews() {
        statusView = findViewById(R.id.view_content_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_content_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_content_empty);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary_green));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content_item);
        messageAdapter = new SystemMessageAdapter(this, messages);
        // The RecyclerView gets the LoadMoreAdapter built around messageAdapter; message changes
        // are still reported to messageAdapter directly.
        loadMoreAdapter = new LoadMoreAdapter(messageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and page 2, page becomes 3 and that page is fetched;
                // at page 3 the state becomes LOADING_END and no request is sent.
                if (commonPage != null && commonPage.getTotalPage() > page) {
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);
                    page++;
                    loadMessages();
                } else {
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        //进入消息中心即清除未读数
        Prefs.getInstance(this).putValue("MESSAGE_COUNT", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 查询系统消息
     */
    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        // Page number and page size are sent as strings; the size is fixed at ten.
        params.put("page", page + "");
        params.put("pageSize", "10");
        Type type = new TypeToken<NetResult<List<MessageReadBean>>>() {
        }.getType();
        new NetGetHelper<List<MessageReadBean>>(this, ServerConfig.SELECT_MESSAGE, params, type, "ContentActivity", "获取消息失败", new NetPostInterface<List<MessageReadBean>>() {
            @Override
            public void success(NetResult<List<MessageReadBean>> result) {
                Log.d(logTag, "success: 获取消息成功-->" + result);
                refreshLayout.setRefreshing(false);
                // Only page 1 replaces the list, and later pages are appended; callers set page to
                // 1 before the request when they want a fresh list.
                if (page == 1) {
                    messages.clear();
                }
                if (result.getData() != null) {
                    messages.addAll(result.getData());
                }
                // A response without paging info keeps the previous commonPage, so the load-more
                // limit stays the last one reported.
                if (result.getPage() != null) {
                    commonPage = result.getPage();
                }
                messageAdapter.notifyDataSetChanged();
                // Both outcomes set LOADING_COMPLETE, which lets the next scroll to the end try to
                // load again.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                emptyLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String msg, int code) {
                Log.d(logTag, "fail: 获取消息失败-->" + msg);
                refreshLayout.setRefreshing(false);
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                ErrorToast.showError(ContentActivity.this, msg);
                // A failed request keeps the messages already shown; the empty layout appears only
                // when none were loaded.
                emptyLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute();
    }

    /**
     * 推送收到新消息时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String msg) {
        // Any other string posted on the bus is ignored here.
        if ("refreshMessageCount".equals(msg)) {
            // Going back to page 1 replaces the list with the newest first page and drops the
            // pages loaded by scrolling.
            page = 1;
            loadMessages();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content_back:
                finish();
                break;
            default:
                break;
        }
    }
}
