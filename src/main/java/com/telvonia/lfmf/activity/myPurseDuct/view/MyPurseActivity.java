/*
 * Wallet screen: it shows the account balance, sends taps to other screens, and turns promotion
 * data into a share board. initView creates the model and presenter. initData loads the wallet,
 * and onResume loads it again when a preference flag asks for that. Replies come back through the
 * presenter as MyPurseView calls. A 599 reply starts a login, and a successful login reissues the
 * request that matches its request code. A single UMShareListener reports share outcomes.
 */
package com.telvonia.lfmf.activity.myPurseDuct.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.PurseQuestionActivity;
import com.telvonia.lfmf.activity.discountDuct.view.view.DiscountActivity;
import com.telvonia.lfmf.activity.myGeneralizeDuct.view.MyGeneralizeActivity;
import com.telvonia.lfmf.activity.myPurseDuct.model.MyPurseModelImpl;
import com.telvonia.lfmf.activity.myPurseDuct.presenter.MyPursePresenterImpl;
import com.telvonia.lfmf.activity.withdrawDetailDect.view.WithdrawDetailActivity;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyPueseBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 我的钱包
 */

public class MyPurseActivity extends BaseActivity implements View.OnClickListener, MyPurseView {
    private final String logTag = "Fsh_M_MyPurseA---";
    private MyPurseModelImpl model;
    private MyPursePresenterImpl presenter;
    /**
     * Set at construction to the activity itself, then passed through the presenter into the
     * model.
     */
    private Context context = this;
    private View statusView;
    private RelativeLayout backLayout;// 返回按钮
    private RelativeLayout incomeDetailLayout;// 收支明细
    private RelativeLayout inviteFriendLayout;// 邀请好友
    private RelativeLayout discountLayout;// 优惠券
    private RelativeLayout myGeneralizeLayout;// 我的推广
    private TextView balanceText;// 账户余额
    private TextView promptText;// 常见问题

    @Override
    public int intiLayout() {
        return R.layout.activity_my_purse;
    }

    @Override
    public void initView() {
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.setTransparentStatusBar(this);// 透明状态栏
        statusView = findViewById(R.id.view_my_purse_status);
        StatusBarUtil.addStatusBarView(this, statusView);// 添加状态栏填充布局
        backLayout = (RelativeLayout) findViewById(R.id.rl_my_purse_back);
        backLayout.setOnClickListener(this);
        incomeDetailLayout = (RelativeLayout) findViewById(R.id.rl_my_purse_income_detail);
        incomeDetailLayout.setOnClickListener(this);
        inviteFriendLayout = (RelativeLayout) findViewById(R.id.rl_my_purse_invite_friend);
        inviteFriendLayout.setOnClickListener(this);
        discountLayout = (RelativeLayout) findViewById(R.id.rl_my_purse_discount);
        discountLayout.setOnClickListener(this);
        myGeneralizeLayout = (RelativeLayout) findViewById(R.id.rl_my_purse_my_generalize);
        myGeneralizeLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_my_purse_balance_value);
        promptText = (TextView) findViewById(R.id.tv_my_purse_prompt);
        promptText.setOnClickListener(this);
        model = new MyPurseModelImpl();
        // The presenter is created here, so initData, onResume and onClick all depend on initView
        // having run first.
        presenter = new MyPursePresenterImpl(this, model, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 标记需要刷新时重新加载钱包数据
        if (TextUtils.equals(Prefs.getInstance(this).getString(
                "REFRESH_MY_PURSE", ""), "REFRESH_MY_PURSE")) {
            // The flag is cleared before loading, so one flag causes exactly one reload. Any other
            // stored value, including the empty default, skips the reload.
            Prefs.getInstance(this).putValue("REFRESH_MY_PURSE", "");
            presenter.loadMyPurse();
        }
    }

