/*
 * Shows the user's promotion balances and records, and lets them exchange into the wallet, view
 * the ranking or share a promotion link. initView wires the views and builds the presenter, and
 * initData requests the balances and records. Each result comes back through a GeneralizeView
 * method that fills the views or shows the server message. The deposit button opens the exchange
 * screen only when a usable amount above 0 is known, and a returned RESULT_OK reloads both data
 * sets. The continue button fetches a promotion URL and opens a share board. A session error
 * starts a login whose result resends the matching request.
 */
package com.telvonia.lfmf.activity.myGeneralizeDuct.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.GeneralizeRecordAdapter;
import com.telvonia.lfmf.activity.GeneralizeRankActivity;
import com.telvonia.lfmf.activity.PurseQuestionActivity;
import com.telvonia.lfmf.activity.againstPurseDuct.view.AgainstPurseActivity;
import com.telvonia.lfmf.activity.myGeneralizeDuct.model.GeneralizeModelImpl;
import com.telvonia.lfmf.activity.myGeneralizeDuct.presenter.GeneralizePresenterImpl;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.GeneralizeRecordBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyGeneralizeBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.ScrollListView;
import com.telvonia.lfmf.view.dialog.InfoDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 功能: 关于我的推广界面
 */

public class MyGeneralizeActivity extends BaseActivity implements
        View.OnClickListener, GeneralizeView {
    /**
     * Passed to the presenter and reused as the context for the record adapter and the info
     * dialog.
     */
    private Context context = this;
    private View statusView; // 通知栏填充
    private RelativeLayout backLayout;// 返回按钮
    private RelativeLayout questionLayout; // 常见问题
    private ScrollListView recordList; // 推广记录
    private TextView convertPriceText; // 钱包兑入
    private TextView accumulatePriceText; // 累计获益
    private TextView freezePriceText; // 冻结金额
    // 我要推广
    private ImageView depositButton; // 兑入钱包按钮
    private ImageView rankButton; // 推广排行
    private ImageView continueButton; // 继续带来赚赏金

    // 推广记录适配器
    private GeneralizeRecordAdapter recordAdapter;
    /**
     * The model gets its handler and context inside the presenter constructor, so it is created
     * first and handed over there.
     */
    private GeneralizeModelImpl model;
    private GeneralizePresenterImpl presenter;

    /**
     * Last balances response, read by the deposit button and the 10012 login retry; it stays null
     * until the first response arrives.
     */
    private MyGeneralizeBean generalizeBean;

    @Override
    public int intiLayout() {
        return R.layout.activity_my_generalize;
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        StatusBarUtil.applyStatusBarStyle(this);
        statusView = findViewById(R.id.view_my_generalize_status);
        StatusBarUtil.fitStatusView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_my_generalize_back);
        backLayout.setOnClickListener(this);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_my_generalize_question);
        questionLayout.setOnClickListener(this);

        // Gets its adapter only when records arrive in showRecords.
        recordList = (ScrollListView) findViewById(R.id.slv_my_genetal_item);

        // 我要推广
        depositButton = (ImageView) findViewById(R.id.iv_my_generalize_deposit_purse);
        depositButton.setOnClickListener(this);
        rankButton = (ImageView) findViewById(R.id.iv_my_generalize_generalize_rank);
        rankButton.setOnClickListener(this);
        continueButton = (ImageView) findViewById(R.id.iv_my_genetal_continue_generalize);
        continueButton.setOnClickListener(this);

        // 数据
        convertPriceText = (TextView) findViewById(R.id.tv_my_generalize_convert_price);
        accumulatePriceText = (TextView) findViewById(R.id.tv_my_generalize_accumulate_price);
        freezePriceText = (TextView) findViewById(R.id.tv_my_generalize_freeze_price);

        model = new GeneralizeModelImpl();
        // initData calls the presenter, so this must run first.
        presenter = new GeneralizePresenterImpl(this, model, context);
    }

    @Override
    public void initData() {
        // Both requests start together, and each result fills its own views when it arrives
        // through the handler.
        presenter.loadMyGeneralize();
        presenter.loadRecords();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_generalize_back:
                finish();
                break;
            case R.id.rl_my_generalize_question:
                startActivity(new Intent(this, PurseQuestionActivity.class));
                break;
            // 我要推广
            case R.id.iv_my_generalize_deposit_purse:
                // 兑入钱包,可兑入额度大于0则跳转兑入界面,否则提示
                if (generalizeBean != null && generalizeBean.getData() != null &&
                        !TextUtils.isEmpty(generalizeBean.getData().getUseAmount() + "")) {
                    // Only a positive usable amount opens the exchange screen, passing the usable
                    // and frozen amounts; for example 12.5 opens it and 0 shows the no-amount
                    // error. With no response yet, or a response with no data, the click does
                    // nothing.
                    if (generalizeBean.getData().getUseAmount() > 0) {
                        // Request code 10006 is the one onActivityResult checks before reloading.
                        startActivityForResult(new Intent(this, AgainstPurseActivity.class)
                                .putExtra("ACCOUNT", generalizeBean.getData().getUseAmount())
                                .putExtra("FREEZE_ACCOUNT", generalizeBean.getData().getFreezeAmount()), 10006);
                    } else {
                        ErrorToast.showError(this, getString(R.string.against_purse_no));
                    }
                }
                break;
            case R.id.iv_my_generalize_generalize_rank:
                startActivity(new Intent(this, GeneralizeRankActivity.class));

                break;
            // The result arrives in showShareBoard, which opens the share panel.
            case R.id.iv_my_genetal_continue_generalize:
                // 继续推广赚赏金
                presenter.loadContinue();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of the exchange screen, leaves the shown data
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            // Both requests are sent again so the balances and records show the result of the
            // exchange, and the wallet reloads its balance when it is shown again.
            if (requestCode == 10006) {
                Prefs.getInstance(this).putValue("REFRESH_MY_PURSE", "REFRESH_MY_PURSE");
                presenter.loadMyGeneralize();
                presenter.loadRecords();
            }
        }
    }

    @Override
    public void onNoNetwork() {
        ErrorToast.showError(this, getString(R.string.net_no));
    }

    @Override
    public void onNetFailure() {
        ErrorToast.showError(this, getString(R.string.net_failure));
    }

    @Override
    public void onNetError() {
        ErrorToast.showError(this, getString(R.string.net_error));
    }

    @Override
    public void showAgainstPurseResult(AgainstPurseBean bean) {
        // On success the wallet refresh flag is set and this screen closes; a success value of 0
        // shows the server message and keeps the screen open.
        if (bean.getSuccess() == 1) {
            Prefs.getInstance(this).putValue("REFRESH_MY_PURSE",
                    "REFRESH_MY_PURSE");

            SuccessToast.showSuccess(this, getString(R.string.against_purse_success));
            finish();
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void showMyGeneralize(MyGeneralizeBean bean) {
        // Stored before the success check, so a failed response also replaces the bean; the
        // deposit click therefore checks getData() != null.
        generalizeBean = bean;
        if (bean.getSuccess() == 1) {
            // 钱包兑入
            convertPriceText.setText(TextUtils.isEmpty(bean.getData().getAllCashAmount() + "") ? "0" : bean.getData().getUseAmount() + "");
            // 累计获益
            accumulatePriceText.setText(TextUtils.isEmpty(bean.getData().getUseAmount() + "") ? "0" : bean.getData().getAllCashAmount() + "");

            // 冻结金额
            freezePriceText.setText(TextUtils.isEmpty(bean.getData().getFreezeAmount() + "") ? "0" : bean.getData().getFreezeAmount() + "");
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void showRecords(final GeneralizeRecordBean bean) {
        if (bean.getSuccess() == 1) {
            // The adapter and listener are rebuilt on each successful load, so the click listener
            // reads the same bean the adapter shows.
            if (bean.getData() != null) {
                recordAdapter = new GeneralizeRecordAdapter(context, bean);
                recordList.setAdapter(recordAdapter);
                recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only records with status 2 open the info dialog; taps on other records
                        // do nothing.
                        if (bean.getData().get(i).getStatus() == 2) {
                            new InfoDialog(context).show();
                        }
                    }
                });
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    @Override
    public void showShareBoard(final ContinueGeneralizeBean bean) {
        if (bean.getSuccess() == 1) {
            if (bean.getData() != null) {
                // Six platforms are offered. The link is built only after one is picked, from the
                // promotionUrl of the bean captured here, with the invite title, description and
                // app icon. It is then shared to that platform, with shareListener reporting the
                // outcome.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                UMWeb web = new UMWeb(bean.getData().getPromotionUrl());
                                web.setTitle(getString(R.string.invite_friend_title));//标题
                                web.setDescription(getString(R.string.invite_friend_content));//描述
                                UMImage image = new UMImage(MyGeneralizeActivity.this, R.drawable.icon_app);
                                web.setThumb(image);
                                new ShareAction(MyGeneralizeActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener).share();
                            }
                        }).open();
            }
        } else if (bean.getSuccess() == 0) {
            ErrorToast.showError(this, bean.getMsg());
        }
    }

    /**
     * Reports share outcomes: success and cancel show toasts, and an error is mapped to a message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                UMImage image = new UMImage(MyGeneralizeActivity.this, R.drawable.ic_delete);
                new ShareAction(MyGeneralizeActivity.this).withText("hello").withMedia(image).share();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MyGeneralizeActivity.this, "分享成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.getMessage(); // 2008的 uninstall
            String errCode;
            try {
                // The code is the text after the first full-width colon up to the next space, so a
                // message of the form "X：2008 Y" gives 2008. A message without that colon, or a
                // null message, throws, and the whole message is used instead.
                errCode = t.getMessage().split("：")[1].split(" ")[0];
            } catch (Exception e) {
                errCode = t.getMessage();
            }
            // Code 2008 picks the not-installed message for the WEIXIN and QQ families and shows
            // nothing for any other platform; any other code is shown as it is.
            if (TextUtils.equals(errCode, "2008")) {
                if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ErrorToast.showError(MyGeneralizeActivity.this, getString(R.string.weixin_uninstall));
                } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                    ErrorToast.showError(MyGeneralizeActivity.this, getString(R.string.qq_uninstall));
                }
            } else {
                ErrorToast.showError(MyGeneralizeActivity.this, errCode);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyGeneralizeActivity.this, getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onLoginInfo(int loginTypes, LoginInfoBean bean) {
        // After a successful login the data is saved and the request whose code matches loginTypes
        // is sent again; any other code only saves.
        if (bean.getLoginBean().getSuccess() == 1) {
            new LoginManager(this).saveLoginInfo(bean);
            if (loginTypes == 10095) {
                // 我的推广
                presenter.loadMyGeneralize();
            } else if (loginTypes == 10097) {
                // 继续推广赚赏金
                presenter.loadContinue();
            } else if (loginTypes == 10096) {
                // 推广记录
                presenter.loadRecords();
            } else if (loginTypes == 10012) {
                // 兑入钱包
                if (generalizeBean != null &&
                        !TextUtils.isEmpty(generalizeBean.getData().getUseAmount() + "")) {
                    // Retries the exchange with the whole usable amount from the last balances
                    // response; nothing is sent when no response has been stored.
                    presenter.exchangeToPurse(generalizeBean.getData().getUseAmount());
                }
            }
        } else if (bean.getLoginBean().getSuccess() == 0) {
            // A success value of 0 shows the login message and resends nothing.
            ErrorToast.showError(this, bean.getLoginBean().getMsg());
        }
    }

    @Override
    public void onSessionError(int success) {
        // Starts a login through a new sender from the model, passing on the value the handler
        // received in arg1.
        presenter.getRequest().login(success);
    }
}
