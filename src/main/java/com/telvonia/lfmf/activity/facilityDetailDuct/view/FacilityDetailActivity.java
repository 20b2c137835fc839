/*
 * Shows one device's details and the user's role on it. From here the user can rename the device,
 * open the family list, report a repair, switch devices, or unbind or leave. initView creates the
 * model and presenter, and initData resolves mid and asks the presenter for both the device info
 * and the user's device list. The answers reach showDeviceInfo and showFacilityList, and both can
 * call showIdentity, which sets the role text through isMaster. Both loads run again after an
 * admin-transfer flag is found in onResume and after a child screen returns a "MID". An expired
 * session is passed to the login helper, and showLoginInfo then resends the request that failed. A
 * successful unbind or leave sets refresh flags and returns to HomeActivity.
 */
package com.telvonia.lfmf.activity.facilityDetailDuct.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.DeviceRepairActivity;
import com.telvonia.lfmf.activity.FamilyActivity;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.alterDeviceNameDuct.view.AlterDeviceNameActivity;
import com.telvonia.lfmf.activity.facilityDetailDuct.model.FacilityDetailModel;
import com.telvonia.lfmf.activity.facilityDetailDuct.presenter.FacilityDetailPresenter;
import com.telvonia.lfmf.activity.myFacilityDuct.view.MyFacilityActivity;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.DeviceDetailIfoBean;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.UnbindDeviceBean;
import com.telvonia.lfmf.bean.UnbindDeviceFamilyBean;
import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoListBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.telvonia.lfmf.view.dialog.UnbindDeviceDialog;

/**
 * 功能:设备详情界面
 * <p>
 * Shows one device (extra "MID", else Prefs "MID"; extra "DEVICE_NAME" until the info arrives),
 * and offers rename, family, repair report, switching to another device, and unbinding: the admin
 * unbinds with an SMS code, a family member leaves the family.
 */
public class FacilityDetailActivity extends BaseActivity implements View.OnClickListener, FacilityDetailView {

    private final String TAG = "Fsh_M_FacilityDetailA--";

    /**
     * Request codes of the screens started for a result; both answer with "MID".
     */
    private static final int REQUEST_ALTER_NAME = 10102;
    private static final int REQUEST_CHOOSE_DEVICE = 10103;

    private View statusView;
    private RelativeLayout backLayout;
    private TextView nameText;
    private TextView numberText;
    private TextView addressText;
    private TextView identityText;
    private RelativeLayout alterNameLayout;
    private RelativeLayout familyLayout;
    private RelativeLayout repairLayout;
    private RelativeLayout moreLayout;
    private TextView unbindText;

    private UnbindDeviceDialog unbindDialog;
    private ConfirmDialog quitDialog;

    private FacilityDetailModel model;
    private FacilityDetailPresenter presenter;

    /**
     * The device shown; a "MID" returned by a child screen replaces it, and both loads then run
     * again for the new device.
     */
    private String mid;
    private String deviceName;
    /**
     * Admin mobile from the device info; isMaster uses it only while ifMaster is still -1.
     */
    private String masterMobile;
    /**
     * ifMaster of this device from the device list: 1 admin, 0 family member, -1 not known yet.
     */
    private int ifMaster = -1;
    /**
     * Number of devices in the user's list; 0 until the list arrives or when it comes back empty.
     */
    private int deviceCount;
    /**
     * From the "currentDetail" extra; when it is true, the switch-device row stays hidden whatever
     * the device count.
     */
    private boolean currentDetail;
    /**
     * Kept so that the unbind can be sent again after a re-login with the same SMS code.
     */
    private String unbindCode;

