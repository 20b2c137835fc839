/*
 * Lets the user look up a parcel by its tracking number, typed or scanned as a barcode, and lists
 * the carriers that match it. Text edits are debounced through WeakActivityHandler: each edit
 * reposts message 1004 one second out, and handleMessage then passes the trimmed number to
 * DeliveryPresenter if it is longer than seven characters. The presenter reports back through the
 * DeliveryView methods; showExpressList fills the list, whose rows open the logistics details,
 * while the footer row opens the full carrier list. A scan is gated by a camera permission check
 * and returns its text through onActivityResult into the same input field, and from there into the
 * same query path.
 */
package com.telvonia.lfmf.activity.deliveryDuct.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.DeliveryAdapter;
import com.telvonia.lfmf.activity.LogisticsDetailActivity;
import com.telvonia.lfmf.activity.allDeliveryDuct.view.AllDeliveryActivity;
import com.telvonia.lfmf.activity.deliveryDuct.model.DeliveryRequestImpl;
import com.telvonia.lfmf.activity.deliveryDuct.presenter.DeliveryPresenter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MainExpressBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.zxing.activity.CustomCaptureActivity;

import java.lang.ref.WeakReference;

/**
 * 快递查询界面
 */
public class DeliveryActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, DeliveryView {

    private final String TAG = "Fsh_M_DeliveryA";

    private RelativeLayout backButton;
    private View statusView;
    private EditText queryInput;//查询快递号
    private ImageView scanButton;
    private ListView expressList;
    private MainExpressBean expressData;
    /**
     * Carries the delayed 1004 query message; it holds the activity only weakly, so a pending
     * message does not keep a finished activity alive.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);
    private RelativeLayout bottomButton;
    private DeliveryAdapter adapter;
    /**
     * The last number queried, or the one passed in as EXPRESS_NUM; onLoginInfoLoaded sends it
     * again after a login for request code 10053.
     */
    private String expressNum;//查询的快递号

