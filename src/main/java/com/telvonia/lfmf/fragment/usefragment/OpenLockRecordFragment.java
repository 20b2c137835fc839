/*
 * Shows a paged list of lock-opening records for the device whose id is the "MID" extra of the
 * host activity's intent. onCreateView builds the list and adapter over one shared records list
 * and, when an id is present, loadRecords fetches the first page. onRefresh clears the list and
 * starts again at page 1, and onLoad asks for the next page while the last CommonPage reports
 * more. Replies are appended to records and shown through notifyDataSetChanged.
 */
package com.telvonia.lfmf.fragment.usefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.OpenLockRecordAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.CommonPage;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockRecordBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenLockRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    private final String TAG = "OpenLockRecordFragment";
    private final String PAGE_NAME = "OpenLockRecordFragment";
    /**
     * Backing list handed to the adapter; replies are appended to it and onRefresh empties it.
     */
    private List<OpenLockRecordBean> records;
    private String mId;
    private RelativeLayout emptyLayout;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private OpenLockRecordAdapter adapter;
    /**
     * One-based number of the last requested page; onLoad raises it, and a failed load of that
     * page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Stays null until a reply carries page info; onLoad then assumes a single page.
     */
    private CommonPage commonPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_open_lock_record, container, false);
        readIntent();
        initView(mView);
        initEvent();
        this.records = new ArrayList();
        this.adapter = new OpenLockRecordAdapter(getActivity(), this.records);
        this.listView.setAdapter(this.adapter);
        // Without a device id no first page is requested.
        if (!TextUtils.isEmpty(this.mId)) {
            loadRecords();
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page view starts here and ends in onPause under the same name.
        AnalyticsHelper.startPageView(getActivity(), PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageView(getActivity(), PAGE_NAME);
    }

    private void readIntent() {
        this.mId = getActivity().getIntent().getStringExtra("MID");
    }

    /**
     * Requests seven rows of page pageIndex and appends them, so a caller that restarts must clear
     * records first.
     */
    private void loadRecords() {
        Map<String, String> map = new HashMap<>();
        map.put("mId", this.mId);
        map.put("page", "" + this.pageIndex);
        // Kept so that fail can check whether pageIndex still refers to this request.
        final int requestedPage = this.pageIndex;
        map.put("pageSize", "7");
        Type type = (new TypeToken<NetResult<List<OpenLockRecordBean>>>() {
        }).getType();
        (new NetGetHelper<List<OpenLockRecordBean>>(getActivity(), ServerConfig.TODAY_OPEN_LOG, map, type, "OpenLockRecordFragment", "获取开锁记录失败", new NetPostInterface<List<OpenLockRecordBean>>() {
            @Override
            public void success(NetResult<List<OpenLockRecordBean>> data) {
                Log.d(TAG, "success: 获取开锁记录成功--->" + data);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A reply with no data list only stops the spinners and leaves the rows and
                // CommonPage untouched.
                if (data.getData() != null) {
                    records.addAll(data.getData());
                    // The empty view appears only if no rows at all have been collected, so an
                    // empty later page keeps earlier rows visible.
                    emptyLayout.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    if (data.getPage() != null) {
                        commonPage = data.getPage();
                    }
                }
            }

            @Override
            public void fail(String msg, int errCode) {
                // Rolls back onLoad's increment so the next scroll retries the failed page; a page
                // 1 request, or one overtaken by a refresh, leaves pageIndex alone.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                ErrorToast.showError(getActivity(), msg);
            }
        })).execute();
    }

    private void initEvent() {


    }

    /**
     * Must run before onCreateView sets the adapter, which needs the listView found here.
     */
    private void initView(View mView) {
        this.emptyLayout = (RelativeLayout) mView.findViewById(R.id.rl_open_lock_record_empty);
        this.refreshLayout = (RefreshLayout) mView.findViewById(R.id.srl_open_lock_record_refresh);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        this.refreshLayout.setOnLoadListener(this);
        this.refreshLayout.setOnRefreshListener(this);
        this.listView = (SwipeMenuListView) mView.findViewById(R.id.swipe_open_lock_record_item);
        this.refreshLayout.setChildView(this.listView);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified at once, so old rows leave the screen
        // before the reply arrives.
        this.records.clear();
        this.adapter.notifyDataSetChanged();
        this.pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoad() {
        // Without page info yet the total counts as one page, so a load-more at page 1 only shows
        // the last-page notice.
        if (this.commonPage == null) {
            this.commonPage = new CommonPage();
            this.commonPage.setTotalPage(1);
        }
        // For example, with totalPage 2 and pageIndex 1, pageIndex becomes 2 and page 2 is
        // requested; the next call takes the last-page branch.
        if (this.commonPage.getTotalPage() > this.pageIndex) {
            this.pageIndex++;
            loadRecords();
        } else if (this.commonPage.getTotalPage() == this.pageIndex) {
            this.refreshLayout.setLoading(false);
            AlertUtil.show(getActivity(), getActivity().getResources().getString(R.string.last_page));
        }
    }
}