    @Override
    public void initData() {
        // This is the first load; after it, onResume reloads only when flagged.
        presenter.loadMyPurse();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_my_purse_back:// 返回按钮
                finish();
                break;
            case R.id.rl_my_purse_income_detail:// 收支明细
                intent = new Intent(this, WithdrawDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_purse_invite_friend:// 邀请好友
                // This does not open the share board directly. It fetches promotion data, and
                // showContinueGeneralize opens the board when that reply succeeds.
                presenter.loadContinueGeneralize();
                break;
            case R.id.rl_my_purse_discount:// 优惠券
                intent = new Intent(this, DiscountActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_purse_my_generalize:// 我的推广
                intent = new Intent(this, MyGeneralizeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_purse_prompt:// 常见问题
                intent = new Intent(this, PurseQuestionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void showNetFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void showNetError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    /**
     * 获取我的钱包
     *
     * @param bean 实体类
     */
    @Override
    public void showMyPurse(MyPueseBean bean) {
        // success 1 shows the balance; 0 shows the server message and closes the screen; any other
        // value leaves the screen unchanged.
        if (bean.getSuccess() == 1) {
            // Appending an empty string turns the value into text before it is passed to setText.
            balanceText.setText(bean.getData().getAccLast() + "");
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
            finish();
        }
    }

    /**
     * 获取可继续推广账号
     *
     * @param bean 返回的数据
     */
    @Override
    public void showContinueGeneralize(final ContinueGeneralizeBean bean) {
        // bean is final because the board callback reads its promotion URL later. With success 1
        // but null data nothing is shown, and with success 0 the server message is shown.
        if (bean.getSuccess() == 1) {
            if (bean.getData() != null) {
                // The board lists six targets, and the listener builds the shared link only once
                // the user picks one.
                new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN
                                , SHARE_MEDIA.WEIXIN_CIRCLE
                                , SHARE_MEDIA.QQ
                                , SHARE_MEDIA.QZONE
                                , SHARE_MEDIA.SMS
                                , SHARE_MEDIA.EMAIL)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Each pick builds a new web item from the promotion URL, with a
                                // title, a description and the app icon as thumbnail, then shares
                                // it to the chosen platform; outcomes go to shareListener.
                                UMWeb web = new UMWeb(bean.getData().getPromotionUrl());
                                web.setTitle(getString(R.string.invite_friend_title));
                                web.setDescription(getString(R.string.invite_friend_content));
                                web.setThumb(new UMImage(MyPurseActivity.this, R.drawable.icon_app));
                                new ShareAction(MyPurseActivity.this).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
                            }
                        }).open();
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    /**
     * 重新登录之后回调
     *
     * @param requestCode 之前请求码
     * @param bean        返回的数据
     */
    @Override
    public void onLoginResult(int requestCode, LoginInfoBean bean) {
        // With success 1 the new login is saved before reloading, so the repeated request goes out
        // after the login info is stored. With success 0 the message is shown, and other values do
        // nothing.
        if (bean.getLoginBean().getSuccess() == 1) {
            LoginManager manager = new LoginManager(this);
            manager.saveLoginInfo(bean);// 保存登录成功的信息
            // 根据请求码，再次请求数据
            if (requestCode == 10092) {
                // Only 10092 and 10097, the numbers the model's requests use, trigger a retry; any
                // other request code just keeps the saved login.
                presenter.loadMyPurse();
            } else if (requestCode == 10097) {
                presenter.loadContinueGeneralize();
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    /**
     * errorCode is the arg1 of a 599 message, and each call builds a new LoginSender.
     */
    @Override
    public void onStatusCode(int errorCode) {
        // 服务器返回错误码时创建登录请求
        presenter.createHelper().login(errorCode);
    }

    /**
     * This field is set when the activity is constructed, so it exists before any share started
     * from the board can report back.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UMImage image = new UMImage(MyPurseActivity.this, R.drawable.ic_delete);
                new ShareAction(MyPurseActivity.this).withText("hello").withMedia(image).share();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // This takes the part after the full-width colon up to the next space; for example, a
            // message "x：2008 y" gives "2008". If the message is null or has no such colon, an
            // exception is thrown, and the whole message is used instead.
            String code = throwable.getMessage();
            String errorCode;
            try {
                errorCode = code.split("：")[1].split(" ")[0];
            } catch (Exception e) {
                errorCode = throwable.getMessage();
            }
            // For code 2008, a platform-specific message is shown only for WEIXIN, WEIXIN_CIRCLE,
            // QQ and QZONE, and nothing is shown for other platforms. Any other code is shown as
            // its own text.
            if (TextUtils.equals(errorCode, "2008")) {
                if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ErrorToast.showError(MyPurseActivity.this, getString(R.string.weixin_uninstall));
                } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                    ErrorToast.showError(MyPurseActivity.this, getString(R.string.qq_uninstall));
                }
            } else {
                ErrorToast.showError(MyPurseActivity.this, errorCode);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancelled share is reported with a plain long Toast, not ErrorToast.
            Toast.makeText(MyPurseActivity.this, getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };
}