    /**
     * Static, so it holds no hidden reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class WeakActivityHandler extends Handler {
        WeakReference<DeliveryActivity> activityRef;

        WeakActivityHandler(DeliveryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeliveryActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private Context context = this;


    private DeliveryRequestImpl model;
    private DeliveryPresenter presenter;


    @Override
    public int intiLayout() {
        return R.layout.activity_delivery;
    }

    @Override
    public void initView() {
        //添加状态栏
        StatusBarUtil.setTranslucent(this);
        statusView = this.findViewById(R.id.view_delivery_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backButton = (RelativeLayout) this.findViewById(R.id.rl_delivery_back);
        backButton.setOnClickListener(this);
        scanButton = (ImageView) this.findViewById(R.id.iv_delivery_scan);
        scanButton.setOnClickListener(this);
        expressList = (ListView) this.findViewById(R.id.slv_delivery_item);
        // The footer is added here, before any adapter is set, because on older Android versions
        // addFooterView must come before setAdapter.
        initFooter();
        queryInput = (EditText) this.findViewById(R.id.et_delivery_query);
        // Restricts keyed input to the characters listed in this string.
        queryInput.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        model = new DeliveryRequestImpl();
        // The presenter gets this activity as its DeliveryView, so its results come back through
        // the show and login callbacks below.
        presenter = new DeliveryPresenter(this, model, context);


    }

    @Override
    public void initData() {
        expressData = new MainExpressBean();
        // An optional tracking number from the caller; null or empty leaves the field blank.
        expressNum = getIntent().getStringExtra("EXPRESS_NUM");

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing any pending 1004 before reposting means the query fires only once, one
                // second after the last edit; for example, typing 8 characters 200 ms apart sends
                // one message about 1 s after the eighth.
                if (DeliveryActivity.this.handler.hasMessages(1004)) {
                    DeliveryActivity.this.handler.removeMessages(1004);
                }
                //editText输入停止后，延时1秒发送查询请求
                DeliveryActivity.this.handler.sendEmptyMessageDelayed(1004, 1000L);
            }
        });

        // The text is set after the watcher is attached, so the passed-in number goes through the
        // same delayed query as typed text.
        if(!TextUtils.isEmpty(expressNum)){
            queryInput.setText(expressNum);
        }
    }


    /**
     * 初始化尾部
     */
    private void initFooter() {

        // Inflated with no parent; the footer's button is handled in onClick and opens the
        // complete carrier list.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_delivery, null);
        bottomButton = (RelativeLayout) footerView.findViewById(R.id.rl_bottom_delivery);
        bottomButton.setOnClickListener(this);
        expressList.addFooterView(footerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for the scan request code 10051 is handled; setting the text
        // fires the watcher and so the delayed query.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 10051:
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    Log.e(TAG, "" + scanResult);

                    queryInput.setText(scanResult);
                    break;
            }
        }
    }

    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void showNetworkFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showNetworkError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showExpressList(MainExpressBean expressData) {
        this.expressData = expressData;
        // A success of 1 rebuilds the adapter and the row click handler, 0 shows the server's
        // message, and any other value changes nothing.
        if (this.expressData.getSuccess() == 1) {
            adapter = new DeliveryAdapter(this, this.expressData);
            expressList.setAdapter(adapter);

            // Each row passes the current field text (not expressNum), plus the carrier code, logo
            // and name at the clicked position, to the detail screen.
            expressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到物流详情界面
                    startActivity(new Intent(DeliveryActivity.this, LogisticsDetailActivity.class)
                            .putExtra("EXPRESS_NUM", queryInput.getText().toString().toString())
                            .putExtra("EXPRESS_NAME", DeliveryActivity.this.expressData.getData().get(position).getExpressCompanyCode())
                            .putExtra("EXPRESS_LOGO", DeliveryActivity.this.expressData.getData().get(position).getExpressCompanyLogo())
                            .putExtra("EXPRESS_ALL_NAME", DeliveryActivity.this.expressData.getData().get(position).getExpressCompanyName()));
                }
            });
        } else if (this.expressData.getSuccess() == 0) {
            ErrorToast.showError(this, this.expressData.getMsg());
        }

    }

    @Override
    public void onLoginInfoLoaded(int requestCode, LoginInfoBean loginInfo) {
        // On login success the returned info is saved, and for request code 10053 the last
        // expressNum query is sent again; on 0 the server's message is shown.
        if (loginInfo.getLoginBean().getSuccess() == 1) {
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(loginInfo);

            switch (requestCode) {
                case 10053:
                    presenter.queryExpress(expressNum);
                    break;
            }

        } else if (loginInfo.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
        }

    }

    @Override
    public void onStatusChanged(int requestCode) {
        // Starts a login through a LoginSender taken from the presenter, passing requestCode to
        // it.
        presenter.createRequest().login(requestCode);
    }

    /**
     * 输入停止后执行快递查询
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                // Each 1004 message reads the field again; only numbers of 8 or more characters
                // after trimming are queried, so "1234567" is skipped and "12345678" is sent.
                expressNum = queryInput.getText().toString().trim();
                if (expressNum.length() > 7) {
                    presenter.queryExpress(expressNum);
                }
                break;
        }
        // WeakActivityHandler calls this method directly and ignores its result.
        return false;
    }

    private void startScan(){
        // Opens the barcode scanner under request code 10051, which onActivityResult matches.
        startActivityForResult(new Intent(this, CustomCaptureActivity.class)
                .putExtra("SCAN_TYPE", "BAR_CODE"), 10051);
    }

    /**
     * 使用扫码前先检查相机权限
     */
    private void checkCameraPermissionAndScan() {
        // Runtime checks apply only from API 23; below that the permission is granted at install
        // and the scan starts at once. If the permission is missing, the scan waits for
        // onRequestPermissionsResult under code 1007.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1007);
            }else {
                startScan();
            }
        }else {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1007:
                // An empty grantResults array, which is what an interrupted request returns, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    // Permission Denied
                    Toast.makeText(this, getString(R.string.scan_qrcode_permission), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_delivery_back:
                finish();
                break;
            case R.id.iv_delivery_scan:
                // The event is recorded before the permission check, so taps are counted even when
                // the scan never starts.
                AnalyticsHelper.recordEvent(this,"express_scan");
                checkCameraPermissionAndScan();
                break;
            case R.id.rl_bottom_delivery:
                AnalyticsHelper.recordEvent(this,"express_company_list");
                // Passes the current field text to the full carrier list screen.
                startActivity(new Intent(this, AllDeliveryActivity.class).putExtra("EXPRESS_NUM", queryInput.getText().toString().toString()));
                break;
        }
    }


}
