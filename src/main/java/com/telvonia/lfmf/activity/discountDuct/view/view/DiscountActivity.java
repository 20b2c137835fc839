/*
 * Shows the customer's coupon screen and wires it to DiscountPresenter. initView creates the
 * repository and the presenter, which initData then uses to start the coupon load, so initView
 * must run first. Replies come back through the DiscountView methods; a login result for request
 * code 10094 repeats the load.
 */
package com.telvonia.lfmf.activity.discountDuct.view.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.discountDuct.view.model.DiscountRepository;
import com.telvonia.lfmf.activity.discountDuct.view.presenter.DiscountPresenter;
import com.telvonia.lfmf.adapter.DiscountAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.DiscountBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户优惠券界面
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener, DiscountView {
    private final String TAG = "Fsh_M_DiscountA--";

    private RelativeLayout backButton;
    private View statusView;
    private Context context = this;

    private RelativeLayout emptyView;
    private ListView discountList;
    private List<String> items;
    private DiscountAdapter adapter;

    private DiscountRepository model;
    private DiscountPresenter presenter;


    @Override
    public int intiLayout() {
        return R.layout.activity_discount;
    }

    @Override
    public void initView() {
        //添加状态栏
        StatusBarUtil.setTranslucent(this);
        statusView = this.findViewById(R.id.view_discount_status);
        StatusBarUtil.setStatusBarView(this,statusView);

        backButton = (RelativeLayout)this.findViewById(R.id.rl_discount_back);
        backButton.setOnClickListener(this);
        emptyView = (RelativeLayout)this.findViewById(R.id.rl_discount_empty);
        discountList = (ListView)this.findViewById(R.id.lv_discount_item);

        model = new DiscountRepository();
        // This activity is passed as the view that the presenter's handler calls.
        presenter = new DiscountPresenter(this, model, context);
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        // The list starts with seven identical string rows; showDiscount does not replace them.
        for (int i = 0; i < 7; i++) {
            items.add("=======");
        }
        adapter = new DiscountAdapter(context, items);
        discountList.setAdapter(adapter);

        // The reply arrives later as message 10094 and reaches showDiscount.
        presenter.loadDiscounts();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_discount_back:
                finish();
                break;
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
    public void showDiscount(DiscountBean discountData) {
        // Only logs the reply's message.
        Log.e("00000000Discount======", discountData.getMsg());
    }

    @Override
    public void onLoginInfoLoaded(int requestCode, LoginInfoBean loginInfo) {
        // On success 1 the login info is saved, and for request code 10094 the coupons are loaded
        // again; on 0 the server's message is shown; other values do nothing.
        if (loginInfo.getLoginBean().getSuccess() ==1){
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(loginInfo);

            switch (requestCode){
                case 10094:
                    presenter.loadDiscounts();
                    break;
            }

        }else if(loginInfo.getLoginBean().getSuccess() == 0){
            ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
        }
    }

    @Override
    public void onStatusChanged(int requestCode) {
        // Builds a LoginSender bound to the presenter's handler and logs in with the request code,
        // so the later 10009 reply carries that code back to onLoginInfoLoaded.
        presenter.createRequest().login(requestCode);
    }
}
