/*
 * Lets the user pick a phone number and either authorize it or add it as a family member,
 * depending on the ADD_USER_TYPE extra. A number comes from the recent call log or from the typed
 * input. The call log list is only built once READ_CALL_LOG is granted, either at once or in the
 * request-code-1005 callback. For "ADD_COMMON_USER" an ImpowerDialog offers a one-time
 * authorization posted to ONCE_IMPOWER, or a move to ImpowerStyleActivity. The two family types
 * post to ADD_FAMILY instead. Click handlers store the chosen number in phoneNumber before any
 * dialog callback or request reads it.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.ImpowerAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.OnceImpowerResultBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.ClearEditText;
import com.telvonia.lfmf.view.ScrollListView;
import com.telvonia.lfmf.view.dialog.ImpowerDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加授权用户
 */
public class ImpowerActivity extends MyBaseActivity implements View.OnClickListener {

    private View statusView;
    private RelativeLayout backLayout;
    private TextView contactsText, mobileText;
    private ClearEditText mobileEdit;
    private ScrollListView listView;
    /**
     * Call log content URI queried by queryCallLogs through the resolver field.
     */
    private Uri callLogUri = CallLog.Calls.CONTENT_URI;
    private ContentResolver resolver;
    /**
     * Projection for the call log query. Each column queryCallLogs reads must be listed here, but
     * columns are looked up by name with getColumnIndex, so their order in the array does not
     * matter.
     */
    private String[] callLogColumns = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
    /**
     * Rows built by queryCallLogs, each a map with keys name, number, date, duration, type, time,
     * day and time_lead. The same list is handed to the adapter, and item clicks index into it by
     * position, so the two must stay in step.
     */
    private List<Map<String, String>> callLogs;
    private ImpowerAdapter adapter;
    /**
     * Value of the "MID" extra: sent as the "mid" parameter to ADD_FAMILY and forwarded to
     * ImpowerStyleActivity, ContactsActivity and FamilyActivity.
     */
    private String mid;
    private String addUserType;  //添加用户类型
    /**
     * Shared between the click handlers and the network calls: it is set by a list click or by the
     * mobile button, and is then read by the dialog callbacks, onceImpower and addFamilyMember.
     */
    private String phoneNumber;  //手机号码
    /**
     * Either a cached call log name or the marker "CONTACTS_NAME_NULL" when the entry had none; it
     * is passed on as the CONTACTS_NAME extra.
     */
    private String contactsName;  //联系人姓名
    private AnalyticsHelper tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impower);
        StatusBarUtil.setTranslucentStatus(this);
        loadIntentExtras();
        initViews();
    }

    /**
     * 获取数据
     */
    private void loadIntentExtras() {
        mid = getIntent().getStringExtra("MID");
        //添加用户类型
        addUserType = getIntent().getStringExtra("ADD_USER_TYPE");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        statusView = findViewById(R.id.view_impower_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_impower_back);
        backLayout.setOnClickListener(this);
        contactsText = (TextView) findViewById(R.id.tv_impower_contacts);
        contactsText.setOnClickListener(this);
        mobileEdit = (ClearEditText) findViewById(R.id.filter_edit_impower_mobile);
        mobileText = (TextView) findViewById(R.id.tv_impower_mobile);
        mobileText.setOnClickListener(this);
        listView = (ScrollListView) findViewById(R.id.slv_impower_item);

        /* [ 查询手机通话记录 ] */
        checkCallLogPermission();

    }

    /**
     * Only calls super, so the call log list is not refreshed on resume; it is built once, from
     * initViews or from the permission callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置通话记录adapter
     */
    private void initCallLogList() {
        // The call log is read synchronously on the main thread, since both callers run there.
        callLogs = queryCallLogs();
        adapter = new ImpowerAdapter(this, callLogs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Call log numbers are normalised before use, for example "+1 555-0100" becomes
                // "15550100" after removing spaces, plus signs and dashes.
                phoneNumber = (String) callLogs.get(position).get("number");
                //去除所有空格
                phoneNumber = phoneNumber.replaceAll(" ", "");
                //去除+号
                phoneNumber = phoneNumber.replaceAll("\\+", "");
                //去除-号
                phoneNumber = phoneNumber.replaceAll("-", "");
                String name = (String) callLogs.get(position).get("name");
                //若通讯录姓名为空则设置为标记，以作为判断是否添加过通讯录
                contactsName = TextUtils.equals(name, getString(R.string.tv_impower_phone_contacta_no)) ? "CONTACTS_NAME_NULL" : name;
                // Any addUserType other than the three handled values makes the click do nothing.
                if (TextUtils.equals(addUserType, "ADD_COMMON_USER")) {
                    //添加非家人用户类型弹框
                    ImpowerDialog dialog = new ImpowerDialog(ImpowerActivity.this);
                    dialog.setOnceCallback(new Executable() {
                        @Override
                        public void exec(Object... obj) {
                            //一次性授权
                            onceImpower();
                        }
                    });
                    dialog.setWeekCallback(new Executable() {
                        @Override
                        public void exec(Object... obj) {
                            //周期性授权
                            startActivity(new Intent(ImpowerActivity.this, ImpowerStyleActivity.class)
                                    .putExtra("MID", mid)
                                    .putExtra("CONTACTS_NAME", contactsName)
                                    .putExtra("PHOME_NUMBER", phoneNumber)
                                    .putExtra("ADD_USER_TYPE", addUserType));
                            // Finishing here means that going back from ImpowerStyleActivity skips
                            // this screen.
                            finish();
                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(addUserType, "ADD_FAMILY_USER")
                        || TextUtils.equals(addUserType, "ADD_FAMILY_USER_HOME")) {
                    //添加家人用户类型
                    //调用接口添加家人
                    addFamilyMember();
                }
            }
        });
    }

    /**
     * 查询手机通讯记录,筛选两天之内数据且号码符合规则
     *
     * @return 存放数据Map集合的List集合
     */
    private List<Map<String, String>> queryCallLogs() {
        resolver = getContentResolver();
        // DEFAULT_SORT_ORDER is newest first by date, which the early break further down depends
        // on.
        Cursor cursor = resolver.query(callLogUri, callLogColumns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        List<Map<String, String>> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            //联系人名称
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            //电话号
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            //通话时间
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            // This formatted time is what DateUtils.getDaysSince and DateUtils.formatTimeAgo
            // receive, and it is also stored under "date".
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sfd.format(new Date(date));
            SimpleDateFormat sfd1 = new SimpleDateFormat("");
            String times = sfd1.format(new Date(date));
            //通话时长
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            //通话类型
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            //获取当前系统时间的day
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            String nowTime = sdf.format(new Date());
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
            // Only the day-of-month is compared. For example, now on the 15th and a call on the
            // 14th gives 15 - 1 == 14, so the label is yesterday; any other mismatch gets the
            // day-before-yesterday label.
            String chooseTime = sdf1.format(new Date(date));
            //通话类型
            String typeName = "";
            // Call types other than incoming, outgoing and missed leave typeName empty.
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    typeName = getString(R.string.tv_impower_phone_receiver);
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    typeName = getString(R.string.tv_impower_phone_call);
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    typeName = getString(R.string.tv_impower_phone_no);
                    break;
            }
            //判断号码是否合法
            if (PhoneValidator.isValidPhone(number)) {
                String day = "";
                if (Integer.parseInt(nowTime) == Integer.parseInt(chooseTime)) {
                    //今天
                    day = getString(R.string.tv_impower_phone_today);
                } else {
                    if (Integer.parseInt(nowTime) - 1 == Integer.parseInt(chooseTime)) {
                        //昨天
                        day = getString(R.string.tv_impower_phone_yesterday);
                    } else {
                        //前天
                        day = getString(R.string.tv_impower_phone_day_before_yesterday);
                    }
                }
                // Because rows arrive newest first, the first valid entry two or more days old
                // ends the loop, and every later row would be older still.
                if (DateUtils.getDaysSince(time) < 2) {
                    //筛选两天内加入的数据
                    Map<String, String> map = new HashMap<>();
                    //名字
                    if (name == null) {
                        // A placeholder string stands in for a missing cached name; onItemClick
                        // recognises it and turns it back into the marker.
                        name = getString(R.string.tv_impower_phone_contacta_no);
                    }
                    map.put("name", name);
                    //号码
                    map.put("number", number);
                    //时间
                    map.put("date", time);
                    //通话时长
                    map.put("duration", (duration / 60) + getString(R.string.tv_impower_phone_minute));
                    //通话类型
                    map.put("type", typeName);
                    map.put("time", times);
                    //今天或昨天或前天
                    map.put("day", day);
                    //多少天前
                    map.put("time_lead", DateUtils.formatTimeAgo(time));
                    // Only valid numbers less than two days old are added to the result.
                    list.add(map);
                } else {
                    //当添加的数据达到两天前，结束遍历
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_impower_back:
                //返回
                finish();
                break;
            // Opens ContactsActivity with the same user type and mid, and finishes this screen so
            // that it is not kept underneath.
            case R.id.tv_impower_contacts:
                AnalyticsHelper.recordEvent(this, "add_contacts_impower_member");
                startActivity(new Intent(this, ContactsActivity.class)
                        .putExtra("ADD_USER_TYPE", addUserType)
                        .putExtra("MID", mid));
                finish();
                break;
            case R.id.tv_impower_mobile:
                AnalyticsHelper.recordEvent(this, "add_impower_member");
                //手机号码
                phoneNumber = mobileEdit.getText().toString().trim();
                if (PhoneValidator.isValidPhone(phoneNumber)) {
                    if (TextUtils.equals(addUserType, "ADD_COMMON_USER")) {
                        //添加非家人用户类型
                        //弹框展示数据
                        showCommonUserDialog();
                    } else if (TextUtils.equals(addUserType, "ADD_FAMILY_USER")
                            || TextUtils.equals(addUserType, "ADD_FAMILY_USER_HOME")) {
                        //添加家人用户类型
                        //调用接口添加家人
                        addFamilyMember();
                    }
                } else {
                    //手机号码有误
                    AlertUtil.showAlert(this, getString(R.string.tv_impower_mobile_prompt));
                }
                break;
        }
    }

    /**
     * 添加非家人用户类型弹框
     */
    private void showCommonUserDialog() {
        // Same dialog as the list path, except that periodic authorization always sends the
        // "CONTACTS_NAME_NULL" marker and a fixed "ADD_COMMON_USER" type, because a typed number
        // has no name.
        ImpowerDialog dialog = new ImpowerDialog(ImpowerActivity.this);
        dialog.setOnceCallback(new Executable() {
            @Override
            public void exec(Object... obj) {
                //一次性授权
                onceImpower();
            }
        });
        dialog.setWeekCallback(new Executable() {
            @Override
            public void exec(Object... obj) {
                //周期性授权
                startActivity(new Intent(ImpowerActivity.this, ImpowerStyleActivity.class)
                        .putExtra("MID", mid)
                        .putExtra("CONTACTS_NAME", "CONTACTS_NAME_NULL")
                        .putExtra("PHOME_NUMBER", phoneNumber)
                        .putExtra("ADD_USER_TYPE", "ADD_COMMON_USER"));
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 判断系统版本是否大于6.0，若大于则获取相应权限
     */
    private void checkCallLogPermission() {
        // Android 6.0 以上动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
            if (checkStatus != PackageManager.PERMISSION_GRANTED) {
                //没有该权限申请该权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 1005);
            } else {
                //有权限执行读通话记录操作
                initCallLogList();
            }
        } else {
            // Below Android 6.0 the permission is granted at install time, so the list is built at
            // once.
            initCallLogList();
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array (a cancelled request) counts as a denial: a toast is shown
        // and no adapter is ever set, so the list stays empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //只有一个requestCode为访问通话记录，因此不需要switch
        if (requestCode == 1005) {
            // 用户取消授权，会创建一个grantResults长度为0的int类型的数组
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限允许
                //有权限执行读通话记录操作
                initCallLogList();
            } else {
                // 权限拒绝
                Toast.makeText(this, getString(R.string.phone_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 调用接口添加家人
     */
    private void addFamilyMember() {
        // Posts the current phoneNumber and mid; the number was validated by the caller on the
        // typed path, and in queryCallLogs on the list path.
        Map<String, String> params = new HashMap<>();
        //手机号码
        params.put("mobile", phoneNumber);
        params.put("mid", mid);
        // The anonymous TypeToken subclass keeps the full NetResult<String> type at runtime, which
        // a plain class literal would lose to erasure.
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        new NetPostHelper<>(this, ServerConfig.ADD_FAMILY, params, type,
                "ImpowerActivity", "添加家人失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> netResult) {
                Log.d("ImpowerActivity", "success: 添加家人成功--->" + netResult);
                // "ADD_FAMILY_USER" stores a preference flag and opens FamilyActivity.
                // "ADD_FAMILY_USER_HOME" opens HomeActivity with NEW_TASK and CLEAR_TASK, which
                // empties the back stack. Both then show a toast and finish.
                if (TextUtils.equals(addUserType, "ADD_FAMILY_USER")) {
                    //添加家人，则设置授权成功
                    Log.d("ImpowerActivity", "success: 添加家人授权授权");
                    Prefs.getInstance(ImpowerActivity.this).putValue("ADD_CONTACTS_IMPOWER", "ADD_CONTACTS_IMPOWER");
                    startActivity(new Intent(ImpowerActivity.this, FamilyActivity.class)
                            .putExtra("MID", mid));
                } else if (TextUtils.equals(addUserType, "ADD_FAMILY_USER_HOME")) {
                    Log.d("ImpowerActivity", "success: 首页添加家人授权授权");
                    //首页添加家人，跳转首页
                    startActivity(new Intent(ImpowerActivity.this, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                Log.d("ImpowerActivity", "");
                SuccessToast.showSuccess(ImpowerActivity.this, getString(R.string.add_success));
                finish();
            }

            @Override
            public void fail(String msg, int code) {
                // On failure the server message is shown and the screen stays open, so the user
                // can pick another number.
                Log.d("ImpowerActivity", "success: 添加家人失败--->" + msg);
                ErrorToast.showError(ImpowerActivity.this, msg);
            }
        }).execute();
    }

    /**
     * 一次性授权
     */
    private void onceImpower() {
        // The number is checked again here because this method is reached from both the list
        // dialog and the typed-number dialog; an invalid one shows the contacts prompt alert and
        // sends no request.
        if (PhoneValidator.isValidPhone(phoneNumber)) {
            Map<String, String> params = new HashMap<>();
            params.put("", mid);
            //手机号
            params.put("mobile", phoneNumber);
            // The response body is only logged; success just sets a preference flag, shows a toast
            // and closes the screen.
            Type type = new TypeToken<NetResult<OnceImpowerResultBean>>() {
            }.getType();
            new NetPostHelper<>(this, ServerConfig.ONCE_IMPOWER, params, type,
                    "ImpowerActivity", "一次性授权失败", new NetPostInterface<OnceImpowerResultBean>() {
                @Override
                public void success(NetResult<OnceImpowerResultBean> netResult) {
                    Log.d("ImpowerActivity", "success: 一次性授权成功--->" + netResult);
                    // Stores the REFRESH_MAIN_RECORD value under its own key in Prefs before
                    // finishing.
                    Prefs.getInstance(ImpowerActivity.this).putValue("REFRESH_MAIN_RECORD", "REFRESH_MAIN_RECORD");
                    SuccessToast.showSuccess(ImpowerActivity.this, getString(R.string.once_impower_success));
                    finish();
                }

                @Override
                public void fail(String msg, int code) {
                    // The server message is shown in an error toast and the screen stays open.
                    Log.d("ImpowerActivity", "success: 一次性授权失败--->" + msg);
                    ErrorToast.showError(ImpowerActivity.this, msg);
                }
            }).execute();
        } else {
            AlertUtil.showAlert(this, getString(R.string.tv_contacts_prompt));
        }
    }

}
