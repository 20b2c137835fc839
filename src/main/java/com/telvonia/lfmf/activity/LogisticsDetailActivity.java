/*
 * Shows the delivery progress of one parcel whose number, company code, display name and logo URL
 * arrive as intent extras. onCreate reads the extras, binds the views, creates the Handler and
 * then sends the status query, so the handler exists before queryExpressStatus posts its timeout
 * and hands the handler to the request. Network results, the ten-second timeout and the re-login
 * flow all arrive as messages in handleMessage, which switches on msg.what. A good reply either
 * fills the trace list, title, logo and flow picture or shows the no-record layout, and each reply
 * path dismisses the loading dialog.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.deliveryDuct.view.DeliveryActivity;
import com.telvonia.lfmf.adapter.ExpressStatusAdapter;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.ExpressStatusBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.LoadingDialog;

/**
 * 文件描述：快递详情
 */

public class LogisticsDetailActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Tag handed to the request and login helpers for their logging.
     */
    private final String logTag = "Fsh_M_LogisticsDetailActivity---";

    private View statusBar;
    private RelativeLayout backLayout;
    private ListView itemList;
    private LinearLayout yesLayout;
    private RelativeLayout noLayout;
    private TextView statusText;
    private TextView nameText;
    private ImageView flowImage;
    private CircleImageView logoImage;

    private ExpressStatusAdapter adapter;
    private Handler handler;
    private String expressNum;
    /**
     * Company code read from EXPRESS_NAME; it is sent as expressCompanyCode, while expressAllName
     * is only used for display text.
     */
    private String expressName;
    private String expressAllName;
    private String logoUrl;
    /**
     * Reset to an empty bean before each query and replaced by msg.obj, which may be null, when
     * the reply arrives.
     */
    private ExpressStatusBean expressStatus;
    /**
     * Replaced on each query; the timeout case checks isShowing to tell whether a reply has
     * already ended the wait.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        StatusBarUtil.applyStatusBar(this);
        readIntentExtras();
        initViews();
        initHandler();
        queryExpressStatus();
    }

    private void initHandler() {
        // Passing this as the callback routes every message to handleMessage on the thread that
        // built the Handler, here the main thread from onCreate.
        handler = new Handler(this);
    }

    //查询快递单状态
    private void queryExpressStatus() {
        expressStatus = new ExpressStatusBean();
        // A dialog left over from an earlier query is closed first, so a retry after re-login does
        // not stack two dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // 等待响应超时
        handler.sendEmptyMessageDelayed(1000004, 10000);
        // The reply is handled in handleMessage under msg.what 10054; the company code and parcel
        // number are the only query parameters.
        new CookieGetRequest<>(this, handler, ServerConfig.GET_EXPRESS_STATUS,
                10054,
                10054, ExpressStatusBean.class,
                logTag, "查询快递单状态")
                .addParam("expressCompanyCode", expressName)
                .addParam("expressNum", expressNum)
                .execute();
    }


    private void readIntentExtras() {
        // Missing extras leave these fields null; expressAllName and logoUrl are checked with
        // TextUtils.isEmpty before they are used.
        expressNum = getIntent().getStringExtra("EXPRESS_NUM");
        expressName = getIntent().getStringExtra("EXPRESS_NAME");
        expressAllName = getIntent().getStringExtra("EXPRESS_ALL_NAME");
        logoUrl = getIntent().getStringExtra("EXPRESS_LOGO");
    }

    private void initViews() {
        statusBar = findViewById(R.id.view_logistics_detail_status);
        StatusBarUtil.fitStatusView(this, statusBar);

        backLayout = (RelativeLayout) findViewById(R.id.rl_logistics_detail_back);
        backLayout.setOnClickListener(this);

        itemList = (ListView) findViewById(R.id.slv_logistics_detail_item);
        yesLayout = (LinearLayout) findViewById(R.id.ll_logistics_detail_yes);
        noLayout = (RelativeLayout) findViewById(R.id.rl_logistics_detail_no);
        statusText = (TextView) findViewById(R.id.tv_logistics_detail_transportation_status);
        nameText = (TextView) findViewById(R.id.tv_logistics_detail_name_no);
        // Before any reply the title shows the full name plus the suffix string; the success
        // branch later rewrites it with the number added.
        if (!TextUtils.isEmpty(expressAllName)) {
            nameText.setText(expressAllName + getResources().getString(R.string.tv_logistics_detail_end));
        }

        flowImage = (ImageView) findViewById(R.id.iv_logistics_detail_flow);
        logoImage = (CircleImageView) findViewById(R.id.iv_logistics_detail_logo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logistics_detail_back:
                // Back opens DeliveryActivity for the same parcel number rather than finishing, so
                // this activity stays on the back stack.
                Intent intent = new Intent(LogisticsDetailActivity.this, DeliveryActivity.class);
                intent.putExtra("EXPRESS_NUM", expressNum);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int requestCode = 0;
        // Returning false at the end lets the Handler's own handleMessage run as well; a plain
        // Handler does nothing more there.
        switch (msg.what) {
            case 599://需要重新登录
                // arg1 holds the code of the request that needs a fresh login; it is passed on to
                // LoginSender.login.
                requestCode = msg.arg1;
                new LoginSender(LogisticsDetailActivity.this, handler, logTag).login(requestCode);
                break;
            case 10009://登录结果
                requestCode = msg.arg1;
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                // A successful login is saved and then the request named by arg1 runs again; only
                // 10054 has a retry, other codes are dropped. Success values other than 1 and 0 do
                // nothing.
                if (loginInfoBean.getLoginBean().getSuccess() == 1) {
                    new LoginManager(LogisticsDetailActivity.this).saveLoginInfo(loginInfoBean);
                    switch (requestCode) {
                        case 10054://查询快递单状态
                            queryExpressStatus();
                            break;
                        default:
                            break;
                    }
                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(LogisticsDetailActivity.this, loginInfoBean.getLoginBean().getMsg());
                }
                break;
            case 10054://查询快递单状态
                expressStatus = (ExpressStatusBean) msg.obj;
                // A null reply only closes the dialog and leaves both layouts as they were.
                if (expressStatus != null) {
                    if (expressStatus.getSuccess() == 1) {
                        // A successful reply with at least one trace entry shows the list; an
                        // empty list shows the no-record layout. A success value other than 1 or 0
                        // leaves the dialog up until the timeout case closes it.
                        if (expressStatus.getData().getData().size() > 0) {
                            yesLayout.setVisibility(View.VISIBLE);
                            noLayout.setVisibility(View.GONE);

                            adapter = new ExpressStatusAdapter(this, expressStatus);
                            itemList.setAdapter(adapter);
                            loadingDialog.dismiss();

                            // For example full name N and number 123 give N, then the suffix
                            // string, then （123） in full-width brackets.
                            nameText.setText(expressAllName
                                    + getResources().getString(R.string.tv_logistics_detail_end)
                                    + "（" + expressNum + "）");

                            if (!TextUtils.isEmpty(logoUrl)) {
                                // The logo URL gets a suffix from ImageSizeUtil for a 100 by 100
                                // size before Glide loads it into the round view.
                                Glide.with(this).load(logoUrl + ImageSizeUtil.getSizeSuffix(this, 100, 100))
                                        .into(logoImage);
                            }

                            // The state string picks the flow picture and label; state 2 reuses
                            // the in-transit picture, 4 and 6 share the return picture, and any
                            // value outside 0 to 6 leaves both as the layout set them.
                            if (TextUtils.equals(expressStatus.getData().getState(), "0")) {//运输中
                                flowImage.setImageResource(R.drawable.delivery_flow_transpotation);
                                statusText.setText(getResources().getString(R.string.on_way));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "1")) {//揽件
                                flowImage.setImageResource(R.drawable.delivery_flow_driver_goods);
                                statusText.setText(getResources().getString(R.string.get_goods));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "2")) {//疑难
                                flowImage.setImageResource(R.drawable.delivery_flow_transpotation);
                                statusText.setText(getResources().getString(R.string.difficult_thing));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "3")) {//签收
                                flowImage.setImageResource(R.drawable.delivery_flow_sign);
                                statusText.setText(getResources().getString(R.string.sign_after));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "4")) {//退签
                                flowImage.setImageResource(R.drawable.delivery_flow_sales_return);
                                statusText.setText(getResources().getString(R.string.sign_back));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "5")) {//派件
                                flowImage.setImageResource(R.drawable.delivery_flow_delivery);
                                statusText.setText(getResources().getString(R.string.designating));
                            } else if (TextUtils.equals(expressStatus.getData().getState(), "6")) {//退回
                                flowImage.setImageResource(R.drawable.delivery_flow_sales_return);
                                statusText.setText(getResources().getString(R.string.refund));
                            }
                        } else {
                            loadingDialog.dismiss();

                            yesLayout.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (expressStatus.getSuccess() == 0) {
                        loadingDialog.dismiss();
                        ErrorToast.showError(this, expressStatus.getMsg());
                    }
                } else {
                    loadingDialog.dismiss();
                }
                break;
            // These three network errors only show a toast; the dialog stays up until the timeout
            // case closes it.
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
            case 1000004://等待响应超时
                // Once a reply has closed the dialog this does nothing, so only a query still
                // waiting after ten seconds shows the long failure toast.
                if (loadingDialog.isShowing()) {
                    ErrorToast.showErrorLong(this, getString(R.string.net_failure));
                    loadingDialog.dismiss();
                }
                break;
        }
        return false;
    }
}
