/*
 * Collects a device-binding form (contact name, phone, installation address, blood, unit, room and
 * sex) and sends it to the server. onCreate reads the device code and verification code from the
 * launching intent, wires the views and asks for coarse location permission. The address row opens
 * SearchActivity, whose result fills address and plotId through onActivityResult. The continue
 * button runs submitForm, which checks the fields before calling bindDevice. A successful bind
 * stores the returned id in deviceId and chains into initCamera, which closes the screen once the
 * camera call succeeds.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.nethelper.bean.device.InitCameraBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.BindDeviceBean;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.dialog.LocationOpenDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class ApplyActivity extends MyBaseActivity implements View.OnClickListener {
    private View statusView;
    private RelativeLayout backLayout;
    private EditText contactsEdit;
    private EditText phoneEdit;
    private TextView addressText;
    private EditText bloodEdit;
    private EditText cellEdit;
    private EditText roomEdit;
    private TextView manText;
    private TextView womanText;
    private ImageView addressIcon;
    private RelativeLayout addressLayout;
    private LinearLayout continueLayout;
    /**
     * address stays empty until SearchActivity returns one, and submitForm refuses to send while
     * it is empty.
     */
    private String address = "";
    private String phone = "";
    private String sex = "";
    private String blood;
    private String cell;
    private String room;
    private String contactsName = "";
    /**
     * plotId is set only by the SearchActivity result, together with address, and is sent to the
     * server as estateId.
     */
    private String plotId;
    private Context context;
    /**
     * verifyCode and deviceCode come from the launching intent. deviceId is filled only after a
     * successful bind, and initCamera reads it.
     */
    private String verifyCode;
    private Handler handler;
    private Timer timer;
    private final String tag = "Fsh_M_ApplyActivity---";
    private String deviceId;
    private String applyType;
    private String deviceCode;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_apply);
        StatusBarUtil.initStatusBar(this);
        readIntentExtras();
        initViews();
        requestLocationPermission();
    }

    private void readIntentExtras() {
        // When the intent marks APPLY_FALICITY_FIRST, LOGIN_STATUS is set to FIRST_LOGIN_APPLY. A
        // successful bind later overwrites it with FALICITY_YES.
        applyType = getIntent().getStringExtra("APPLY_FALICITY_TYPE");
        deviceCode = getIntent().getStringExtra("DEVICE_CODE");
        verifyCode = getIntent().getStringExtra("DEVICE_VERIFY_CODE");
        if (TextUtils.equals(applyType, "APPLY_FALICITY_FIRST"))
            Prefs.getInstance(this).putValue("LOGIN_STATUS", "FIRST_LOGIN_APPLY");
    }

    private void initViews() {
        statusView = findViewById(R.id.view_apply_status);
        StatusBarUtil.initStatusBar(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_apply_back);
        backLayout.setOnClickListener(this);
        contactsEdit = (EditText) findViewById(R.id.et_apply_contacts);
        phoneEdit = (EditText) findViewById(R.id.et_apply_phone);
        // The phone field is prefilled from the stored USER_NAME preference, or left blank when
        // none is stored.
        phoneEdit.setText(Prefs.getInstance(this).getString("USER_NAME", ""));
        addressText = (TextView) findViewById(R.id.tv_apply_address);
        bloodEdit = (EditText) findViewById(R.id.et_apply_blood);
        cellEdit = (EditText) findViewById(R.id.et_apply_cell);
        roomEdit = (EditText) findViewById(R.id.et_apply_room);
        manText = (TextView) findViewById(R.id.tv_apply_man);
        manText.setOnClickListener(this);
        // The man button starts highlighted (green 30,199,144 with sex_select) and the woman
        // button greyed. These are the same two styles that onClick swaps between the buttons.
        manText.setTextColor(Color.argb(255, 30, 199, 144));
        manText.setBackgroundResource(R.drawable.sex_select);
        womanText = (TextView) findViewById(R.id.tv_apply_woman);
        womanText.setOnClickListener(this);
        womanText.setTextColor(Color.argb(255, 135, 157, 170));
        womanText.setBackgroundResource(R.drawable.sex_select_no);
        addressIcon = (ImageView) findViewById(R.id.iv_apply_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_apply_address);
        addressLayout.setOnClickListener(this);
        continueLayout = (LinearLayout) findViewById(R.id.ll_apply_continue);
        continueLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_apply_back:
                finish();
                break;
            case R.id.tv_apply_man:
                AnalyticsHelper.recordEvent(this, "");
                sex = "";
                manText.setTextColor(Color.argb(255, 30, 199, 144));
                manText.setBackgroundResource(R.drawable.sex_select);
                womanText.setTextColor(Color.argb(255, 135, 157, 170));
                womanText.setBackgroundResource(R.drawable.sex_select_no);
                break;
            case R.id.tv_apply_woman:
                AnalyticsHelper.recordEvent(this, "sex_woman");
                sex = "woman";
                manText.setTextColor(Color.argb(255, 135, 157, 170));
                manText.setBackgroundResource(R.drawable.sex_select_no);
                womanText.setTextColor(Color.argb(255, 30, 199, 144));
                womanText.setBackgroundResource(R.drawable.sex_select);
                break;
            case R.id.rl_apply_address:
                // On API levels above 27, picking an address requires location to be switched on.
                // When it is off, the dialog offers the system location settings under request
                // code 1010. onActivityResult ignores that code, so the user taps the row again
                // after returning. Older versions open SearchActivity directly.
                if (Build.VERSION.SDK_INT > 27) {
                    boolean isGPSAble = isLocationEnabled();
                    Log.e(tag, "onClick: " + isGPSAble);
                    if (isGPSAble) {
                        AnalyticsHelper.recordEvent(this, "install_address");
                        // Request code 10020 is the one onActivityResult matches to read the
                        // chosen address.
                        startActivityForResult(new Intent(this, SearchActivity.class), 10020);
                    } else {
                        final LocationOpenDialog dialog = new LocationOpenDialog(context);
                        dialog.setConfirmCallback(new Executable() {
                            @Override
                            public void exec(Object... objs) {
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1010);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    AnalyticsHelper.recordEvent(this, "install_address");
                    startActivityForResult(new Intent(this, SearchActivity.class), 10020);
                }
                break;
            case R.id.ll_apply_continue:
                AnalyticsHelper.recordEvent(this, "apply_device_confirm");
                submitForm();
                break;
        }
    }

    /**
     * On API 19 and above, a non-zero LOCATION_MODE means some location mode is on, and a missing
     * setting counts as off. Below 19, location counts as on when the allowed-providers list is
     * non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE) != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String providers = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(providers);
        }
    }

    /**
     * Sends deviceId as a GET request. Success closes the activity. Failure only shows the error,
     * so the screen stays open.
     */
    private void initCamera() {
        Map<String, String> params = new HashMap<>();
        params.put("", deviceId);
        Type type = new TypeToken<NetResult<InitCameraBean>>() {
        }.getType();
        new NetGetHelper<>(this, ServerConfig.INIT_CAMERA, params, type, "ApplyActivity", "初始化摄像头", new NetPostInterface<InitCameraBean>() {
            @Override
            public void success(NetResult<InitCameraBean> result) {
                finish();
            }

            @Override
            public void fail(String error, int errorCode) {
                ErrorToast.showError(ApplyActivity.this, error);
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to 10020 is read, and data is expected to be non-null then.
        // plotId is stored even when address is empty. The label's colour and text change only for
        // a non-empty address.
        if (resultCode == RESULT_OK && requestCode == 10020) {
            Bundle bundle = data.getExtras();
            address = bundle.getString("ADDRESS");
            plotId = bundle.getString("PLOT_ID");
            if (!TextUtils.isEmpty(address)) {
                addressText.setTextColor(getResources().getColor(R.color.primary_font_gray));
                addressText.setText(address);
            }
        }
    }

    /**
     * Order of checks: phone, address and sex must be non-empty, and the contact name is then
     * saved under NAMEED. Next, an address still equal to the tv_apply_address placeholder text is
     * rejected. Finally the phone must pass PhoneValidator. bindDevice is skipped when
     * ClickUtil.isFastClick reports a repeated tap, which keeps rapid taps from sending several
     * binds.
     */
    private void submitForm() {
        phone = phoneEdit.getText().toString().trim();
        blood = bloodEdit.getText().toString().trim();
        cell = cellEdit.getText().toString().trim();
        room = roomEdit.getText().toString().trim();
        contactsName = contactsEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(sex)) {
            Prefs.getInstance(this).putValue("NAMEED", contactsName);
            if (TextUtils.equals(getString(R.string.tv_apply_address), address)) {
                ErrorToast.showError(this, getString(R.string.tv_apply_address));
                return;
            }
            if (PhoneValidator.isValidPhone(phone)) {
                if (!ClickUtil.isFastClick()) {
                    bindDevice();
                }
            } else {
                ErrorToast.showError(this, getString(R.string.toast_phone_error));
            }
        } else {
            ErrorToast.showError(this, getString(R.string.tv_apply_prompt));
        }
    }

    private void bindDevice() {
        int sexCode = TextUtils.equals(sex, "") ? 1 : 2;
        Map<String, String> params = new HashMap<>();
        // userId comes from the stored M_USER_ID preference and is null when nothing is stored.
        params.put("userId", Prefs.getInstance(this).getString("M_USER_ID", null));
        params.put("devNumber", deviceCode);
        params.put("estateId", plotId);
        params.put("installAddress", address);
        params.put("mobile", phone);
        params.put("", blood);
        params.put("unitNum", cell);
        params.put("roomNum", room);
        params.put("", sexCode + "");
        params.put("name", contactsName);
        params.put("verifyCode", verifyCode);
        Type type = new TypeToken<NetResult<BindDeviceBean>>() {
        }.getType();
        new NetPostHelper<BindDeviceBean>(this, ServerConfig.APPLY_DEVICE, params, type, "ApplyActivity", "", new NetPostInterface<BindDeviceBean>() {
            @Override
            public void success(NetResult<BindDeviceBean> result) {
                Log.d("ApplyActivity", "success: 绑定设备成功->" + result);
                // A bind counts as done only when the reply carries data with an id. The screen
                // then posts "refresh" on EventBus, sets the REFRESH_MAIN flag and FALICITY_YES
                // status, and keeps the id for initCamera. Any other reply shows an error and
                // closes the screen.
                if(result.getData() != null && result.getData().getId() != null) {
                    EventBus.getDefault().post("refresh");
                    Prefs.getInstance(ApplyActivity.this).putValue("REFRESH_MAIN", "REFRESH_MAIN");
                    Prefs.getInstance(ApplyActivity.this).putValue("LOGIN_STATUS", "FALICITY_YES");
                    deviceId = result.getData().getId();
                    initCamera();
                } else {
                    ErrorToast.showError(ApplyActivity.this, "");
                    finish();
                }
            }

            @Override
            public void fail(String error, int errorCode) {
                Log.d("ApplyActivity", error + "");
                ErrorToast.showError(ApplyActivity.this, error);
                // A failed request also closes the screen, so trying again means reopening it.
                finish();
            }
        }).execute();
    }

    private void requestLocationPermission() {
        // Runtime permission is requested only from API 23, when it is not yet granted, under
        // request code 1005.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1005);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            // An empty grantResults array, as from a cancelled request, is treated as a denial.
            // Only a toast is shown, and the form stays usable.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.location_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
