/*
 * Shows the empty home page for a user with no device, and its two buttons start a QR scan tagged
 * either to bind a device or to unlock one. The scan result is parsed into a device number and
 * verify code held in fields. A bind posts a status check and then opens ApplyActivity. An unlock
 * posts an open command and then polls its status once a second through pollHandler, sharing
 * commandId and pollCount until success, failure or the retry limit. On creation it requests
 * storage and location permissions and chains the first-run guide into the auto-start dialog, and
 * onResume reloads devices when a preference flag asks for it.
 */
package com.telvonia.lfmf.fragment.mainfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.ApplyActivity;
import com.telvonia.lfmf.activity.SelfStartingActivity;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.DeviceDetailBean;
import com.telvonia.lfmf.listener.HostNavigator;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.guide.CircleHighlight;
import com.telvonia.lfmf.guide.DefaultGuideStyle;
import com.telvonia.lfmf.guide.GuideBuilder;
import com.telvonia.lfmf.guide.GuideCallbacks;
import com.telvonia.lfmf.guide.RectHighlight;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoBean;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockBean;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockStatusBean;
import com.telvonia.lfmf.nethelper.bean.device.SelfStartUpBean;
import com.telvonia.lfmf.util.AutoStartHelper;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.IndexMapper;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.SelfStartingDialog;
import com.telvonia.lfmf.zxing.activity.QrcodeCaptureActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BlankFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the log tag and also passed as the request tag to the network helpers in this
     * fragment.
     */
    private final String tag = "BlankFragment";

    /**
     * Scan action read back from the scanner's result intent; it decides whether onActivityResult
     * binds or unlocks.
     */
    private String deviceType;
    private HostNavigator navigator;
    private DeviceDetailBean deviceDetail;
    /**
     * Action chosen by the button tap and sent to the scanner under the DEVICE_TYPE extra before
     * the scan starts.
     */
    private String deviceAction;
    private String deviceNumber;
    private String verifyCode;
    /**
     * Id returned by the open request and sent with every status poll; resetScanState clears it to
     * an empty string.
     */
    private String commandId;
    /**
     * Counts status requests for the current unlock; pollOpenLockStatus increments it before each
     * request and resetScanState sets it back to zero.
     */
    private int pollCount = 0;
    /**
     * Built without a Looper, so it binds to the thread that creates the fragment, which must be
     * the main thread. Delayed messages outlive the view; resetScanState removes them, and the
     * handler drops one that runs after the fragment is detached.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10042:
                    // A poll queued before the page was left, or by a reply that came after it,
                    // is dropped once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    // The count is raised before each request, so requests 1 to 16 are sent; when
                    // the 16th still returns a pending status, the next message sees 16 > 15 and
                    // gives up, about sixteen seconds plus network time after the first poll.
                    if (pollCount > 15) {
                        resetScanState();
                        ErrorToast.showError(getActivity(), getString(R.string.lock_open_failure));
                        return;
                    }
                    pollOpenLockStatus();
                    break;
            }
        }
    };

    private View statusView;
    private TextView addDeviceText, scanUnlockText;
    private RelativeLayout progressLayout;
    private ImageView progressImage, noDeviceImage;
    private GuideBuilder guide;
    private boolean guideShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HostNavigator, or this cast throws ClassCastException
        // when the fragment attaches.
        navigator = (HostNavigator) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before anything that touches the progress layout, because
        // resetScanState hides it without a null check.
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        initViews(view);
        requestStoragePermissions();
        checkAutoStartPrompt();
        return view;
    }

    private void checkAutoStartPrompt() {
        // Once the main guide has been seen, the dialog is shown at once; otherwise the blank-page
        // guide runs first and shows the dialog when it is dismissed.
        guideShown = Prefs.getInstance(getActivity()).getBoolean("IS_SHOW_GUIDE_MAIN", false);
        if (guideShown) {
            showAutoStartDialog();
        } else {
            showBlankGuide();
        }
    }

    private void showBlankGuide() {
        guideShown = Prefs.getInstance(getActivity()).getBoolean("IS_SHOW_GUIDE_BLANK", false);
        // If the main guide flag is false but this flag is already true, neither the guide nor the
        // auto-start dialog is shown on this creation.
        if (!guideShown) {
            guide = new GuideBuilder(getActivity())
                    .setAnchor(getActivity().findViewById(R.id.ll_home_layout))
                    .addGuidePage(R.id.tv_blank_add_device, R.layout.guide_blank_top_bind_device, new RectHighlight(getActivity().getResources().getDimension(R.dimen.x5)), new DefaultGuideStyle())
                    .addGuidePage(R.id.tv_blank_scan_open_lock, R.layout.guide_blank_down_scan_unlock, new CircleHighlight(getActivity().getResources().getDimension(R.dimen.x5)), new DefaultGuideStyle())
                    .setOnDismissListener(new GuideCallbacks.GuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flag is saved on dismissal, so the guide is shown only until the
                            // user has closed it once.
                            Prefs.getInstance(getActivity()).putValue("IS_SHOW_GUIDE_BLANK", true);
                            showAutoStartDialog();
                        }
                    });
            guide.show();
        }

    }

    private void showAutoStartDialog() {
        // AUTO_START defaults to true, so the dialog appears on every creation until either button
        // has been pressed once.
        boolean autoStartDialog = Prefs.getInstance(getActivity()).getValue("AUTO_START", true);
        if (autoStartDialog) {
            SelfStartingDialog dialog = new SelfStartingDialog(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
            dialog.show();
            dialog.setContentText(getActivity().getResources().getString(R.string.tv_self_starting_content));
            dialog.setCancelText(getActivity().getResources().getString(R.string.tv_self_starting_see_course));
            dialog.setConfirmText(getActivity().getResources().getString(R.string.to_config));
            dialog.setCancelCallback(new Executable() {
                @Override
                public void exec(Object... objects) {
                    // Each button first acts (the cancel button fetches the tutorial) and is then
                    // relabelled to the close text. A second tap on the same button only dismisses
                    // the dialog. For example, tapping cancel opens the tutorial and turns cancel
                    // into close, and tapping cancel again dismisses.
                    if (TextUtils.equals(dialog.getCancelText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.dismiss();
                    } else {
                        fetchSelfStartSettings();
                    }
                    // The relabel and the AUTO_START=false write are skipped when the other button
                    // already shows the close text, so at most one button becomes a close button.
                    if (!TextUtils.equals(dialog.getConfirmText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.setCancelText(getActivity().getResources().getString(R.string.tv_self_starting_close));
                        Prefs.getInstance(getActivity()).putValue("AUTO_START", false);
                    }
                }
            });
            dialog.setConfirmCallback(new Executable() {
                @Override
                public void exec(Object... objects) {
                    if (TextUtils.equals(dialog.getConfirmText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.dismiss();
                    } else {
                        AutoStartHelper.openAutoStartSettings(getActivity());
                    }
                    if (!TextUtils.equals(dialog.getCancelText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.setConfirmText(getActivity().getResources().getString(R.string.tv_self_starting_close));
                        Prefs.getInstance(getActivity()).putValue("AUTO_START", false);
                    }
                }
            });
        }
    }

    private void fetchSelfStartSettings() {
        // The platform SDK level is passed through IndexMapper before it is sent as sysVersion,
        // and the brand is trimmed and upper-cased as the lookup key.
        int version = IndexMapper.mapIndex(Build.VERSION.SDK_INT);
        String model = Build.BRAND.trim().toUpperCase();
        Map<String, String> params = new HashMap<>();
        params.put("brand", model);
        params.put("sysVersion", version + "");
        Type type = new TypeToken<NetResult<SelfStartUpBean>>() {
        }.getType();
        new NetGetHelper<>(getActivity(), ServerConfig.SELF_STARTING, params, type, tag, "获取自启动类失败", new NetPostInterface<SelfStartUpBean>() {
            @Override
            public void success(NetResult<SelfStartUpBean> result) {
                // An empty reply and a failed request both fall back to the helper's settings
                // screen; only a non-null reply opens the tutorial page at its URL.
                if (result.getData() == null) {
                    AutoStartHelper.openAutoStartSettings(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), SelfStartingActivity.class).putExtra("SELF_STARTING_URL", result.getData().getUrl()));
                }
            }

            @Override
            public void fail(String message, int requestId) {
                AutoStartHelper.openAutoStartSettings(getActivity());
            }
        }).execute();
    }

    /**
     * 从后台获取该用户的对应的设备
     */
    private void fetchDeviceInfo() {
        // A missing or empty stored MID is sent as an empty string rather than null.
        String mid = TextUtils.isEmpty(Prefs.getInstance(getActivity()).getString("MID", null)) ? "" : Prefs.getInstance(getActivity()).getString("MID", null);
        Log.d(tag, "getDeviceInfo: 获取设备信息参数mId--->" + mid);
        Map<String, String> params = new HashMap<>();
        params.put("mId", mid);
        Type type = new TypeToken<NetResult<DeviceInfoBean>>() {
        }.getType();
        new NetGetHelper<>(getActivity(), ServerConfig.GET_INDEX_DEVICE, params, type, "VideoPlayFragment", "获取设备信息失败", new NetPostInterface<DeviceInfoBean>() {
            @Override
            public void success(NetResult<DeviceInfoBean> result) {
                // Only a reply with at least one device changes anything. An empty list, a null
                // body or a failed request leaves the user on this page.
                if (result.getData() != null && result.getData().getDevices() != null
                        && result.getData().getDevices().size() != 0) {
                    //如果有返回设备信息，就跳到主页
                    Prefs.getInstance(getActivity()).putValue("LOGIN_STATUS", "FALICITY_NO");
                    // Switching fragments replaces this empty page with the main page through the
                    // host's navigator.
                    navigator.switchFragment("MainFragment");
                }
            }

            @Override
            public void fail(String message, int requestId) {

            }
        }).execute();
    }

    private void initViews(View view) {
        statusView = view.findViewById(R.id.view_blank_status);
        StatusBarUtil.setStatusBarView(getActivity(), statusView);
        addDeviceText = (TextView) view.findViewById(R.id.tv_blank_add_device);
        addDeviceText.setOnClickListener(this);
        scanUnlockText = (TextView) view.findViewById(R.id.tv_blank_scan_open_lock);
        scanUnlockText.setOnClickListener(this);

        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_blank_gress);
        progressImage = (ImageView) view.findViewById(R.id.iv_blank_gress);

        noDeviceImage = (ImageView) view.findViewById(R.id.iv_blank_no_device);
        // Only the language code "zh" gets the Chinese artwork; every other language gets the
        // English image.
        if (TextUtils.equals(new LanguageUtil(getActivity()).getLanguage(), "zh")) {
            noDeviceImage.setImageResource(R.drawable.laifu_go_home);
        } else {
            noDeviceImage.setImageResource(R.drawable.laifu_go_home_en);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed by clearing it before the request, so each time it is set it causes
        // one device reload on the next resume.
        boolean shouldRefresh = TextUtils.equals(Prefs.getInstance(getActivity()).getString("REFRESH_BLANK", ""), "REFRESH_BLANK");
        if (shouldRefresh) {
            Prefs.getInstance(getActivity()).putValue("REFRESH_BLANK", "");
            fetchDeviceInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_blank_add_device:
                deviceAction = "DEVICE_BIND";
                startScanWithPermission();
                break;
            case R.id.tv_blank_scan_open_lock:
                deviceAction = "DEVICE_UNLOCK";
                startScanWithPermission();
                break;
            default:
                break;
        }
    }

    /**
     * 判断相机权限和跳转
     */
    private void startScanWithPermission() {
        // Below API 23 permissions are granted at install time, so the scanner starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1007 is matched in onRequestPermissionsResult, which starts the
                // scanner once the user grants the camera.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1007);
            } else {
                launchScanner();
            }
        } else {
            launchScanner();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        try {
            // 10017 is the request code used by launchScanner, and results for other codes or a
            // cancelled scan are ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == 10017) {
                String result = data.getStringExtra("SCAN_RESULT");
                Log.e("Mresult1111", "---------result-----------" + result);
                if (result.contains("wx/wxcode?m=")) {
                    Map<String, String> map = new HashMap<>();
                    // The query after the first "?" is split into key=value pairs, for example
                    // ".../wx/wxcode?m=123&v=456" gives m=123 and v=456. A pair without "=" makes
                    // val[1] throw, and a null result intent fails earlier; both land in the catch
                    // and show the not-found toast.
                    String qrCode = result.split("\\?")[1];
                    String[] split1 = qrCode.split("&");
                    for (int i = 0; i < split1.length; i++) {
                        String s = split1[i];
                        String[] val = s.split("=");
                        if (val[0] != null && val[1] != null) {
                            map.put(val[0], val[1]);
                        }
                    }
                    // A single pair is taken as the device number alone, so the verify code is
                    // sent as an empty string.
                    if (map.size() == 1) {
                        deviceNumber = map.get("m");
                        verifyCode = "";
                    } else {
                        deviceNumber = map.get("m");
                        verifyCode = map.get("v");
                    }
                    // launchScanner put deviceAction under this same key. A value other than the
                    // two known actions does nothing.
                    deviceType = data.getStringExtra("DEVICE_TYPE");
                    if (TextUtils.equals(deviceType, "DEVICE_BIND")) {
                        bindDevice();
                    } else if (TextUtils.equals(deviceType, "DEVICE_UNLOCK")) {
                        unlockDevice();
                    }
                } else {
                    ErrorToast.showError(getActivity(), "设备不存在");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorToast.showError(getActivity(), "设备不存在");
        }
    }

    //绑定设备
    private void bindDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("devNumber", deviceNumber);
        params.put("verifyCode", verifyCode);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        // The reply body is only logged, and any successful reply moves on to the apply screen
        // with the scanned number and verify code.
        new NetPostHelper<>(getActivity(), ServerConfig.GET_DEVICE_STATUS, params, type, tag, "获取设备状态失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> result) {
                Log.d(tag, "success: 绑定设备获取状态成功->" + result);
                startActivity(new Intent(getActivity(), ApplyActivity.class).putExtra("DEVICE_CODE", deviceNumber).putExtra("DEVICE_VERIFY_CODE", verifyCode));
            }

            @Override
            public void fail(String message, int requestId) {
                Log.d(tag, "fail: 绑定设备获取状态失败->" + message);
                ErrorToast.showError(getActivity(), message);
            }
        }).execute();
    }

    //开锁
    private void unlockDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceNumber", deviceNumber);
        Type type = new TypeToken<NetResult<OpenLockBean>>() {
        }.getType();
        new NetPostHelper<>(getActivity(), ServerConfig.OPEN, params, type, tag, "扫码开锁失败", new NetPostInterface<OpenLockBean>() {
            @Override
            public void success(NetResult<OpenLockBean> result) {
                // Status 1 with a non-empty commandId starts polling, and statuses 0, 2 and 3 each
                // show their own error and reset. Any other status value shows nothing and leaves
                // the state as it was.
                if (result.getData() == null) {
                    ErrorToast.showError(getActivity(), getString(R.string.lock_open_failure));
                    resetScanState();
                } else {
                    OpenLockBean data = result.getData();
                    if (data.getStatus() == 0) {
                        ErrorToast.showError(getActivity(), getString(R.string.lock_perm_no));
                        resetScanState();
                    } else if (data.getStatus() == 1) {
                        commandId = data.getCommandId();
                        if (TextUtils.isEmpty(commandId)) {
                            ErrorToast.showError(getActivity(), getString(R.string.lock_faile));
                            resetScanState();
                        } else {
                            pollOpenLockStatus();
                        }
                    } else if (data.getStatus() == 2) {
                        ErrorToast.showError(getActivity(), getString(R.string.lock_time_no));
                        resetScanState();
                    } else if (data.getStatus() == 3) {
                        ErrorToast.showError(getActivity(), getString(R.string.lock_open_failure));
                        resetScanState();
                    }
                }
            }

            @Override
            public void fail(String message, int requestId) {
                ErrorToast.showError(getActivity(), message);
                resetScanState();
            }
        }).execute();
    }

    private void resetScanState() {
        // Removing queued poll messages here stops a pending retry from sending another request
        // after the unlock has ended.
        progressLayout.setVisibility(View.GONE);
        pollHandler.removeMessages(10042);
        // Resetting the id and counter lets the next scan's unlock start polling from a count of
        // zero.
        commandId = "";
        pollCount = 0;
    }

    /**
     * 相机权限通过，启动扫描页面
     */
    private void launchScanner() {
        Intent intent = new Intent(getActivity(), QrcodeCaptureActivity.class);
        intent.putExtra("SCAN_TYPE", "QR_CODE");
        intent.putExtra("DEVICE_TYPE", deviceAction);
        // The result returns through onActivityResult with request code 10017.
        startActivityForResult(intent, 10017);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1005 comes from requestStoragePermissions. Only the first result, for storage, is
        // checked, yet the message shown refers to location.
        if (requestCode == 1005) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ErrorToast.showError(getActivity(), getString(R.string.location_permission));
            }
        } else if (requestCode == 1007) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchScanner();
            } else {
                ErrorToast.showError(getActivity(), getString(R.string.scan_qrcode_permission));
            }
        }
    }

    /**
     * 开锁结果轮询
     */
    private void pollOpenLockStatus() {
        pollCount++;
        Map<String, String> params = new HashMap<>();
        params.put("commandId", commandId);
        Type type = new TypeToken<NetResult<OpenLockStatusBean>>() {
        }.getType();
        new NetGetHelper<>(getActivity(), ServerConfig.COMMAND_STATUS, params, type, tag, "扫码开锁失败", new NetPostInterface<OpenLockStatusBean>() {
            @Override
            public void success(NetResult<OpenLockStatusBean> result) {
                if (result.getData() == null) {
                    ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                    resetScanState();
                } else {
                    OpenLockStatusBean data = result.getData();
                    // Only the exact strings SUCCESS and FAILED end the poll. Any other status
                    // schedules message 10042 one second later, and the handler then checks the
                    // retry limit before calling this method again.
                    if (TextUtils.equals(data.getStatus(), "SUCCESS")) {
                        resetScanState();
                        SuccessToast.showSuccess(getActivity(), getString(R.string.open_lock_success));
                    } else if (TextUtils.equals(data.getStatus(), "FAILED")) {
                        resetScanState();
                        ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                    } else {
                        pollHandler.sendEmptyMessageDelayed(10042, 1000);
                    }
                }
            }

            @Override
            public void fail(String message, int requestId) {
                SuccessToast.showSuccess(getActivity(), getString(R.string.open_lock_fail));
                resetScanState();
            }
        }).execute();
    }

    private void jumpToTermIfNeeded(){
        // A web launch is marked by JUMP_TYPE=WEB_JUMP_APP. The value is overwritten after the
        // terms screen opens, so the screen appears once per such launch.
        boolean jumpFromWeb = TextUtils.equals(Prefs.getInstance(getActivity()).getString("JUMP_TYPE", null), "WEB_JUMP_APP");
        if (jumpFromWeb){
            startActivity(new Intent(getActivity(), TermActivity.class));
            Prefs.getInstance(getActivity()).putValue("JUMP_TYPE", "NORMAL_OPEN_APP");
        }
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            // The combined request is made when either permission is missing, and its result
            // returns under code 1005.
            if ((hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                    || hasLocation != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1005);
            }
        }
    }
}
