/*
 * Lets the user share a promotion link, either as a web link card or as a QR code image, and opens
 * ReceiveAwardActivity from the earn button. Each share button records an analytics event, stores
 * shareType and requests ContinueGeneralizeBean data through CookieGetRequest. The reply arrives
 * on the handler as message 10097, and the stored shareType chooses shareWebLink or shareQrcode.
 * Message 599 makes LoginSender log in again; its 10009 reply saves the login and repeats the
 * request when arg1 is 10097. Both share paths show the progress bar and report to shareListener;
 * errors and onPause hide the bar.
 */
package com.telvonia.lfmf.activity.recommendAwardDuct;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.ReceiveAwardActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.zxing.util.QrCodeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class RecommendAwardActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    private final String TAG = "Fsh_M_RecommendAwardA---";
    private View statusView;
    private RelativeLayout backLayout, earnLayout;
    private Handler handler;
    private TextView qrcodeShareView, inviteShareView;
    private ProgressBar progressBar;

    private static final int INVITE_TYPE = 1;
    private static final int QRCODE_TYPE = 2;

    /**
     * Read when the 10097 reply arrives rather than when the button is tapped, so after two quick
     * taps both replies use the last choice.
     */
    private int shareType = INVITE_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_award);
        initHandler();
        initView();
    }

    private void initHandler() {
        // The handler is created in onCreate, so messages are delivered to handleMessage on the
        // main thread.
        handler = new Handler(this);
    }

    private void initView() {
        StatusBarUtil.setStatusBarTranslucent(this);
        StatusBarUtil.setStatusBarDarkText(this);
        statusView = findViewById(R.id.view_recommend_award_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_recommend_award_back);
        backLayout.setOnClickListener(this);
        earnLayout = (RelativeLayout) findViewById(R.id.rl_recommend_award_earn);
        earnLayout.setOnClickListener(this);
        qrcodeShareView = (TextView) findViewById(R.id.tv_recommend_award_share_qrcode);
        qrcodeShareView.setOnClickListener(this);
        inviteShareView = (TextView) findViewById(R.id.tv_recommend_award_share_invite);
        inviteShareView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_recommend_award_grass);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // arg1 holds the code of the request that needs a login; LoginSender receives it so
            // the 10009 reply can say which request to repeat.
            case 599:
                int ERROR_CODE_REQUEST = message.arg1;
                new LoginSender(RecommendAwardActivity.this, handler, TAG).login(ERROR_CODE_REQUEST);
                break;
            case 10009:
                int requestCode = message.arg1;
                LoginInfoBean Loadloginbean = (LoginInfoBean) message.obj;
                if (Loadloginbean.getLoginBean().getSuccess() == 1) {
                    LoginManager manager = new LoginManager(this);
                    manager.saveLoginInfo(Loadloginbean);
                    // Only a 10097 request is repeated after a successful login; other codes just
                    // save the login info.
                    if (requestCode == 10097) {
                        requestGeneralizeData();
                    }
                } else if (Loadloginbean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, Loadloginbean.getLoginBean().getMsg());
                }
                break;
            case 10097:
                ContinueGeneralizeBean generalizeBean = (ContinueGeneralizeBean) message.obj;
                if (generalizeBean.getSuccess() == 1) {
                    // Without data or a promotion URL, nothing is shared and no message appears.
                    if (generalizeBean.getData() != null && generalizeBean.getData().getPromotionUrl() != null) {
                        if (shareType == INVITE_TYPE) {
                            shareWebLink(generalizeBean.getData().getPromotionUrl());
                        } else if (shareType == QRCODE_TYPE) {
                            shareQrcode(generalizeBean.getData().getPromotionUrl());
                        }
                    }
                } else if (generalizeBean.getSuccess() == 0) {
                    ErrorToast.showError(this, generalizeBean.getMsg());
                }
                break;
            // The codes 1000001 to 1000003 each show their own network string resource.
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_recommend_award_back:
                finish();
                break;
            case R.id.rl_recommend_award_earn:
                Intent intent = new Intent(this, ReceiveAwardActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_recommend_award_share_invite:
                AnalyticsHelper.recordEvent(this, "invite_friend");
                shareType = INVITE_TYPE;
                requestGeneralizeData();
                break;
            case R.id.tv_recommend_award_share_qrcode:
                AnalyticsHelper.recordEvent(this, "share_qr_code");
                shareType = QRCODE_TYPE;
                requestGeneralizeData();
                break;
        }
    }

    /**
     * Shared by both share paths, so its error and cancel handling applies to web links and QR
     * codes alike.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UMImage image = new UMImage(RecommendAwardActivity.this, R.drawable.ic_delete);
                new ShareAction(RecommendAwardActivity.this).withText("hello").withMedia(image).share();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String message = t.getMessage();
            // The bar was shown when a platform was picked on the share board, so an error hides
            // it here.
            progressBar.setVisibility(View.GONE);
            String errorCode = null;
            try {
                // The code is the text after the first full-width colon, up to the next space; for
                // "x：2008 y" that gives "2008". When the message has no such colon, the indexing
                // throws and the whole message is used instead.
                errorCode = t.getMessage().split("：")[1].split(" ")[0];
            } catch (Exception e) {
                errorCode = t.getMessage();
            }
            // For code 2008, the two platform pairs get the weixin_uninstall or qq_uninstall
            // string, and any other platform gets no message.
            if (TextUtils.equals(errorCode, "2008")) {
                if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ErrorToast.showError(RecommendAwardActivity.this, getString(R.string.weixin_uninstall));
                } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                    ErrorToast.showError(RecommendAwardActivity.this, getString(R.string.qq_uninstall));
                }
            } else {
                // Any other code, or the full message when no code could be extracted, is shown as
                // it is.
                ErrorToast.showError(RecommendAwardActivity.this, errorCode);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling only shows a toast; the progress bar is left for onPause to hide.
            Toast.makeText(RecommendAwardActivity.this, getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };

    private void shareQrcode(final String url) {
        ShareAction action = new ShareAction(this);
        // Both share paths offer the same six platforms, and the callback runs once the user picks
        // one.
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                if (snsPlatform.mShowWord.equals(SHARE_MEDIA.WEIXIN)){
                    ErrorToast.showErrorLong(RecommendAwardActivity.this, "WEIXIN");
                }
                progressBar.setVisibility(View.VISIBLE);
                // Builds two 200 by 200 QR bitmaps encoding url; the first becomes the thumbnail
                // of the second, which is the image that gets shared.
                UMImage image = new UMImage(RecommendAwardActivity.this, QrCodeUtil.createQrCode(url, 200, 200));
                UMImage imageThump = new UMImage(RecommendAwardActivity.this, QrCodeUtil.createQrCode(url, 200, 200));
                imageThump.setThumb(image);
                new ShareAction(RecommendAwardActivity.this).withMedia(imageThump)
                        .setPlatform(shareMedia)
                        .setCallback(shareListener)
                        .share();
            }
        }).open();
    }

    private void requestGeneralizeData() {
        // 10097 is used both as the request code and as the message what value, so the reply
        // reaches the 10097 case and a login retry can repeat this request.
        new CookieGetRequest<>(this, handler, ServerConfig.GET_CONTINUE_GENERALIZE_DATA, 10097,
                10097, ContinueGeneralizeBean.class, TAG, "继续推广赚赏金").execute();
    }

    private void shareWebLink(final String url) {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                progressBar.setVisibility(View.VISIBLE);
                // The link is shared as a web card carrying the invite title, the description and
                // the app icon as thumbnail.
                UMWeb web = new UMWeb(url);
                web.setTitle(getString(R.string.invite_friend_title));//标题
                web.setDescription(getString(R.string.invite_friend_content));//描述
                web.setThumb(new UMImage(RecommendAwardActivity.this, R.drawable.icon_app));
                new ShareAction(RecommendAwardActivity.this).withMedia(web)
                        .setPlatform(shareMedia)
                        .setCallback(shareListener)
                        .share();
            }
        }).open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening a share target pauses this screen and onResult never hides the bar, so onPause
        // hides it and the bar is gone on return.
        progressBar.setVisibility(View.GONE);
    }
}
