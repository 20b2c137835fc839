/*
 * Builds the profile tab. onCreateView wires the views and requests the user's info. On success,
 * that info fills the avatar, nickname and mobile fields and is kept in mineInfo for the head
 * click. onResume reloads the info only when Prefs holds the REFRESH_MINE marker, and it clears
 * the marker first so the reload happens once. Every click needs a network connection and must
 * pass a fast-click filter before going to its screen; many targets receive ids and names read
 * from Prefs. The host activity must implement HostNavigator, which the no-device dialog uses to
 * switch tabs.
 */
package com.telvonia.lfmf.fragment.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.MyOrderActivity;
import com.telvonia.lfmf.activity.MyimpowerActivity;
import com.telvonia.lfmf.activity.UserActivity;
import com.telvonia.lfmf.activity.configDuct.view.ConfigActivity;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.activity.integralShopDuct.view.IntegralShopActivity;
import com.telvonia.lfmf.activity.myPurseDuct.view.MyPurseActivity;
import com.telvonia.lfmf.activity.recommendAwardDuct.RecommendAwardActivity;
import com.telvonia.lfmf.activity.sugFeedbackDuct.view.SugFeedbackDuctActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.listener.HostNavigator;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.mine.MineInfoBean;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.PlaceholderUtils;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 功能：我的页
 */

public class MineFragment extends Fragment implements View.OnClickListener {

