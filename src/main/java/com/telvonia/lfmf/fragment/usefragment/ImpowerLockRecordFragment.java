/*
 * Shows a paged list of authorisation records for the device whose id arrives as the "MID" extra
 * of the host activity's intent, and lets the user delete or edit them. onCreateView wires the
 * list, adapter and listeners, then loadRecords fetches page one. Pull-to-refresh (onRefresh)
 * restarts from page one, and scrolling to the bottom (onLoad) asks for the next page while the
 * last received CommonPage says more exist. Each reply appends to the records list that backs the
 * adapter. A long press remembers the row and opens a confirm dialog for its permission type;
 * confirming posts the matching delete request and removes that record once the server agrees.
 */
package com.telvonia.lfmf.fragment.usefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.ImpowerLogAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.activity.ImpowerStyleActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.CommonPage;
import com.telvonia.lfmf.nethelper.bean.device.ImpowerLogBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.telvonia.lfmf.view.swipeview.SwipeMenuListView;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh and load-more listener of its own RefreshLayout, which initView registers.
 */
public class ImpowerLockRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    private final String TAG = "Fsh_M_ImpowerRecordF-";
    private final String PAGE_NAME = "ImpowerLockRecordFragment";
    /**
     * Backing list shared with the adapter: loadRecords appends to it, onRefresh clears it and the
     * delete callbacks remove from it, with notifyDataSetChanged after each change.
     */
    private List<ImpowerLogBean> records;
    /**
     * Device id from the intent; when it is empty or missing, onCreateView requests no first page.
     */
    private String mId;
    private RelativeLayout emptyLayout;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private Handler handler;
    /**
     * Row index of the last long press, read by the delete methods when the user confirms.
     */
    private int selectedPosition;
    private ImpowerLogAdapter adapter;
    /**
     * One-based number of the last requested page; onLoad raises it before asking for more, and a
     * failed load may lower it again.
     */
    private int pageIndex = 1;
    /**
     * Paging info from the latest reply that carried one; it stays null until then, and onLoad
     * then treats the total as one page.
     */
    private CommonPage commonPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_impower_lock_record, container, false);
        readIntent();
        initView(mView);
        // The adapter is given this same list, so later changes to records appear after
        // notifyDataSetChanged.
        this.records = new ArrayList();
        this.adapter = new ImpowerLogAdapter(getActivity(), this.records);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored so the delete requests can find the record. Their success
                // callbacks remove that record itself, so a list change before the reply arrives
                // does not remove another row.
                ImpowerLockRecordFragment.this.selectedPosition = position;
                // permType 1: one-time authorisation, 2: periodic authorisation
                if (((ImpowerLogBean) records.get(position)).getPermType() == 1) {
                    showDeleteOnceDialog();
                } else if (((ImpowerLogBean) records.get(position)).getPermType() == 2) {
                    showDeletePeriodicDialog();
                }
                return true;
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only periodic authorisations (permType 2) with status 1 open the editor; taps on
                // other rows do nothing.
                if (((ImpowerLogBean) records.get(position)).getPermType() == 2 && ((ImpowerLogBean) records.get(position)).getStatus() == 1) {
                    // The editor gets the record's id as MID and its repeatPermId, plus fixed
                    // marker strings for the alter, update-user and periodic modes.
                    String repeatPermId = ((ImpowerLogBean) records.get(position)).getRepeatPermId();
                    startActivity(new Intent(getActivity(), ImpowerStyleActivity.class).putExtra("MID", ((ImpowerLogBean) records.get(position)).getId()).putExtra("PERM_ID_TYPE", repeatPermId).putExtra("ALTER_IMPOWER_TYPE", "ALTER_IMPOWER").putExtra("ADD_USER_TYPE", "UPDATE_USER").putExtra("IMPOWER_TYPE", "IMPOWER_PERIODISM"));
                }
            }
        });
        if (!TextUtils.isEmpty(this.mId)) {
            loadRecords();
        }
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view under PAGE_NAME when the fragment leaves the foreground.
        AnalyticsHelper.endPageView(getActivity(), PAGE_NAME);
    }

    private void readIntent() {
        this.mId = getActivity().getIntent().getStringExtra("MID");
        Log.e(TAG, "====mId111====" + this.mId);
    }

    /**
     * Requests page pageIndex with seven rows per page and listType 0, and appends the reply to
     * records rather than replacing it, so a restart must clear the list first.
     */
    private void loadRecords() {
        Map<String, String> map = new HashMap<>();
        map.put("mId", this.mId);
        map.put("listType", "0");
        map.put("page", "" + this.pageIndex);
        // The page number is captured so the fail callback can tell whether pageIndex has moved
        // since this request was sent.
        final int requestedPage = this.pageIndex;
        map.put("pageSize", "7");
        Type type = (new TypeToken<NetResult<List<ImpowerLogBean>>>() {
        }).getType();
        (new NetGetHelper<List<ImpowerLogBean>>(getActivity(), ServerConfig.TODAY_IMPOWER_LOG, map, type, "OpenLockRecordFragment", "获取授权记录失败", new NetPostInterface<List<ImpowerLogBean>>() {
            @Override
            public void success(NetResult<List<ImpowerLogBean>> data) {
                // Both spinners are stopped on every reply, whether a refresh or a load-more
                // started it.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if (data != null) {
                    records.addAll(data.getData());
                    // The empty view shows only when no rows at all have been collected, so an
                    // empty later page keeps earlier rows visible.
                    emptyLayout.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // A reply without page info keeps the previous CommonPage.
                    if (data.getPage() != null) {
                        commonPage = data.getPage();
                    }
                }
            }

            @Override
            public void fail(String msg, int errCode) {
                // Undoes the increment made by onLoad so the next scroll retries the same page:
                // onLoad moves pageIndex from 2 to 3, the request fails, and pageIndex returns to
                // 2. Page 1 is never lowered, and if a refresh has reset pageIndex to 1 in the
                // meantime the values differ and nothing changes.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                ErrorToast.showError(getActivity(), msg);
            }
        })).execute();
    }

    /**
     * Must run before the list setup in onCreateView, which uses the listView found here.
     */
    private void initView(View mView) {
        this.emptyLayout = (RelativeLayout) mView.findViewById(R.id.rl_impower_lock_record_empty);
        this.refreshLayout = (RefreshLayout) mView.findViewById(R.id.srl_impower_lock_record_refresh);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.refreshLayout.setOnLoadListener(this);
        this.refreshLayout.setOnRefreshListener(this);
        this.listView = (SwipeMenuListView) mView.findViewById(R.id.swipe_impower_lock_record_item);
        this.refreshLayout.setChildView(this.listView);
    }

    /**
     * Confirm runs deleteOncePermission and then closes the dialog; cancel only closes it.
     */
    private void showDeleteOnceDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
        dialog.show();
        dialog.setMessage(this.getResources().getString(R.string.tv_home_del_one_impower_prompt));

        dialog.setConfirmAction(new Executable() {

            @Override
            public void exec(Object... args) {

                deleteOncePermission();
                dialog.dismiss();
            }
        });
        dialog.setCancelAction(new Executable() {

            @Override
            public void exec(Object... args) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the one-time permission id of the long-pressed record; the mId sent is read from the
     * stored "MID" preference, not taken from the intent value held in mId.
     */
    private void deleteOncePermission() {
        Map<String, String> map = new HashMap<>();
        map.put("mId", Prefs.getInstance(getActivity()).getString("MID", null));
        // The record object is taken now, while selectedPosition still points at it.
        final ImpowerLogBean record = this.records.get(this.selectedPosition);
        map.put("onePermId", record.getOnePermId());
        Type type = (new TypeToken<NetResult<String>>() {
        }).getType();
        (new NetPostHelper<String>(getActivity(), ServerConfig.DEL_ONE_PERM, map, type, "OpenLockRecordFragment", "删除一次性授权", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> data) {
                SuccessToast.showSuccess(getActivity(), getString(R.string.del_success));
                // Removes the selected record only after the server has confirmed the
                // delete. A failed request leaves the list as it was.
                records.remove(record);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg, int errCode) {
                ErrorToast.showError(getActivity(), msg);
            }
        })).execute();
    }

    /**
     * Same dialog flow as showDeleteOnceDialog, but confirming runs deletePeriodicPermission.
     */
    private void showDeletePeriodicDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
        dialog.show();
        dialog.setMessage(this.getResources().getString(R.string.tv_home_del_periodism_impower_prompt));
        dialog.setConfirmAction(new Executable() {

            @Override
            public void exec(Object... args) {

                deletePeriodicPermission();
                dialog.dismiss();
            }
        });
        dialog.setCancelAction(new Executable() {

            @Override
            public void exec(Object... args) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same steps as deleteOncePermission but sends the record's repeatPermId to the
     * periodic delete endpoint.
     */
    private void deletePeriodicPermission() {
        Map<String, String> map = new HashMap<>();
        map.put("mId", Prefs.getInstance(getActivity()).getString("MID", null));
        final ImpowerLogBean record = this.records.get(this.selectedPosition);
        map.put("repeatPermId", record.getRepeatPermId());
        Type type = (new TypeToken<NetResult<String>>() {
        }).getType();
        (new NetPostHelper<String>(getActivity(), ServerConfig.DEL_PERISM_PERM, map, type, "OpenLockRecordFragment", "删除周期性授权失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> data) {
                SuccessToast.showSuccess(getActivity(), getString(R.string.del_success));
                // Removal is by the captured object, so the row is still found if its index has
                // shifted since the long press.
                records.remove(record);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg, int errCode) {
                ErrorToast.showError(getActivity(), msg);
            }
        })).execute();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1; records is cleared first because loadRecords only appends.
        this.records.clear();
        this.pageIndex = 1;
        loadRecords();
        // The adapter is set in onCreateView, so here it is notified of the cleared list; the else
        // branch only stops the spinner.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        // Until a reply carries page info the total is taken as 1, so a load-more at page 1 only
        // shows the last-page notice, for example after the first request failed.
        if (this.commonPage == null) {
            this.commonPage = new CommonPage();
            this.commonPage.setTotalPage(1);
        }
        // With totalPage 3 and pageIndex 1 this requests page 2; once pageIndex reaches 3, the
        // next call takes the branch below and reports the last page.
        if (this.commonPage.getTotalPage() > this.pageIndex) {
            this.pageIndex++;
            loadRecords();
        } else if (this.commonPage.getTotalPage() == this.pageIndex) {
            this.refreshLayout.setLoading(false);
            AlertUtil.show(getActivity(), getActivity().getResources().getString(R.string.last_page));
        }
    }
}
