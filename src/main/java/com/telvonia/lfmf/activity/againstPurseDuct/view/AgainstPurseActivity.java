/*
 * Screen where the user moves an available balance into the wallet. The balance and the frozen
 * amount come from intent extras. A confirm tap checks the typed amount against the balance and
 * submits it through the presenter. Results arrive as view callbacks. On code 599 the screen logs
 * in again, and after a successful login it resends the last confirmed amount.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.PurseQuestionActivity;
import com.telvonia.lfmf.activity.againstPurseDuct.model.AgainstPurseRequest;
import com.telvonia.lfmf.activity.againstPurseDuct.presenter.AgainstPursePresenter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;

public class AgainstPurseActivity extends BaseActivity implements View.OnClickListener, AgainstPurseView {

    private View statusView;
    private RelativeLayout backLayout;
    private EditText amountInput;
    private LinearLayout confirmLayout;
    private TextView freezeAccountText;
    private TextView freezeCauseText;

    /**
     * Both are created in initView. The presenter constructor wires the request's handler and
     * context, so exchange works from then on.
     */
    private AgainstPurseRequest request;
    private AgainstPursePresenter presenter;

    //可兑入钱包的余额
    private double account;
    //冻结余额数
    private double freezeAccount;
    /**
     * Kept in a field because onLoginResult parses it again when it replays the exchange.
     */
    private String amountText;

    @Override
    public int intiLayout() {
        return R.layout.activity_against_purse;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setDarkFont(this);

        statusView = (View) findViewById(R.id.view_against_purse_status);
        StatusBarUtil.fitStatusView(this, statusView);

        backLayout = (RelativeLayout) findViewById(R.id.rl_against_purse_back);
        backLayout.setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.et_against_purse_account);

        confirmLayout = (LinearLayout) findViewById(R.id.ll_against_purse_confirm);
        confirmLayout.setOnClickListener(this);

        freezeAccountText = (TextView) findViewById(R.id.tv_against_purse_freeze_account);
        freezeCauseText = (TextView) findViewById(R.id.tv_against_purse_freeze_cause);
        freezeCauseText.setOnClickListener(this);

        request = new AgainstPurseRequest();
        presenter = new AgainstPursePresenter(this,request,this);
    }

    @Override
    public void initData() {
        freezeAccount = getIntent().getDoubleExtra("FREEZE_ACCOUNT",0);
        account = getIntent().getDoubleExtra("ACCOUNT",0);

        // The double is concatenated as Java prints it: 12.5 shows "12.5", and a whole 12 shows
        // "12.0".
        amountInput.setHint("可转出到钱包" + account + "元");
        freezeAccountText.setText("有" + freezeAccount + "元不可兑入钱包");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_against_purse_back:
                finish();
                break;
            case R.id.tv_against_purse_freeze_cause:
                startActivity(new Intent(this, PurseQuestionActivity.class));
                break;
            case R.id.ll_against_purse_confirm:
                //确认
                amountText = amountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(amountText)){
                    // Text that parseDouble cannot parse is shown as an error. An input
                    // equal to the available balance is accepted, and zero or negative values are
                    // sent as they are.
                    double amount;
                    try {
                        amount = Double.parseDouble(amountText);
                    } catch (NumberFormatException e) {
                        ErrorToast.showError(this,getString(R.string.against_purse_no));
                        break;
                    }
                    // Example with account 50: "50" is sent, and "50.01" shows the too-large
                    // error.
                    if (amount <= account){
                        //可以提交
                        presenter.exchange(amount);
                    }else if (amount > account){
                        //输入的金额已超出可兑入钱包的金额
                        ErrorToast.showError(this,getString(R.string.against_purse_bigger));
                    }
                }else {
                    //输入为空
                    ErrorToast.showError(this,getString(R.string.against_purse_no));
                }
                break;
        }
    }

    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this,getString(R.string.net_no));
    }

    @Override
    public void showFailure() {
        ErrorToast.showError(this,getString(R.string.net_failure));
    }

    @Override
    public void showError() {
        ErrorToast.showError(this,getString(R.string.net_error));
    }

    @Override
    public void onExchangeResult(AgainstPurseBean bean) {
        // On 1 the screen returns RESULT_OK with its own starting intent and closes. On 0 the
        // server message is shown, and any other value does nothing.
        if (bean.getSuccess() == 1){
            setResult(RESULT_OK,getIntent());
            SuccessToast.showSuccess(this,getString(R.string.against_purse_success));
            finish();
        }else if (bean.getSuccess() == 0){
            ErrorToast.showError(this,bean.getMsg());
        }
    }

    @Override
    public void onLoginResult(int code,LoginInfoBean bean) {
        // On success the login info is saved before the exchange is replayed.
        if (bean.getLoginBean().getSuccess() == 1){
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(bean);

            // On 10098 the last confirmed amount is resent, which relies on amountText having been
            // set by an earlier confirm.
            if (code == 10098){
                presenter.exchange(Double.parseDouble(amountText));
            }
        }else if (bean.getLoginBean().getSuccess() == 0){
            ErrorToast.showError(this,bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onRetry(int code) {
        // A new LoginSender logs in with the failed request's code. The presenter passes the
        // answer back as 10009 with that code in arg1, which reaches onLoginResult.
        presenter.createRequest().login(code);
    }
}