    private final String logTag = "Fsh_M_MineFragment--";
    /**
     * pageName is both the analytics page key and the tag passed to NetGetHelper.
     */
    private final String pageName = "MineFragment";
    private View statusView;
    /**
     * Set in onAttach by casting the host activity. A host that does not implement HostNavigator
     * throws ClassCastException there.
     */
    private HostNavigator hostNavigator;
    private CircleImageView headImage;
    private TextView userNameText;
    private TextView userIdText;
    private RelativeLayout headLayout;
    private LinearLayout facilityLayout;
    private LinearLayout impowerLayout;
    private LinearLayout orderLayout;
    private LinearLayout purseLayout;
    private RelativeLayout recommendAwardLayout;
    private RelativeLayout integralShopLayout;
    private RelativeLayout systemConfigLayout;
    private RelativeLayout feedbackLayout;
    /**
     * mineInfo holds the latest user bean from a successful response. It is null before the first
     * response and after a response with no data; while it is null, clicking the head area does
     * nothing.
     */
    private com.telvonia.lfmf.nethelper.bean.mine.MineInfoBean mineInfo;
    private ProgressBar progressBar;
    /**
     * A new dialog is built on every showNoDeviceDialog call. Its listeners read this field, so
     * they dismiss the latest dialog.
     */
    private ConfirmDialog noDeviceDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostNavigator = (HostNavigator) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(v);
        loadUserInfo();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startPageView(getActivity(), pageName);
        // The default is "", so a missing key means no reload. The marker is reset before loading,
        // so later resumes skip the request until the marker is written again.
        if (TextUtils.equals(Prefs.getInstance(getActivity()).getString("REFRESH_MINE", ""), "REFRESH_MINE")) {
            Prefs.getInstance(getActivity()).putValue("REFRESH_MINE", "");
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        Type type = new TypeToken<NetResult<MineInfoBean>>() {
        }.getType();

        new NetGetHelper<MineInfoBean>(getActivity(),
                ServerConfig.GET_USER_INFO, params, type, pageName, "获取个人信息", new NetPostInterface<MineInfoBean>() {
            @Override
            public void success(NetResult<MineInfoBean> result) {
                // The result is stored even when it is null. A later load that returns no data
                // therefore also turns the head click into a no-op.
                mineInfo = result.getData();
                if (mineInfo == null) {
                    ErrorToast.showError(getActivity(), result.getMsg());
                } else {
                    if (!TextUtils.isEmpty(mineInfo.getPhoto())) {
                        try {
                            // The avatar URL is the configured image base, plus the photo path,
                            // plus a size suffix for a 109 by 109 image.
                            String url = String.valueOf(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()));
                            // Glide caches the image on disk and falls back to head_img if loading
                            // fails. Exceptions thrown while building the request are caught, and
                            // the current image stays.
                            Glide.with(getActivity())
                                    .load(url + mineInfo.getPhoto() + ImageSizeUtil.getSizeSuffix(getActivity(), 109, 109))
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.head_img)
                                    .into(headImage);
                        } catch (Exception e) {
                            // a failed avatar load is ignored
                        }
                    } else
                        headImage.setImageResource(R.drawable.head_img);

                    // An empty nickname shows the edit_nickname string in its place.
                    if (!TextUtils.isEmpty(mineInfo.getNickname()))
                        userNameText.setText(mineInfo.getNickname());
                    else
                        userNameText.setText(userNameText.getResources().getString(R.string.edit_nickname));

                    // With an empty mobile, userIdText keeps whatever it showed before.
                    if (!TextUtils.isEmpty(mineInfo.getMobile()))
                        userIdText.setText("ID:" + mineInfo.getMobile());
                }
            }

            @Override
            public void fail(String msg, int code) {
                // A failure only shows a toast; the views keep the values from any earlier load.
                ErrorToast.showError(getActivity(), msg);
            }
        }).execute();
    }

    private void initViews(View v) {
        // The window is made translucent before the status view is padded, so the padding fills
        // the area under the status bar.
        StatusBarUtil.setTranslucent(getActivity());
        statusView = v.findViewById(R.id.view_mine_status);
        StatusBarUtil.setStatusBarPadding(getActivity(), statusView);
        // The progress bar is shown when the integral shop opens and is hidden again in onPause.
        progressBar = (ProgressBar) v.findViewById(R.id.pb_mine_gress);
        headLayout = (RelativeLayout) v.findViewById(R.id.rl_mine_head);
        headLayout.setOnClickListener(this);
        facilityLayout = (LinearLayout) v.findViewById(R.id.ll_mine_my_facility);
        facilityLayout.setOnClickListener(this);
        impowerLayout = (LinearLayout) v.findViewById(R.id.ll_mine_my_impower);
        impowerLayout.setOnClickListener(this);
        orderLayout = (LinearLayout) v.findViewById(R.id.ll_mine_my_order);
        orderLayout.setOnClickListener(this);
        purseLayout = (LinearLayout) v.findViewById(R.id.ll_mine_my_purse);
        purseLayout.setOnClickListener(this);
        recommendAwardLayout = (RelativeLayout) v.findViewById(R.id.rl_mine_recommend_award);
        recommendAwardLayout.setOnClickListener(this);
        integralShopLayout = (RelativeLayout) v.findViewById(R.id.rl_mine_integral_shop);
        integralShopLayout.setOnClickListener(this);
        systemConfigLayout = (RelativeLayout) v.findViewById(R.id.rl_mine_system_config);
        systemConfigLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) v.findViewById(R.id.rl_mine_suggestion_feedback);
        feedbackLayout.setOnClickListener(this);
        headImage = (CircleImageView) v.findViewById(R.id.civ_mine_head);
        userNameText = (TextView) v.findViewById(R.id.tv_mine_user_name);
        userIdText = (TextView) v.findViewById(R.id.tv_mine_user_id);
    }

    @Override
    public void onClick(View v) {
        // When offline, clicks call PlaceholderUtils.init instead of navigating, and the
        // fast-click filter is skipped.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // A click that ClickUtil judges too fast is dropped before any screen opens.
            if (ClickUtil.isFastClick())
                return;
            switch (v.getId()) {
                //设备详情
                case R.id.ll_mine_my_facility:
                    AnalyticsHelper.recordEvent(getActivity(), "my_device");
                    // DEVICE_NUM defaults to -1. Only a stored count above 0 opens the device
                    // detail; 0 or a missing key shows the no-device dialog.
                    if (Prefs.getInstance(getActivity()).getInt("DEVICE_NUM", -1) > 0)
                        startActivity(new Intent(getActivity(), FacilityDetailActivity.class)
                                .putExtra("DEVICE_NAME",
                                        Prefs.getInstance(getActivity()).getString("DEVICE_NAME", null)));
                    else
                        showNoDeviceDialog();
                    break;
                case R.id.ll_mine_my_impower:
                    AnalyticsHelper.recordEvent(getActivity(), "my_impower");
                    // MID_NAME and MID come straight from Prefs and are null when those keys were
                    // never stored.
                    startActivity(new Intent(getActivity(), MyimpowerActivity.class)
                            .putExtra("MID_NAME", Prefs.getInstance(getActivity()).getString("MID_NAME", null))
                            .putExtra("MID", Prefs.getInstance(getActivity()).getString("MID", null)));
                    break;
                case R.id.ll_mine_my_order:
                    // The order tile records the event named "my_share".
                    AnalyticsHelper.recordEvent(getActivity(), "my_share");
                    startActivity(new Intent(getActivity(), MyOrderActivity.class)
                            .putExtra("MID_NAME", Prefs.getInstance(getActivity()).getString("MID_NAME", null))
                            .putExtra("MID", Prefs.getInstance(getActivity()).getString("MID", null)));
                    break;
                case R.id.ll_mine_my_purse:
                    // The purse and feedback tiles record no analytics event.
                    startActivity(new Intent(getActivity(), MyPurseActivity.class));
                    break;
                case R.id.rl_mine_head:
                    AnalyticsHelper.recordEvent(getActivity(), "user_info_editor");
                    // The head screen opens only after mineInfo has loaded. USER_PHOTO is the base
                    // URL plus the photo path without the size suffix used for the avatar, and it
                    // is "" when there is no photo.
                    if (mineInfo != null) {
                        Intent intent = new Intent(getActivity(), UserActivity.class);
                        if (mineInfo != null) {
                            if (mineInfo != null) {
                                if (!TextUtils.isEmpty(mineInfo.getPhoto())) {
                                    String url = String.valueOf(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()));
                                    intent.putExtra("USER_PHOTO", url + mineInfo.getPhoto());
                                } else
                                    intent.putExtra("USER_PHOTO", "");

                                if (!TextUtils.isEmpty(mineInfo.getNickname()))
                                    intent.putExtra("USER_NAME", mineInfo.getNickname());
                                else
                                    intent.putExtra("USER_NAME", "");

                                // Mobile and real-name status are passed as the bean holds them,
                                // with no empty check.
                                intent.putExtra("USER_PHONE", mineInfo.getMobile());
                                intent.putExtra("USER_STATUS", mineInfo.getRealnameStatus());
                            }
                        } else {
                            intent.putExtra("USER_PHOTO", "");
                            intent.putExtra("USER_NAME", "");
                            intent.putExtra("USER_PHONE", "");
                            intent.putExtra("USER_STATUS", -1);
                        }
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_mine_integral_shop:
                    AnalyticsHelper.recordEvent(getActivity(), "integral_shop");
                    // The progress bar stays visible until onPause, which runs when
                    // IntegralShopActivity covers this fragment.
                    progressBar.setVisibility(View.VISIBLE);
                    startActivity(new Intent(getActivity(), IntegralShopActivity.class));
                    break;
                case R.id.rl_mine_recommend_award:
                    AnalyticsHelper.recordEvent(getActivity(), "recommend_award");
                    startActivity(new Intent(getActivity(), RecommendAwardActivity.class));
                    break;
                case R.id.rl_mine_suggestion_feedback:
                    startActivity(new Intent(getActivity(), SugFeedbackDuctActivity.class));
                    break;
                case R.id.rl_mine_system_config:
                    AnalyticsHelper.recordEvent(getActivity(), "system_config");
                    startActivity(new Intent(getActivity(), ConfigActivity.class));
                    break;
            }
        } else PlaceholderUtils.init(getActivity());
    }

    private void showNoDeviceDialog() {
        // The dialog is centred using the activity's WindowManager. Its content and confirm text
        // are set after show().
        noDeviceDialog = new ConfirmDialog(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
        noDeviceDialog.show();
        noDeviceDialog.setContent(getString(R.string.tv_smart_home_device_no));
        noDeviceDialog.setConfirmText(getString(R.string.tv_go_apply));
        noDeviceDialog.setCancelListener(new Executable() {
            @Override
            public void exec(Object... args) {
                noDeviceDialog.dismiss();
            }
        });
        noDeviceDialog.setConfirmListener(new Executable() {
            @Override
            public void exec(Object... args) {
                // Confirming switches the host to the tab registered as "BlankFragment" before
                // dismissing the dialog.
                hostNavigator.switchFragment("BlankFragment");
                noDeviceDialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageView(getActivity(), pageName);
        // Hides the progress bar shown by the integral shop click, so it is gone when the user
        // returns.
        progressBar.setVisibility(View.GONE);
    }
}
