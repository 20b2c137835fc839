/*
 * Shows every express company in a list that the user can filter by typing or jump through by
 * initial letter. Choosing a company opens the logistics detail screen with the tracking number
 * passed in from the previous screen. initView builds the widgets, model and presenter, and
 * initData relies on those fields, so it must run after initView. The presenter reports results
 * through the AllDeliveryView methods. A 599 reply leads to sendRequest, and a successful login
 * for code 10055 runs the search again. Typing is debounced through a weakly held handler, so a
 * search runs only after a pause.
 */
package com.telvonia.lfmf.activity.allDeliveryDuct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.LogisticsDetailActivity;
import com.telvonia.lfmf.activity.allDeliveryDuct.model.AllDeliveryRequest;
import com.telvonia.lfmf.activity.allDeliveryDuct.presenter.AllDeliveryPresenter;
import com.telvonia.lfmf.adapter.CompanyListAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.listener.OnExpressClickListener;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.characterutil.SideLetterUtil;
import com.telvonia.lfmf.view.ClearEditText;

import java.lang.ref.WeakReference;

public class AllDeliveryActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AllDeliveryView {

    private View statusBar; //沉浸式状态栏

    private RelativeLayout backButton; //返回

    private ClearEditText searchEdit; //搜索框

    private ListView listView; //列表

    private SideLetterUtil sideLetterBar; //首字母

    private Handler handler; //handler

    private final String logTag = "Fsh_M_AllDeliveryActivity---";

    private CompanyListAdapter adapter; //适配器

    private AllCompanyBean companyData; //列表查询数据

    private AllDeliveryRequest model; //请求

    private AllDeliveryPresenter presenter; //P层

    /**
     * Holds the activity weakly and forwards messages to handleMessage. The search box debounce
     * posts to this handler.
     */
    private AllDeliveryActivityHandler messageHandler = new AllDeliveryActivityHandler(this); //防止内存泄漏！！

    /**
     * Stays empty until initData reads the EXPRESS_NUM extra. If the intent lacks that extra,
     * getStringExtra gives null and that null is forwarded to the detail screen.
     */
    private String expressNum = ""; //快递单号

    private String expressName = ""; //快递公司名称

    private Context context = this;

    @Override
    public int intiLayout() {
        return R.layout.activity_all_delivery;
    }

    @Override
    public void initView() {
        //初始化状态栏
        StatusBarUtil.initStatusBar(AllDeliveryActivity.this);
        //初始化状态栏view
        statusBar = findViewById(R.id.view_all_delivery_status);
        StatusBarUtil.initStatusBarView(this, statusBar);
        //初始化返回按钮
        backButton = findViewById(R.id.rl_all_delivery_back);
        backButton.setOnClickListener(this);
        //初始化公司列表
        listView = findViewById(R.id.lv_all_delivery_item);
        //初始化搜索框
        searchEdit = findViewById(R.id.filter_edit_search_address);
        //初始化首字母
        sideLetterBar = findViewById(R.id.sidrbar_all_delivery_letter);
        //初始化model
        model = new AllDeliveryRequest();
        //初始化presenter
        presenter = new AllDeliveryPresenter(this, model, context);
    }

