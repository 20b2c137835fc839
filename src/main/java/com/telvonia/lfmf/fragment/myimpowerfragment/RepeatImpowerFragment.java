/*
 * Shows a paged list of repeating authorization records for one device id, with pull-to-refresh
 * and scroll-to-load-more. onCreateView reads the id from the launching intent or preferences,
 * sets up views, the Handler and the backing list. It requests page 1 only if the saved device
 * count is positive. handleMessage receives every reply. What 10033 appends a page and builds the
 * adapters the first time. What 599 triggers a re-login, and 10009 saves the result and repeats
 * the list request when arg1 is 10033. The 100000x codes end the spinner with a network error.
 * Unlike clearing every scroll listener, the current load-more listener is kept in a field and
 * removed on its own before a new one is added.
 */
package com.telvonia.lfmf.fragment.myimpowerfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.RepeatImpowerAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.RepeatImpowerListBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.SwipeRefreshUtils;
import com.telvonia.lfmf.view.loadmore.LoadMoreAdapter;
import com.telvonia.lfmf.view.loadmore.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RepeatImpowerFragment extends Fragment implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener {

    /** 重复性授权列表Fragment */
    private final String logTag = "Fsh_M_RepeatImpowerFragment---";
    /** 统计页面名称 */
    private final String pageName = "RepeatImpowerFragment";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private RepeatImpowerAdapter secondAdapter;
    private RepeatImpowerAdapter adapter;
    private RepeatImpowerListBean listBean;
    /**
     * Accumulates all loaded pages. The adapter is built over this list and onRefresh is the only
     * place that empties it.
     */
    private List<RepeatImpowerListBean.DataBean> dataList;
    private Handler handler;
    private RelativeLayout emptyView;
    /** 当前设置的上拉加载监听 */
    private LoadMoreListener loadMoreListener;
    /**
     * Sent as mId; it stays null if neither the intent nor the preferences provide a value.
     */
    private String mid;
    private String deviceCut;
    /**
     * One-based page number. Load-more raises it and pull-to-refresh sets it back to 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repeat_impower, container, false);
        // The order matters: requestList reads mid and needs the handler created by initData.
        loadMid();
        initViews(view);
        initData();
        // 如果设备数量大于0,请求授权列表
        if (Prefs.getInstance(getActivity()).getInt("DEVICE_NUM", -1) > 0) {
            // A missing DEVICE_NUM reads as -1 and skips this call. Since the refresh listener is
            // only registered on a successful reply, the screen then has no way to load.
            requestList();
        }
        return view;
    }

    /**
     * 统计页面打开
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startPageView(getActivity(), pageName);
    }

    /**
     * 统计页面关闭
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageView(getActivity(), pageName);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created during onCreateView on the main thread, so replies are handled there with this
        // fragment as the callback.
        handler = new Handler(this);
        dataList = new ArrayList<RepeatImpowerListBean.DataBean>();
    }

    /**
     * 加载mid
     */
    private void loadMid() {
        // "DEVICE_CUT" takes the intent's MID as is, even if null. "DEVICE_CUT_FINISH" takes the
        // intent's MID but falls back to preferences when it is empty. Anything else, including no
        // extra, uses preferences.
        deviceCut = getActivity().getIntent().getStringExtra("DEVICE_CUT");
        if (TextUtils.equals(deviceCut, "DEVICE_CUT")) {
            mid = getActivity().getIntent().getStringExtra("MID");
        } else if (TextUtils.equals(deviceCut, "DEVICE_CUT_FINISH")) {
            mid = getActivity().getIntent().getStringExtra("MID");
            if (TextUtils.isEmpty(mid)) {
                mid = Prefs.getInstance(getActivity()).getString("MID", null);
            }
        } else {
            mid = Prefs.getInstance(getActivity()).getString("MID", null);
        }
    }

    /**
     * 初始化布局
     * @param view 视图
     */
    private void initViews(View view) {
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_repeat_impower_refresh_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_repeat_impower_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_repeat_impower_item);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary_my_recyclerview_color));
    }

    /**
     * 请求重复性授权列表
     */
    private void requestList() {
        // The request sends mid, the current page and pageSize "11". Its reply is matched in
        // handleMessage as what 10033, which is also the arg1 value that makes a re-login retry
        // this request.
        new CookieGetRequest<RepeatImpowerListBean>(getActivity(), handler,
                ServerConfig.GET_REPEAT_IMPOWER_LIST,
                10033, 10033,
                RepeatImpowerListBean.class, logTag, "获取重复性授权列表")
                .addParam("mId", mid)
                .addParam("page", "" + page)
                .addParam("pageSize", 11 + "")
                .execute();
    }

    /**
     * 下拉刷新的监听方法
     */
    @Override
    public void onRefresh() {
        // Reset before requesting so page 1 replaces the old items instead of being appended to
        // them. The notify shows the emptied list during the reload.
        dataList.clear();
        page = 1;
        requestList();
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            // Reached only while no reply has built the adapters yet; it hides the spinner at
            // once.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 处理消息
     * @param message 消息
     * @return 布尔值
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10033:
                listBean = (RepeatImpowerListBean) message.obj;
                // Null until the first successful reply builds it.
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.setLoadState(2);
                }
                // Runs for every 10033 reply, success or failure.
                refreshLayout.setRefreshing(false);
                if (listBean.getSuccess() == 1) {
                    // Null data shows the empty view and returns before any adapter or listener is
                    // attached.
                    if (listBean.getData() == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        return false;
                    }
                    emptyView.setVisibility(listBean.getData().size() > 0 ? View.GONE : View.VISIBLE);
                    // Appends this page to the earlier ones; only onRefresh clears them.
                    for (int i = 0; i < listBean.getData().size(); i++) {
                        dataList.add(listBean.getData().get(i));
                    }
                    // The first success wraps a new adapter over dataList in a LoadMoreAdapter and
                    // sets a linear layout manager. Later pages just notify, because the adapter
                    // reads the same list.
                    if (adapter != null && loadMoreAdapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new RepeatImpowerAdapter(getActivity(), dataList);
                        loadMoreAdapter = new LoadMoreAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(loadMoreAdapter);
                    }
                    // Pull-to-refresh is only registered here, after a successful reply.
                    refreshLayout.setOnRefreshListener(this); //设置下拉刷新监听
                    // A new load-more listener replaces the previous one on each successful reply. It reads the
                    // listBean and page fields, so it always uses the newest page info.
                    if (loadMoreListener != null) {
                        // Only the listener this fragment added earlier is removed, so listeners
                        // stay at one per fragment.
                        recyclerView.removeOnScrollListener(loadMoreListener);
                    }
                    loadMoreListener = new LoadMoreListener() { //为RecycleView设置上拉监听
                        @Override
                        public void onLoadMore() {
                            loadMoreAdapter.setLoadState(1);
                            // Example: with totalPage 4 and page 2, page becomes 3 and the next
                            // request goes out. When page equals 4 the state becomes 3 and no
                            // request is sent. A totalPage below page matches neither branch.
                            if (listBean.getPage().getTotalPage() > page) {
                                page++;
                                requestList();
                            } else if (listBean.getPage().getTotalPage() == page) {
                                loadMoreAdapter.setLoadState(3);
                            }
                        }
                    };
                    recyclerView.addOnScrollListener(loadMoreListener);
                } else if (listBean.getSuccess() == 0) {
                    // Success 0 shows the empty view and the server's message; other values leave
                    // the list as it is.
                    emptyView.setVisibility(View.VISIBLE);
                    ErrorToast.showError(getActivity(), listBean.getMsg());
                }
                break;
            case 599:
                int signal = message.arg1;
                // arg1 names the request to repeat after login and is passed straight to login.
                new LoginSender(getActivity(), handler, logTag).login(signal);
                break;
            case 10009:
                // Reuses the signal variable declared in the 599 case, since switch cases share
                // one scope.
                signal = message.arg1;
                LoginInfoBean infoBean = (LoginInfoBean) message.obj;
                if (infoBean.getLoginBean().getSuccess() == 1) {
                    LoginManager manager = new LoginManager(getActivity());
                    // Login info is stored before the list request is retried with the new
                    // session.
                    manager.saveLoginInfo(infoBean);
                    if (signal == 10033) {
                        requestList();
                    }
                } else if (infoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(getActivity(),infoBean.getLoginBean().getMsg());
                }
                break;
            case 1000002:
                // Each network failure code ends the spinner and shows its own error message.
                SwipeRefreshUtils.stopRefreshing(refreshLayout);
                ErrorToast.showError(getActivity(), getString(R.string.net_failure));
                break;
            case 1000001:
                SwipeRefreshUtils.stopRefreshing(refreshLayout);
                ErrorToast.showError(getActivity(), getString(R.string.net_no));
                break;
            case 1000003:
                SwipeRefreshUtils.stopRefreshing(refreshLayout);
                ErrorToast.showError(getActivity(), getString(R.string.net_error));
                break;
        }

        // A false result means the Handler's own handleMessage also runs after this callback.
        return false;
    }

}
