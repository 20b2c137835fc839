/*
 * Lets the user rename a device and save the new name to the server. The device id, current name
 * and a device-count marker come from the launching intent, and the edit field is pre-filled from
 * the name. On save, the trimmed text is posted as the new alias through NetPostHelper. On success
 * the activity posts a "refreshInfo" event, sets preference flags, returns RESULT_OK with the
 * device id and finishes; on failure it shows the error and stays open. initData writes to
 * nameEdit, so initView must have run before it.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlterDeviceNameActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "Fsh_M_AlterDeviceNameA---";

    private Context context = this;

    private View statusView;

    private RelativeLayout backLayout;

    private EditText nameEdit;

    private TextView saveView;

    /**
     * Device id from the "MID" extra; it is sent as "mId" and put back into the result intent.
     */
    private String mid;

    /**
     * Holds the intent's name until save, when it is overwritten with the trimmed edit text;
     * modifyDeviceName reads this field, so it must be set before that call.
     */
    private String deviceName;

    /**
     * Compared with "DEVICE_ONE" and "DEVICE_MULTI" after a successful rename to choose the
     * GET_DEVICE_LIST flag; any other value, null included, leaves that flag unchanged.
     */
    private String deviceNum;

    @Override
    public int intiLayout() {
        return R.layout.activity_alter_device_name;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this);

        statusView = findViewById(R.id.view_alter_device_name_status);
        StatusBarUtil.setStatusBarPadding(this, statusView);

        backLayout = (RelativeLayout) findViewById(R.id.rl_alter_device_name_back);
        backLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_alter_device_name_name);

        saveView = (TextView) findViewById(R.id.tv_alter_device_name_save);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mid = getIntent().getStringExtra("MID");
        deviceName = getIntent().getStringExtra("DEVICE_NAME");
        deviceNum = getIntent().getStringExtra("DEVICE_NUM");

        // the edit field shows at most six characters of the current name
        if (!TextUtils.isEmpty(deviceName)) {
            // Example: "Kitchen" (7 chars) shows as "Kitche" with the cursor at 6, while "Hall"
            // shows in full with the cursor at 4.
            if (deviceName.length() < 7) {
                nameEdit.setText(deviceName);
                nameEdit.setSelection(deviceName.length());
            } else {
                nameEdit.setText(deviceName.substring(0, 6));
                nameEdit.setSelection(6);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_alter_device_name_back:
                finish();
                break;
            case R.id.tv_alter_device_name_save:
                AnalyticsHelper.recordEvent(this, "alter_device_alias");
                // The field is updated before the request because modifyDeviceName takes no
                // argument and sends deviceName as it stands.
                deviceName = nameEdit.getText().toString().trim();
                modifyDeviceName();
                break;
        }
    }

    /**
     * Posts the id and alias; on success it notifies listeners, sets flags and closes with a
     * result, and on failure it only shows the error.
     */
    private void modifyDeviceName() {
        Map params = new HashMap<>();
        params.put("mId", mid);
        params.put("deviceAlias", deviceName);
        // The anonymous TypeToken subclass keeps the full NetResult<String> type at runtime so the
        // response can be parsed into it.
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        new NetPostHelper<>(context, ServerConfig.MODIFY_DEVICE_INFO, params, type, "VideoPlayFragment", "修改设备信息失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> result) {
                Log.d("AlterDeviceNameActivity", "success: 修改设备名称成功->" + result);
                EventBus.getDefault().post("refreshInfo");
                Prefs.getInstance(context).putValue("MODIFY_DEVICE_INFO", "MODIFY_DEVICE_INFO");

                // "DEVICE_ONE" stores an empty GET_DEVICE_LIST value, while "DEVICE_MULTI" stores
                // the key name itself.
                if (TextUtils.equals(deviceNum, "DEVICE_ONE")) {
                    Prefs.getInstance(context).putValue("GET_DEVICE_LIST", "");
                } else if (TextUtils.equals(deviceNum, "DEVICE_MULTI")) {
                    Prefs.getInstance(context).putValue("GET_DEVICE_LIST", "GET_DEVICE_LIST");
                }

                Prefs.getInstance(context).putValue("REFRESH_MAIN", "REFRESH_MAIN");

                // The launching intent is reused with MID added, so the caller learns which device
                // was renamed.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("MID", mid);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void fail(String error, int code) {
                Log.d("AlterDeviceNameActivity", "fail: 修改设备名称失败->" + error);
                // The activity is not finished here, so the user can edit and save again.
                ErrorToast.showError(context, error);
            }
        }).execute();
    }

}