    @Override
    public void initData() {
        //获取上个页面传递的快递单号
        expressNum = getIntent().getStringExtra("EXPRESS_NUM");
        handler = new Handler(this);
        sideLetterBar.setOnTouchingLetterChangedListener(new SideLetterUtil.OnLetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // companyData (or its list) is null until a list arrives, so touching the letter bar
                // earlier selects nothing. When several entries share an initial, the last one found
                // wins the selection.
                for (int i = 0; companyData != null && companyData.getData() != null
                        && i < companyData.getData().size(); i++) {
                    if (TextUtils.equals(companyData.getData().get(i).getInitials(), s)) {
                        listView.setSelection(i);
                    }
                }
                // The touched letter is shown as a toast whether or not any entry matched.
                ErrorToast.showError(AllDeliveryActivity.this, s);
            }
        });

        //监听编辑框内容
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending 1004 message before posting a new one restarts the
                // one-second wait. For example, typing three characters 300 ms apart yields a
                // single search, 1000 ms after the third.
                if (messageHandler.hasMessages(1004)) {
                    messageHandler.removeMessages(1004);
                }
                messageHandler.sendEmptyMessageDelayed(1004, 1000);
            }
        });
        //第一次请求数据
        presenter.search(searchEdit);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                // Reached through messageHandler, which calls this method directly. The search
                // reads the box's text at this moment, not the text at the keystroke that posted
                // the message.
                presenter.search(searchEdit);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_all_delivery_back: //关闭
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 无网络
     */
    @Override
    public void showNoNetwork() {
        ErrorToast.showError(AllDeliveryActivity.this, getString(R.string.net_no));
    }

    /**
     * 请求失败
     */
    @Override
    public void showFailure() {
        ErrorToast.showError(AllDeliveryActivity.this, getString(R.string.net_failure));
    }

    /**
     * 出错
     */
    @Override
    public void showError() {
        ErrorToast.showError(AllDeliveryActivity.this, getString(R.string.net_error));
    }

    /**
     * 获取到快递公司列表
     *
     * @param companies 所有快递公司实体类
     */
    @Override
    public void showCompanies(final AllCompanyBean companies) {
        // companyData is replaced before the success check. The letter bar and the click listener
        // therefore read this latest bean even when success is neither 1 nor 0 and nothing else
        // changes.
        companyData = companies;
        //请求回数据
        if (companyData.getSuccess() == 1) { //成功的话
            // A new adapter is built for each successful reply, which replaces both the list
            // contents and the click listener.
            adapter = new CompanyListAdapter(AllDeliveryActivity.this, companyData);
            listView.setAdapter(adapter);

            adapter.setOnExpressClickListener(new OnExpressClickListener() {
                @Override
                public void onExpressClick(int parentPosition, int position) {
                    // parentPosition picks the entry in getData and position picks the company
                    // inside that entry's getList. EXPRESS_NAME carries the company code, while
                    // EXPRESS_ALL_NAME carries the company name.
                    startActivity(new Intent(AllDeliveryActivity.this, LogisticsDetailActivity.class)
                            .putExtra("EXPRESS_NUM", expressNum)
                            .putExtra("EXPRESS_NAME", companyData.getData().get(parentPosition).getList().get(position).getExpressCompanyCode())
                            .putExtra("EXPRESS_LOGO", companyData.getData().get(parentPosition).getList().get(position).getExpressCompanyLogo())
                            .putExtra("EXPRESS_ALL_NAME", companyData.getData().get(parentPosition).getList().get(position).getExpressCompanyName())
                    );
                }
            });
        } else if (companyData.getSuccess() == 0) { //失败的话
            ErrorToast.showError(AllDeliveryActivity.this, companyData.getMsg());
        }
    }

    @Override
    public void onLoginResult(int tag, LoginInfoBean loginInfo) {
        // tag is the arg1 of the login reply. After the login is saved, only code 10055, the
        // company-list query, runs the search again; other codes just save it. A success value
        // other than 1 or 0 does nothing.
        if (loginInfo.getLoginBean().getSuccess() == 1) {
            //保存用户登录信息
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(loginInfo);

            if (tag == 10055) {
                //获取所有快递公司, 查询快递单号
                presenter.search(searchEdit);
            }
        } else if (loginInfo.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
        }
    }

    //请求
    @Override
    public void sendRequest(int msgCode) {
        // Each call asks the presenter for a request object and logs in with the code taken from
        // the 599 reply.
        presenter.getRequest().login(msgCode);
    }

    /**
     * handler, 防止内存泄漏
     */
    private static class AllDeliveryActivityHandler extends Handler {
        WeakReference<AllDeliveryActivity> weakReference;

        AllDeliveryActivityHandler(AllDeliveryActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null referent means the activity was collected, and pending debounce messages are
            // then dropped.
            AllDeliveryActivity activity = weakReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
