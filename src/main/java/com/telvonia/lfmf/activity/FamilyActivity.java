/*
 * Shows the family members of the member whose id arrives in the MID extra, and lets the user add,
 * open or delete them. The list is fetched from the server each time the screen resumes or is
 * pulled to refresh. The members list is shared with FamilyListAdapter and is refilled in place,
 * so the adapter only needs notifyDataSetChanged. A long press records selectedPosition and
 * refuses members whose master flag is 1; otherwise it opens a confirm dialog whose confirm button
 * sends the delete request for that position. A tap on a member with regStatus 1 opens
 * MemberTypeActivity and closes this screen.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.FamilyListAdapter;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.listener.ItemClickListener;
import com.telvonia.lfmf.listener.ItemLongClickListener;
import com.telvonia.lfmf.statistics.EventStatistics;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.FamilyListBean;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.StatusBarUtil;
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
 * 家人长按删除类
 */
public class FamilyActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {

    private final static String LOG_TAG = "Fsh_M_FamilyActivity---";
    //列表添加布局
    private RelativeLayout addLayout;
    private LinearLayout bottomAddLayout;
    private RefreshLayout refreshLayout;
    private SwipeMenuListView memberList;
    private FamilyListAdapter memberAdapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place rather than
     * reassigned; loadMembers clears and refills it, and deleteMember removes from it.
     */
    private List<FamilyListBean> members = new ArrayList<>();
    /**
     * Member id taken from the MID extra, or null if the extra is absent. It is sent as mId with
     * both requests and forwarded to every activity this screen starts.
     */
    private String memberId;
    /**
     * Set on long press and read when the delete request is built.
     */
    private int selectedPosition;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; a new instance replaces it on
     * every long press that passes the master check.
     */
    private ConfirmDialog deleteDialog;
    //标题栏状态栏
    private RelativeLayout backLayout;
    private View statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        StatusBarUtil.setTransparent(this);
        readMemberId();
        // bindViews must run before setupRefresh and setupAdapterListeners, because they use the
        // refreshLayout and memberList it assigns. The member list itself is first fetched in
        // onResume, which follows onCreate.
        bindViews();
        setupRefresh();
        setupAdapterListeners();
    }

    private void readMemberId() {
        memberId = getIntent().getStringExtra("MID");
    }

    private void setupAdapterListeners() {
        // The adapter is set after bindViews has called addFooterView; on older Android versions a
        // ListView footer must be added before setAdapter.
        memberAdapter = new FamilyListAdapter(this, members);
        memberList.setAdapter(memberAdapter);
        memberAdapter.setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                // Stored before the master check, so it is overwritten even when deletion is
                // refused; deleteMember reads it once the user confirms.
                selectedPosition = position;
                // Members with master equal to 1 cannot be deleted, and an error toast is shown
                // instead of the dialog.
                if (members.get(position).getMaster() == 1) {
                    ErrorToast.showError(FamilyActivity.this, getString(R.string.family_member_del_no));
                } else {
                    showDeleteDialog();
                }
            }
        });
        memberAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only members with regStatus 1 open the detail screen, and taps on others do
                // nothing. The fast-click guard stops a double tap from starting two activities.
                if (members.get(position).getRegStatus() == 1) {
                    if (!ClickUtil.isFastClick()) {
                        startActivity(new Intent(FamilyActivity.this, MemberTypeActivity.class)
                                .putExtra("MID", memberId)
                                .putExtra("USER_NAME", members.get(position).getNickname())
                                .putExtra("FAMILY_ID", members.get(position).getFamilyId())
                                .putExtra("FAMILY_PHOTO", members.get(position).getPhoto())
                                .putExtra("FAMILY_USER_ID", members.get(position).getFamilyUserId())
                                .putExtra("USER_TYPE", members.get(position).getMaster()));
                        // This screen closes after opening MemberTypeActivity, so going back from
                        // there returns to whatever screen was below this one.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which covers both the first display and coming back from
        // ImpowerActivity after adding a member.
        loadMembers();
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Tells the refresh layout which list to watch for the pull-down and load-more gestures.
        refreshLayout.setChildView(memberList);
    }

    private void bindViews() {
        //顶部标题布局
        statusView = findViewById(R.id.view_family_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_family_back);
        backLayout.setOnClickListener(this);
        addLayout = (RelativeLayout) findViewById(R.id.rl_family_add);
        addLayout.setOnClickListener(this);
        //内容布局
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_family_refresh);
        memberList = (SwipeMenuListView) findViewById(R.id.swipe_family_item);
        addFooterView();
    }

    private void addFooterView() {
        // Inflated with no parent. The footer holds a second add button that scrolls with the list
        // and is handled by the same onClick as the header add button.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_family_bottom, null);
        bottomAddLayout = (LinearLayout) view.findViewById(R.id.ll_family_bottom_add);
        bottomAddLayout.setOnClickListener(this);
        memberList.addFooterView(view);
    }

    @Override
    public void onClick(View view) {
        // The fast-click check guards every button here, including back.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_family_back:
                    finish();
                    break;
                // Both add buttons log the same add_family_member event and open ImpowerActivity
                // in ADD_FAMILY_USER mode with the current member id.
                case R.id.rl_family_add:
                    EventStatistics.onEvent(this, "add_family_member");
                    //添加家人
                    startActivity(new Intent(this, ImpowerActivity.class)
                            .putExtra("ADD_USER_TYPE", "ADD_FAMILY_USER")
                            .putExtra("MID", memberId));
                    break;
                case R.id.ll_family_bottom_add:
                    EventStatistics.onEvent(this, "add_family_member");
                    //添加家人
                    startActivity(new Intent(this, ImpowerActivity.class)
                            .putExtra("ADD_USER_TYPE", "ADD_FAMILY_USER")
                            .putExtra("MID", memberId));
                    break;
            }
        }
    }

    @Override
    public void onLoad() {
        // The list has no paging. A load-more gesture waits 500 ms, shows the data_next_page_no
        // message and clears the loading state so the gesture can fire again.
        refreshLayout.postDelayed(() -> {
            SuccessToast.showSuccessRes(FamilyActivity.this, R.string.data_next_page_no);
            refreshLayout.setLoading(false);
        }, 500);
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still on screen when the activity is destroyed avoids a
        // leaked window.
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }
    }

    private void showDeleteDialog() {
        deleteDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        deleteDialog.show();
        deleteDialog.setMessage(getResources().getString(R.string.family_member_del_prompt));
        deleteDialog.setOnConfirmListener(new Executable() {
            @Override
            public void exec(Object... params) {
                // deleteMember only starts the request, so the dialog closes at once and the
                // result arrives later through the request callbacks.
                deleteMember();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setOnCancelListener(new Executable() {
            @Override
            public void exec(Object... params) {
                deleteDialog.dismiss();
            }
        });
    }

    //获取家庭成员列表
    private void loadMembers() {
        Map<String, String> params = new HashMap<>();
        // memberId is null here if the activity was started without MID.
        params.put("mId", memberId);
        Type type = new TypeToken<NetResult<List<FamilyListBean>>>() {
        }.getType();
        new NetGetHelper<>(this, ServerConfig.LIST, params, type, "VideoPlayFragment",
                "获取设备状态失败", new NetPostInterface<List<FamilyListBean>>() {
            @Override
            public void success(NetResult<List<FamilyListBean>> data) {
                // The refresh spinner is stopped in both success and fail, so a pull-to-refresh
                // never stays spinning.
                FamilyActivity.this.refreshLayout.setRefreshing(false);
                Log.d("FamilyActivity", "fail:获取家庭成员列表成功 -->" + data);
                // A null data field counts as no members: the header add layout is shown and the
                // previous rows are left as they were. A non-null list, even an empty one, hides
                // that layout and replaces the rows.
                if (data.getData() == null) {
                    ErrorToast.showError(FamilyActivity.this, getString(R.string.no_data));
                    addLayout.setVisibility(View.VISIBLE);
                } else {
                    addLayout.setVisibility(View.GONE);
                    members.clear();
                    members.addAll(data.getData());
                    memberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String s, int errorCode) {
                FamilyActivity.this.refreshLayout.setRefreshing(false);
                Log.d("FamilyActivity", "fail:获取家庭成员列表失败 -->" + s);
                ErrorToast.showError(FamilyActivity.this, s);
            }
        }).execute();
    }

    //删除家庭成员
    private void deleteMember() {
        Map<String, String> params = new HashMap<>();
        // The bean is captured now, so the success callback removes this member even if
        // selectedPosition changes while the request is pending.
        final FamilyListBean target = members.get(selectedPosition);
        params.put("familyId", target.getFamilyId());
        params.put("mId", memberId);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        new NetPostHelper<>(this, ServerConfig.DEL_FAMILY, params, type,
                "VideoPlayFragment", "删除家人失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> data) {
                Log.d("FamilyActivity", "success: 删除家人成功--->" + data);
                // Removes the deleted member's row locally instead of reloading from the
                // server.
                members.remove(target);
                memberAdapter.notifyDataSetChanged();
                SuccessToast.showSuccess(FamilyActivity.this, getString(R.string.del_success));
            }

            @Override
            public void fail(String s, int errorCode) {
                Log.d("FamilyActivity", "fail: 删除家人失败--->" + s);
                // On failure the list is left unchanged and the server message is shown.
                ErrorToast.showError(FamilyActivity.this, s);
            }
        }).execute();
    }
}
