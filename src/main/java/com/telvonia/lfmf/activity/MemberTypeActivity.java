/*
 * Shows one family member, with name, photo, role and that member's unlock records, and lets the
 * user remove the member or hand over the administrator role. The intent extras give MID, the
 * family id, the member's user id, photo path, name and role, where 1 means administrator and 0 an
 * ordinary member. onCreate reads them, builds the views and the adapter, then loads the records;
 * that order matters because the reply updates the adapter. Deleting and transferring each go
 * through a ConfirmDialog and a POST; on success they set a Prefs flag, open the next screen and
 * finish.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.adapter.UseTimeAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.FamliyLockLogBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.ScrollListView;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：家人类型
 */

public class MemberTypeActivity extends MyBaseActivity implements View.OnClickListener {
    private View statusBar;
    private RelativeLayout backLayout;
    private ScrollListView listView;
    private ImageView emptyImage, headImage;
    private TextView titleText, userNameText, remarkText, transferText, deleteText;

    /**
     * 1 for administrator, 0 for an ordinary member, -1 when the USER_TYPE extra is absent.
     */
    private int userType;
    private String memberId, familyId, familyUserId, photoUrl, userName;
    /**
     * Starts empty so the list shows no rows until loadLockLogs fills it in place.
     */
    private List<FamliyLockLogBean> lockLogs = new ArrayList<>();
    private UseTimeAdapter memberAdapter;
    private ConfirmDialog deleteDialog, transferDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_type);
        StatusBarUtil.applyStatusBar(this);
        readIntentExtras();
        initViews();
        loadLockLogs();
    }

    private void readIntentExtras() {
        memberId = getIntent().getStringExtra("MID");
        familyId = getIntent().getStringExtra("FAMILY_ID");
        familyUserId = getIntent().getStringExtra("FAMILY_USER_ID");
        photoUrl = getIntent().getStringExtra("FAMILY_PHOTO");
        userName = getIntent().getStringExtra("USER_NAME");
        userType = getIntent().getIntExtra("USER_TYPE", -1);
    }

    private void initViews() {
        statusBar = findViewById(R.id.view_member_type_status);
        StatusBarUtil.fitStatusView(this, statusBar);

        backLayout = (RelativeLayout) findViewById(R.id.rl_member_type_back);
        backLayout.setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.iv_member_type_item_empty);
        headImage = (ImageView) findViewById(R.id.iv_member_type_head_img);
        listView = (ScrollListView) findViewById(R.id.slv_member_type_item);
        titleText = (TextView) findViewById(R.id.tv_member_type_title);
        userNameText = (TextView) findViewById(R.id.tv_member_type_user_name);
        remarkText = (TextView) findViewById(R.id.tv_member_type_remark);
        transferText = (TextView) findViewById(R.id.tv_member_type_transfer_user);
        transferText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.tv_member_type_delete_user);
        deleteText.setOnClickListener(this);

        showMemberInfo();
    }

    private void showMemberInfo() {
        // Any type other than 1, including -1, gets the family label in the title and remark.
        titleText.setText(userType == 1 ? getString(R.string.administer) : getString(R.string.family));
        userNameText.setText(userName);
        remarkText.setText(userType == 1 ? getString(R.string.administer) : getString(R.string.family));
        // An administrator is offered a hand-over screen and has no delete button; others get a
        // set-as-administrator action and a visible delete button.
        transferText.setText(userType == 1 ? getString(R.string.tv_member_type_transfer_administer) : getString(R.string.tv_member_type_set_administer));
        deleteText.setVisibility(userType == 1 ? View.GONE : View.VISIBLE);
        // The photo URL is the configured common image base, then the photo path, then a size
        // suffix for 120 by 120; the placeholder shows until the image loads, and
        // DiskCacheStrategy.ALL keeps both source and resized copies on disk.
        Glide.with(this).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + photoUrl + ImageSizeUtil.getSizeSuffix(this, 120, 120)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.head_img).into(headImage);

        memberAdapter = new UseTimeAdapter(this, lockLogs);
        listView.setAdapter(memberAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_member_type_back:
                finish();
                break;
            case R.id.tv_member_type_delete_user:
                AnalyticsHelper.recordEvent(this, "del_family");
                // A new dialog is built on each tap; confirming sends the delete and closes the
                // dialog without waiting for the reply.
                deleteDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
                deleteDialog.show();
                deleteDialog.setMessage(getResources().getString(R.string.tv_member_type_del_prompt) + userName + "？");
                deleteDialog.setCancelListener(new Executable() {
                    @Override
                    public void exec(Object... objs) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setConfirmListener(new Executable() {
                    @Override
                    public void exec(Object... objs) {
                        deleteFamilyMember();
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_member_type_transfer_user:
                AnalyticsHelper.recordEvent(this, "transfer_administer");
                // A type of -1 matches neither branch, so the tap only records the analytics
                // event.
                if (userType == 1) {//管理员
                    startActivity(new Intent(this, NewAdministerActivity.class)
                            .putExtra("MID", memberId));
                } else if (userType == 0) {//普通家人
                    showTransferDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming sends the transfer, cancel closes the dialog, and a successful transfer finishes
     * the whole activity.
     */
    private void showTransferDialog() {
        transferDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        transferDialog.show();
        transferDialog.setMessage(getResources().getString(R.string.tv_member_type_tranfer_prompt) + userName + "？");
        transferDialog.setConfirmListener(new Executable() {
            @Override
            public void exec(Object... objects) {
                transferAdministrator();
            }
        });
        transferDialog.setCancelListener(new Executable() {
            @Override
            public void exec(Object... objects) {
                transferDialog.dismiss();
            }
        });
    }

    private void transferAdministrator() {
        Map<String, String> map = new HashMap<>();
        map.put("mId", memberId);
        // The member shown here becomes the new manager under mId.
        map.put("newManagerId", familyUserId);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();

        new NetPostHelper<String>(this, ServerConfig.MODIFY_MASTER, map, type,
                "MemberTypeActivity", "转让管理员失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> res) {
                Log.d("MemberTypeActivity", "success: 转让管理员成功-->" + res);
                // On success a Prefs flag records the transfer, FacilityDetailActivity opens for
                // the same MID and this screen finishes, since the role it shows is now out of
                // date; a failure only shows the server message.
                Prefs.getInstance(MemberTypeActivity.this).putValue("TRANSFER_ADMINISTER", "TRANSFER_ADMINISTER");
                startActivity(new Intent(MemberTypeActivity.this, FacilityDetailActivity.class)
                        .putExtra("MID", memberId));
                SuccessToast.showSuccess(MemberTypeActivity.this,
                        getString(R.string.transfer_success));
                finish();
            }

            @Override
            public void fail(String msg, int errCode) {
                Log.d("MemberTypeActivity", "fail: 转让管理员失败-->" + msg);
                ErrorToast.showError(MemberTypeActivity.this, msg);
            }
        }).execute();
    }

    //删除家人
    private void deleteFamilyMember() {
        Map<String, String> map = new HashMap<>();
        // Removes this member from familyId; the reply body is read as a plain string.
        map.put("familyId", familyId);
        map.put("mId", memberId);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();

        new NetPostHelper<String>(this, ServerConfig.DEL_FAMILY, map, type,
                "MemberTypeActivity", "删除家人失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> res) {
                Log.d("MemberTypeActivity", "success:删除家人成功->" + res);
                // Success stores a Prefs flag, opens FamilyActivity for the same MID and finishes;
                // a failure keeps this screen and shows the server message.
                Prefs.getInstance(MemberTypeActivity.this).putValue("ADD_CONTACTS_IMPOWER", "ADD_CONTACTS_IMPOWER");
                startActivity(new Intent(MemberTypeActivity.this, FamilyActivity.class)
                        .putExtra("MID", memberId));
                SuccessToast.showSuccess(MemberTypeActivity.this,
                        getString(R.string.del_success));
                finish();
            }

            @Override
            public void fail(String msg, int errCode) {
                Log.d("MemberTypeActivity", "fail:删除家人失败--> " + msg);
                ErrorToast.showError(MemberTypeActivity.this, msg);
            }
        }).execute();
    }

    //加载家人的开锁记录
    private void loadLockLogs() {
        Map<String, String> map = new HashMap<>();
        // Asks for the records under MID made by familyUserId as the unlocking user.
        map.put("mId", memberId);
        map.put("unlockUserId", familyUserId);
        Type type = new TypeToken<NetResult<List<FamliyLockLogBean>>>() {
        }.getType();

        new NetGetHelper<List<FamliyLockLogBean>>(this, ServerConfig.GET_IMPOWER_RECORD_LIST, map,
                type, "MemberTypeActivity", "获取家人开锁记录失败",
                new NetPostInterface<List<FamliyLockLogBean>>() {
                    @Override
                    public void success(NetResult<List<FamliyLockLogBean>> res) {
                        Log.d("MemberTypeActivity", "success:获取家人开锁记录成功-> " + res);
                        // A null data field shows the empty picture; a non-null list, even an
                        // empty one, hides it and replaces the rows.
                        if (res.getData() == null) {
                            emptyImage.setVisibility(View.VISIBLE);
                        } else {
                            emptyImage.setVisibility(View.GONE);
                            // The existing list is cleared and refilled in place and the adapter
                            // told to redraw, rather than a new adapter being built.
                            lockLogs.clear();
                            lockLogs.addAll(res.getData());
                            memberAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(String msg, int errCode) {
                        Log.d("MemberTypeActivity", "fail: 获取家人开锁记录失败->" + msg);
                        ErrorToast.showError(MemberTypeActivity.this, msg);
                    }
                }).execute();
    }
}
