/*
 * Card bag screen. initView builds the requester and presenter, initData asks the presenter to
 * load, and results come back through the CardBagView callbacks. Network problems are shown as
 * error toasts. A 599 result code starts a login through a new LoginSender for that task code. A
 * successful login is saved, and the card bag is reloaded when the task was 10094. A failed login
 * shows the message from the login result.
 */
package com.telvonia.lfmf.activity.cardBagDect.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.cardBagDect.model.CardBagRequester;
import com.telvonia.lfmf.activity.cardBagDect.presenter.CardBagPresenter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.CardBagBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;

public class CardBagActivity extends BaseActivity implements View.OnClickListener,CardBagView{

    private final String tag = "Fsh_M_CardBagA--=-";

    private RelativeLayout backLayout;
    private Context context = this;
    private CardBagRequester requester;
    private CardBagPresenter presenter;

    private View statusView;

    @Override
    public int intiLayout() {
        return R.layout.activity_card_bag;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);//设置状态栏全透明
        statusView = findViewById(R.id.view_card_bag_status);
        StatusBarUtil.setStatusBarHeight(this,statusView);//代码实现android状态栏高度的获取
        backLayout = (RelativeLayout)findViewById(R.id.rl_card_bag_back);

        backLayout.setOnClickListener(this);
        requester = new CardBagRequester();
        // The presenter is created here because initData uses it straight away to start loading.
        presenter = new CardBagPresenter(this,requester,context);
    }

    @Override
    public void initData() {
        presenter.loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_card_bag_back:
                finish();
                break;
        }
    }

    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this,getString(R.string.net_no));
    }

    @Override
    public void showNetFailure() {
        ErrorToast.showError(this,getString(R.string.net_failure));
    }

    @Override
    public void showNetError() {
        ErrorToast.showError(this,getString(R.string.net_error));
    }

    @Override
    public void onBagLoaded(CardBagBean cardBagBean) {
        // The loaded bean's message is only logged, at error level; nothing else on screen
        // changes.
        Log.e("00000000CardBag=======",cardBagBean.getMsg());
    }

    @Override
    public void handleLoginInfo(int code, LoginInfoBean bean) {
        // Success values other than 1 or 0 fall through both branches and do nothing.
        if(bean.getLoginBean().getSuccess() == 1){
            LoginManager loginManager = new LoginManager(this);
            loginManager.saveLoginInfo(bean);
            switch (code) {
                // Only the card bag request, 10094, is loaded again after login.
                case 10094:
                    presenter.loadData();
                    break;
            }
        }else if(bean.getLoginBean().getSuccess() == 0){
            // A failed login shows the message that came with the login result.
            ErrorToast.showError(this,bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onResultCode(int task) {
        // Logs in again; the result comes back with this task code.
        presenter.createTask().login(task);
    }
}