    @Override
    public int intiLayout() {
        return R.layout.activity_facility_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        statusView = findViewById(R.id.view_facility_detail_status);
        StatusBarUtil.setStatusBarView(this, statusView);

        backLayout = (RelativeLayout) findViewById(R.id.rl_facility_detail_back);
        backLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_facility_detail_name);
        numberText = (TextView) findViewById(R.id.tv_facility_detail_number);
        addressText = (TextView) findViewById(R.id.tv_facility_detail_address);
        identityText = (TextView) findViewById(R.id.tv_facility_detail_identity);
        alterNameLayout = (RelativeLayout) findViewById(R.id.rl_facility_detail_alter_name);
        alterNameLayout.setOnClickListener(this);
        familyLayout = (RelativeLayout) findViewById(R.id.rl_facility_detail_family);
        familyLayout.setOnClickListener(this);
        repairLayout = (RelativeLayout) findViewById(R.id.rl_facility_detail_repair);
        repairLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_facility_detail_more);
        moreLayout.setOnClickListener(this);
        unbindText = (TextView) findViewById(R.id.tv_facility_detail_unbind);
        unbindText.setOnClickListener(this);

        // The presenter gives the model its handler and context, so it must exist before initData.
        model = new FacilityDetailModel();
        presenter = new FacilityDetailPresenter(this, model, this);
    }

    @Override
    public void initData() {
        mid = getIntent().getStringExtra("MID");
        if (TextUtils.isEmpty(mid)) {
            // Falls back to the stored device id; if both are empty, mid stays null and is still
            // passed to the loads.
            mid = Prefs.getInstance(this).getString("MID", null);
        }
        deviceName = getIntent().getStringExtra("DEVICE_NAME");
        currentDetail = getIntent().getBooleanExtra("currentDetail", false);
        // The name from the extra is shown at once; the alias in the device info replaces it when
        // the info arrives.
        nameText.setText(deviceName);
        // Hidden until showFacilityList finds more than one device.
        moreLayout.setVisibility(View.GONE);

        presenter.loadDeviceInfo(mid);
        presenter.loadFacilityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished admin transfer leaves this flag; the role shown here is then out of date.
        if (TextUtils.equals(Prefs.getInstance(this).getString("TRANSFER_ADMINISTER", null), "TRANSFER_ADMINISTER")) {
            // The flag is cleared before the reload, so each transfer triggers the reload only
            // once.
            Prefs.getInstance(this).putValue("TRANSFER_ADMINISTER", "");
            presenter.loadDeviceInfo(mid);
            presenter.loadFacilityList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike, because requestCode is not checked; a result
        // without "MID" changes nothing.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("MID") != null) {
            mid = data.getStringExtra("MID");
            presenter.loadDeviceInfo(mid);
            presenter.loadFacilityList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_facility_detail_back:
                finish();
                break;
            case R.id.rl_facility_detail_alter_name:
                startActivityForResult(new Intent(this, AlterDeviceNameActivity.class)
                        .putExtra("MID", mid)
                        .putExtra("DEVICE_NAME", deviceName)
                        .putExtra("DEVICE_NUM", deviceCount > 1 ? "DEVICE_MULTI" : "DEVICE_ONE"), REQUEST_ALTER_NAME);
                break;
            case R.id.rl_facility_detail_family:
                startActivity(new Intent(this, FamilyActivity.class).putExtra("MID", mid));
                break;
            case R.id.rl_facility_detail_repair:
                startActivity(new Intent(this, DeviceRepairActivity.class).putExtra("MID", mid));
                break;
            case R.id.rl_facility_detail_more:
                startActivityForResult(new Intent(this, MyFacilityActivity.class), REQUEST_CHOOSE_DEVICE);
                break;
            case R.id.tv_facility_detail_unbind:
                // The admin must unbind with an SMS code; anyone else is only offered to leave the
                // family.
                if (isMaster()) {
                    showUnbindDialog();
                } else {
                    showQuitDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The device list tells the role; until it has arrived, the admin's mobile from the device
     * info is compared with the user's.
     */
    private boolean isMaster() {
        if (ifMaster != -1) {
            return ifMaster == 1;
        }
        // Example: with ifMaster still -1 and masterMobile equal to the stored "USER_MOBILE", the
        // user counts as admin; if masterMobile is null, the user counts as family even when no
        // mobile is stored.
        return masterMobile != null && TextUtils.equals(masterMobile, userMobile());
    }

    private String userMobile() {
        return Prefs.getInstance(this).getString("USER_MOBILE", null);
    }

    private void showUnbindDialog() {
        // The code is sent to the logged-in user's own mobile, and the same mobile is sent with
        // the unbind request.
        final String mobile = userMobile();
        unbindDialog = new UnbindDeviceDialog(this);
        unbindDialog.setPhone(mobile);
        unbindDialog.setTimeCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                // The dialog's time callback asks the presenter to send the SMS code.
                presenter.sendSmsCode(FacilityDetailActivity.this, mobile);
            }
        });
        unbindDialog.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                // The dialog passes the entered code as its first parameter; it is stored before
                // the request so that showLoginInfo can resend it.
                unbindCode = (String) params[0];
                presenter.unbindDevice(FacilityDetailActivity.this, mid, unbindCode, mobile);
            }
        });
        unbindDialog.show();
    }

    private void showQuitDialog() {
        quitDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        quitDialog.show();
        quitDialog.setMessage(getString(R.string.facility_detail_quit_prompt));
        quitDialog.setConfirmListener(new Executable() {
            @Override
            public void exec(Object... params) {
                // The dialog closes right after the request starts; the result arrives in
                // onUnbindDeviceFamily.
                presenter.unbindDeviceFamily(FacilityDetailActivity.this, mid);
                quitDialog.dismiss();
            }
        });
        quitDialog.setCancelListener(new Executable() {
            @Override
            public void exec(Object... params) {
                quitDialog.dismiss();
            }
        });
    }

    /**
     * The device is gone for this user: the main screens reload and this screen closes.
     */
    private void leaveDevice() {
        // Two refresh flags are stored for the main screens; CLEAR_TOP with SINGLE_TOP reuses a
        // HomeActivity already in the task and removes the screens above it.
        Prefs.getInstance(this).putValue("REFRESH_MAIN", "REFRESH_MAIN");
        Prefs.getInstance(this).putValue("GET_DEVICE_LIST", "GET_DEVICE_LIST");
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void showErrorCode(int errCode) {
        // The login helper deals with the error code; after a re-login, showLoginInfo receives
        // that same code.
        presenter.getRequestHelper().login(errCode);
    }

    @Override
    public void onNotLogin() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onNetError() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onAnalyzeError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showLoginInfo(int code, LoginInfoBean bean) {
        // A success of 1 saves the new login and resends the request; 0 shows the message; any
        // other value does nothing.
        if (bean.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(bean);
            // The request that met the expired session is sent again.
            switch (code) {
                // Each code names the request that met the expired session; for example, 10100
                // resends the unbind with the stored unbindCode, and a code with no case here is
                // only logged in again.
                case 10027:
                    presenter.loadFacilityList();
                    break;
                case 10047:
                    presenter.loadDeviceInfo(mid);
                    break;
                case 10100:
                    presenter.unbindDevice(this, mid, unbindCode, userMobile());
                    break;
                case 10101:
                    presenter.unbindDeviceFamily(this, mid);
                    break;
                default:
                    break;
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onUnbindDeviceFamily(UnbindDeviceFamilyBean bean) {
        // Success values other than 1 and 0 are ignored, and the screen stays as it is.
        if (bean.getSuccess() == 1) {
            SuccessToast.showSuccess(this, getString(R.string.facility_detail_quit_success));
            leaveDevice();
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void onUnbindDevice(UnbindDeviceBean bean) {
        if (bean.getSuccess() == 1) {
            SuccessToast.showSuccess(this, getString(R.string.facility_detail_unbind_success));
            leaveDevice();
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void showDeviceInfo(DeviceDetailIfoBean bean) {
        if (bean.getSuccess() == 1) {
            DeviceInfoListBean info = bean.getData();
            if (info != null) {
                deviceName = info.getDeviceAlias();
                masterMobile = info.getMasterMobile();
                nameText.setText(deviceName);
                numberText.setText(info.getDeviceNumber());
                // Null parts are shown as empty text; for example, a null estate name and house
                // number "3-201" show just "3-201".
                addressText.setText((info.getEstateName() == null ? "" : info.getEstateName())
                        + (info.getHouseNumber() == null ? "" : info.getHouseNumber()));
                showIdentity();
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void showFacilityList(FacilityBean bean) {
        if (bean.getSuccess() == 1) {
            // A null data list counts as zero devices, so the switch row stays hidden.
            deviceCount = bean.getData() == null ? 0 : bean.getData().size();
            // Reset first, so that if the shown device is missing from the list, isMaster falls
            // back to comparing mobiles.
            ifMaster = -1;
            if (bean.getData() != null) {
                for (FacilityBean.DataBean item : bean.getData()) {
                    if (TextUtils.equals(item.getMId(), mid)) {
                        // If the same mid appears more than once, the last entry decides the role.
                        ifMaster = item.getIfMaster();
                    }
                }
            }
            // Switching is offered only when there is another device and the caller did not ask
            // for the current device alone.
            moreLayout.setVisibility(deviceCount > 1 && !currentDetail ? View.VISIBLE : View.GONE);
            showIdentity();
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    private void showIdentity() {
        boolean master = isMaster();
        // Both the role text and the label of the unbind button follow the same isMaster answer.
        identityText.setText(master ? R.string.administer : R.string.family);
        unbindText.setText(master ? R.string.facility_detail_unbind : R.string.facility_detail_quit);
    }
}
