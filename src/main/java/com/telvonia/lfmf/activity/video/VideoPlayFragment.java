/*
 * Runs a screen that logs in, loads the user's devices, and shows the selected device's battery
 * level and detection history. It also plays the device's live video and opens its lock through a
 * slide control followed by status polling. loadDeviceInfo fills deviceList, then
 * selectDefaultDevice and showCurrentDevice copy the chosen device's codes into fields and into
 * Prefs under "MID" and "CAMERA_CODE", which loadHistory reads back. Player callbacks, the
 * control-hiding timer and lock polling all post to one Handler, which makes the view changes.
 * EventBus strings release the shared VideoPlayer and set needRefresh, so onResume reloads the
 * devices.
 */
package com.telvonia.lfmf.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvonia.lfmf.activity.video.push.RongMessageHandler;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.DeviceListAdapter;
import com.telvonia.lfmf.adapter.SmartDetectionAdapter;
import com.telvonia.lfmf.activity.ApplyActivity;
import com.telvonia.lfmf.activity.ContentActivity;
import com.telvonia.lfmf.activity.ImpowerActivity;
import com.telvonia.lfmf.activity.SelfStartingActivity;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.activity.historyDetectionDuct.view.HistoryDetectionActivity;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.activity.video.lock.SlideToggleView;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.DataSynEvent;
import com.telvonia.lfmf.camera.SetWorkWifiActivity;
import com.telvonia.lfmf.camera.util.DeviderUtil;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.guide.CircleHighlight;
import com.telvonia.lfmf.guide.DefaultGuideStyle;
import com.telvonia.lfmf.guide.GuideBottomTip;
import com.telvonia.lfmf.guide.GuideBuilder;
import com.telvonia.lfmf.guide.GuideCallbacks;
import com.telvonia.lfmf.nethelper.BackStageLoginHelper;
import com.telvonia.lfmf.nethelper.BackStageLoginListener;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoBean;
import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoListBean;
import com.telvonia.lfmf.nethelper.bean.device.MonitorHistoryBean;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockBean;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockStatusBean;
import com.telvonia.lfmf.nethelper.bean.device.SelfStartUpBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.AutoStartHelper;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.IndexMapper;
import com.telvonia.lfmf.util.LocationUtils;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.ViewLayoutUtil;
import com.telvonia.lfmf.util.tumbUtil.ImagePagerUtil;
import com.telvonia.lfmf.view.dialog.MessageDialog;
import com.telvonia.lfmf.view.dialog.PopMenuDialog;
import com.telvonia.lfmf.view.dialog.ProgressDialogHelper;
import com.telvonia.lfmf.view.dialog.SelfStartingDialog;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;
import com.telvonia.lfmf.zxing.activity.QrcodeCaptureActivity;
import com.google.gson.reflect.TypeToken;
import com.microembed.displaymodule.DisplayManagerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A Fragment that is its own click listener for the screen's controls and for device-list rows,
 * and its own PlayCallback for player results. The host must call setVideoLayoutListener before
 * any full-screen toggle runs, because those paths call the listener without a null check.
 */
public class VideoPlayFragment extends Fragment implements View.OnClickListener,PlayCallback {
    /**
     * Shared player taken from VideoPlayer.getInstance(). Every stop path calls release on it, and
     * a tap on the play icon initialises it again with the current device's codes.
     */
    private VideoPlayer player;
    private DisplayManagerView displayView;
    private ImageView beginPlayIcon, stopPlayIcon, loadingIcon, addIcon, batteryIcon, deviceListIcon;
    private LinearLayout recordingLayout, voiceLayout, takePhotoLayout, switchLayout, optionLayout, deviceListLayout;
    private LinearLayout noDataLayout;
    private ImageView recordingIcon, voiceIcon, switchIcon;
    private RelativeLayout settingLayout, unreadMsgLayout, playClickLayout;
    private RelativeLayout topLayout;
    private TextView authLockText, deviceNameText, setWifiText, historyDateText, batteryText, unreadMsgText;
    private ListView historyListView;
    /**
     * Host callback for full-screen changes and for the no-device reset. Only loadDeviceInfo
     * checks it for null.
     */
    private FullScreenListener videoLayoutListener;
    private boolean fullScreen = false;
    private AnimationDrawable loadingAnimation;
    private RefreshLayout refreshLayout;
    private String unusedText;
    /**
     * Handle returned by startLocalRecording and passed back unchanged to finishLocalRecording
     * when the same recording ends.
     */
    private Map recordParams;
    private SlideToggleView slideToggle;
    private String TAG = "VideoPlayFragment";
    private ProgressDialogHelper lockDialog;
    /**
     * Number of status polls made in the current unlock attempt. It is set to 0 when an attempt
     * starts and again by resetLockState, and the handler gives up once it passes 15.
     */
    private int lockRetryCount = 0;
    /**
     * Index into deviceList. It is set by selectDefaultDevice or by a tap on a device row, and it
     * is not reset when deviceList is replaced, so readers compare it with the list size first.
     */
    private int selectedDeviceIndex = 0;
    private List<DeviceInfoListBean> deviceList;
    /**
     * Device number and verify code from the most recent QR scan. They are cleared before each
     * parse and sent by checkDeviceStatus.
     */
    private String scanDeviceNumber = "", scanVerifyCode = "";
    /**
     * Captured in initViews while the screen is portrait. Full-screen mode passes them swapped to
     * size the video area for landscape.
     */
    private int screenWidth, screenHeight;
    private View rootView;
    /**
     * Non-null while a one-second hide of the stop icon is scheduled, which stops a second tap
     * from scheduling another timer.
     */
    private Timer hideControlsTimer;
    private boolean guideShown;
    private Dialog deviceListDialog;
    private int statusBarHeight;
    /**
     * Uptime of the last two taps on the video area, oldest first, used to detect a double tap.
     */
    long[] tapTimes = new long[2];
    private View statusView;
    /**
     * Backs historyAdapter. photoUrls is rebuilt from it after each load, so index i in both lists
     * refers to the same record.
     */
    private List<MonitorHistoryBean> historyList = new ArrayList<>();

    List<String> photoUrls = new ArrayList<>();
    private GuideBuilder playGuide, lockGuide, unlockGuide;
    /**
     * Set to true whenever the player is released by an event or when Wi-Fi setup is opened.
     * onResume reloads the devices while it is true, and both outcomes of loadDeviceInfo set it
     * back to false.
     */
    private boolean needRefresh = false;
    private Button noDataButton;
    private SmartDetectionAdapter historyAdapter;
    /**
     * One-based page number for loadHistory. Pull-to-refresh sets it to 1, load-more adds 1, and a
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    /**
     * Filled from the selected device by showCurrentDevice. It stays empty until the first device
     * load, so the player setup in initViews gets empty values.
     */
    private String cameraCode = "";
    private String devicePassword = "";
    private String deviceNumber = "";
    /**
     * Command id returned by the unlock request and queried by pollLockStatus. It is empty outside
     * an unlock attempt.
     */
    private String lockCommandId = "";

    /**
     * The order of steps matters here. EventBus registration pairs with the unregister in
     * onDestroyView. initViews must run before the message-handler binding, bindClicks and
     * initHistoryList, because they use the views it looks up. Loading starts only after the list
     * adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("VideoPlayFragment", "onCreateView:------>>>>>>>  ");
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        // While this activity is in front, the volume keys change the system stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        StatusBarUtil.setTranslucent(getActivity());
        statusView = rootView.findViewById(R.id.view_video_play_status);
        StatusBarUtil.setStatusBarPadding(getActivity(), statusView);
        // Kept so the device-list dialog can sit below the translucent status bar.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        // Cleared because checkNetworkAndLoad is about to load the devices anyway.
        needRefresh = false;
        initViews();
        // 融云消息：系统消息重新加载设备（MESSAGE_LOAD_DEVICE_INFO），呼叫推送交给 PushMessageHandler
        RongMessageHandler.getInstance().init(handler, getActivity()).bindUnreadCount(unreadMsgText).finish();
        bindClicks();
        initHistoryList();
        checkNetworkAndLoad();
        // Starts in portrait. The full-screen toggle switches to landscape and back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

    /**
     * Shows the unread count stored under "MESSAGE_COUNT", and a count of 0 hides the badge.
     * Because onPause posts "refresh", which sets needRefresh while a player exists, coming back
     * after a pause reloads the device list here.
     */
    @Override
    public void onResume() {
        super.onResume();
        int messgeCount = Prefs.getInstance(getActivity()).getValue("MESSAGE_COUNT", 0);
        Log.e(TAG, "onResume: count = " + messgeCount);
        if (messgeCount == 0) {
            unreadMsgText.setVisibility(View.GONE);
        } else {
            unreadMsgText.setVisibility(View.VISIBLE);
            unreadMsgText.setText("" + messgeCount);
        }
        Log.d("VideoPlayonResume", "onResume:------>>>>>>>  ");
        if (needRefresh) {
            Log.d(TAG, "onResume: --重新刷新设备-->");
            loadDeviceInfo();
        }
    }

    /**
     * Looks up every view, prepares the loading animation and the player, sizes the video area for
     * portrait, and wires the two history list gestures to loadHistory.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_video);
        displayView = rootView.findViewById(R.id.dmv_video_paly);                       //播放窗口

        slideToggle = rootView.findViewById(R.id.slideToggleView);

        settingLayout = rootView.findViewById(R.id.rl_video_play_set);
        topLayout = rootView.findViewById(R.id.rl_video_top);
        optionLayout = rootView.findViewById(R.id.ll_video_play_option);                //3个按钮的大布局
        playClickLayout = rootView.findViewById(R.id.rl_video_paly_click);

        recordingLayout = rootView.findViewById(R.id.ll_video_recording);               //录像按钮
        voiceLayout = rootView.findViewById(R.id.ll_video_voice);                       //通话按钮
        takePhotoLayout = rootView.findViewById(R.id.ll_video_take_photo);              //拍照按钮
        switchLayout = rootView.findViewById(R.id.ll_video_switch);                     //切换全屏

        noDataLayout = rootView.findViewById(R.id.ll_video_play_nodata);
        noDataButton = rootView.findViewById(R.id.bt_video_play_nodata);

        deviceListLayout = rootView.findViewById(R.id.ly_device_list);
        recordingIcon = rootView.findViewById(R.id.iv_video_recording);                 //录像图标
        voiceIcon = rootView.findViewById(R.id.iv_video_voice);                         //电话图标
        switchIcon = rootView.findViewById(R.id.iv_video_switch);                       //全屏切换图标
        beginPlayIcon = rootView.findViewById(R.id.iv_video_begin_play);                //播放
        beginPlayIcon.setVisibility(View.VISIBLE);
        stopPlayIcon = rootView.findViewById(R.id.iv_video_stop_play);                  //停止
        stopPlayIcon.setVisibility(View.GONE);
        loadingIcon = rootView.findViewById(R.id.iv_video_loading_play);                //加载状态
        addIcon = rootView.findViewById(R.id.iv_videp_play_add);

        batteryIcon = rootView.findViewById(R.id.iv_video_electric_quantity);           //电量图标
        batteryText = rootView.findViewById(R.id.tv_video_electric_quantity);           //电量百分比

        unreadMsgLayout = rootView.findViewById(R.id.rl_video_unread_msg);
        unreadMsgText = rootView.findViewById(R.id.tv_video_unread_msg);

        authLockText = rootView.findViewById(R.id.tv_video_anth_lock);
        deviceNameText = rootView.findViewById(R.id.tv_video_device_list);
        deviceListIcon = rootView.findViewById(R.id.iv_device_list);
        setWifiText = rootView.findViewById(R.id.tv_video_set_wifi);
        historyDateText = rootView.findViewById(R.id.tv_video_history_date_start);
        historyListView = rootView.findViewById(R.id.lv_video_history);
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.setImageResource(R.drawable.video_loading);
        // The cast requires R.drawable.video_loading to inflate as an AnimationDrawable, and it
        // throws otherwise.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        player = VideoPlayer.getInstance();
        // cameraCode and devicePassword are still empty at this point. The play button initialises
        // the player again with the selected device's values before it logs in.
        player.init(getActivity(), displayView, cameraCode, devicePassword);
        player.setCallback(this);
        //获取手机信息
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        //根据手机屏幕大小设置比例进行缩放
        ViewLayoutUtil.setLayoutSize(topLayout, screenWidth, (int) (DeviderUtil.div(screenHeight, 1318.0, 5) * 440.0));
        //历史列表页面
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more moves to the next page. loadHistory appends that page because
                // pageIndex is now above 1.
                pageIndex += 1;
                loadHistory();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1, so loadHistory replaces the list instead of
                // appending.
                pageIndex = 1;
                loadHistory();
            }
        });
        refreshLayout.setChildView(historyListView);
    }


    //侦测历史记录
    private void initHistoryList() {
        // The adapter shares historyList with this fragment, so loadHistory only needs to change
        // the list and notify the adapter.
        historyAdapter = new SmartDetectionAdapter(getActivity(), historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image pager at the tapped position. This relies on photoUrls being in
                // the same order as historyList.
                final ImagePagerUtil imagePagerUtil = new ImagePagerUtil(getActivity(), photoUrls, position);
                imagePagerUtil.setTitle("");
                imagePagerUtil.setSaveListener(new ImagePagerUtil.OnSaveImgListener() {
                    @Override
                    public void onSaveImg(int currentItem) {
                        imagePagerUtil.hideMenu();
                        // Clears Glide's memory cache first, so this load does not come from the
                        // memory cache.
                        Glide.get(getActivity()).clearMemory();
                        final String photoUrl = photoUrls.get(currentItem);
                        // asBitmap makes the target receive a Bitmap, which onResourceReady then
                        // casts.
                        Glide.with(getActivity()).load(photoUrl).asBitmap().into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation transition) {
                                saveBitmap((Bitmap) o, transition);
                            }

                            public void saveBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                // saveBitmapToAlbum closes the pager and shows the result, on
                                // failure as well as on success.
                                saveBitmapToAlbum(imagePagerUtil, bitmap);
                            }
                        });
                    }
                });
                imagePagerUtil.show();
            }
        });
    }


    //引导图
    private void initGuide() {
        // initGuide runs after every successful device load, so this flag is what keeps the guide
        // from showing again once it has been seen.
        guideShown = Prefs.getInstance(getActivity()).getBoolean("IS_SHOW_GUIDE_MAIN", false);
        if (!guideShown) {
            playGuide = new GuideBuilder(getActivity())
                    .anchor(getActivity().findViewById(R.id.ll_home_layout))
                    .addStep(R.id.dmv_video_paly, R.layout.guide_main_bottom_detection,
                            new CircleHighlight(-getActivity().getResources().getDimension(R.dimen.y133)),
                            new DefaultGuideStyle())
                    .setCancelable(false)
                    .build().setDismissListener(new GuideCallbacks.GuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flag is stored when the first step is dismissed, so leaving
                            // during a later step still counts the guide as seen.
                            Prefs.getInstance(getActivity()).putValue("IS_SHOW_GUIDE_MAIN", true);
                            playGuide.dismiss();
                            lockGuide = new GuideBuilder(getActivity())
                                    .anchor(getActivity().findViewById(R.id.ll_home_layout))
                                    .addStep(R.id.tv_video_anth_lock, R.layout.guide_main_bottom_lock,
                                            new CircleHighlight(getActivity().getResources().getDimension(R.dimen.x5)),
                                            new GuideBottomTip())
                                    .setCancelable(false)
                                    .build().setDismissListener(new GuideCallbacks.GuideDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            lockGuide.dismiss();
                                            unlockGuide = new GuideBuilder(getActivity())
                                                    .anchor(getActivity().findViewById(R.id.ll_home_layout))
                                                    .addStep(R.id.slideToggleView, R.layout.guide_main_bottom_unlock_impower,
                                                            new CircleHighlight(getActivity().getResources().getDimension(R.dimen.y15)),
                                                            new GuideBottomTip())
                                                    .setDismissListener(new GuideCallbacks.GuideDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            // The auto-start prompt appears only after the guide
                                                            // chain ends, which means only on a run that shows
                                                            // the guide.
                                                            checkSelfStarting();
                                                        }
                                                    });
                                            unlockGuide.show();
                                        }
                                    });
                            lockGuide.show();
                        }
                    });
            playGuide.show();
        }
    }

    //自启动引导弹窗
    private void checkSelfStarting() {
        if (Prefs.getInstance(getActivity()).getValue("AUTO_START", true)) {
            final SelfStartingDialog dialog = new SelfStartingDialog(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
            dialog.show();
            dialog.setContentText(getActivity().getResources().getString(R.string.tv_self_starting_content));
            dialog.setCancelText(getActivity().getResources().getString(R.string.tv_self_starting_see_course));
            dialog.setConfirmText(getActivity().getResources().getString(R.string.to_config));
            dialog.setCancelCallback(new Executable() {
                @Override
                public void exec(Object... args) {
                    // Trace: the first cancel press runs loadSelfStartInfo and, because the
                    // confirm text is not yet the close string, turns the cancel text into the
                    // close string. A second cancel press then dismisses the dialog.
                    if (TextUtils.equals(dialog.getCancelText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.dismiss();
                    } else {
                        loadSelfStartInfo();
                    }
                    // Only the first button pressed is turned into a close button. Once one button
                    // shows the close string, pressing the other one still runs its action but
                    // changes no text.
                    if (!TextUtils.equals(dialog.getConfirmText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.setCancelText(getActivity().getResources().getString(R.string.tv_self_starting_close));
                        Prefs.getInstance(getActivity()).putValue("AUTO_START", false);
                    }
                }
            });
            dialog.setConfirmCallback(new Executable() {
                @Override
                public void exec(Object... args) {
                    // Mirrors the cancel handler. The first confirm press opens the auto-start
                    // settings and turns the confirm text into the close string, unless cancel
                    // already became the close button.
                    if (TextUtils.equals(dialog.getConfirmText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.dismiss();
                    } else {
                        AutoStartHelper.openSetting(getActivity());
                    }
                    if (!TextUtils.equals(dialog.getCancelText(), getActivity().getResources().getString(R.string.tv_self_starting_close))) {
                        dialog.setConfirmText(getActivity().getResources().getString(R.string.tv_self_starting_close));
                        Prefs.getInstance(getActivity()).putValue("AUTO_START", false);
                    }
                }
            });
        }
    }

    private void bindClicks() {
        playGuideLayoutClicks();
        // A completed slide starts an unlock attempt.
        slideToggle.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            @Override
            public void onSlideOpen(SlideToggleView slideToggleView) {
                Log.d("SlideToggleView", "onSlideOpen: ");
                // Moves the toggle back to its start so it can be slid again while the request
                // runs.
                slideToggle.reset();
                showLockDialog();
                // Drops any pending poll and clears the command id and counter from an earlier
                // attempt before the new request, so an old poll cannot run during this attempt.
                handler.removeMessages(MESSAGE_GET_LOCK_STATUS_AGAIN);
                lockCommandId = "";
                lockRetryCount = 0;
                requestOpenLock();
            }

            @Override
            public void onSlide(SlideToggleView slideToggleView, int i, int i1, int i2) {

            }
        });
        noDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-data retry button repeats the network check and, when online, the login
                // and load.
                checkNetworkAndLoad();
            }
        });
    }

    /**
     * Routes every control to onClick, which dispatches on the view id.
     */
    private void playGuideLayoutClicks() {
        recordingLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        unreadMsgLayout.setOnClickListener(this);
        playClickLayout.setOnClickListener(this);
        beginPlayIcon.setOnClickListener(this);
        stopPlayIcon.setOnClickListener(this);
        authLockText.setOnClickListener(this);
        setWifiText.setOnClickListener(this);
        deviceListLayout.setOnClickListener(this);
        historyDateText.setOnClickListener(this);
    }


    /**
     * Shows the no-data layout when offline. When online it hides that layout and logs in before
     * loading the devices.
     */
    private void checkNetworkAndLoad() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            noDataLayout.setVisibility(View.GONE);
            loginThenLoad();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new progress dialog for each attempt. It cannot be cancelled, so it stays until
     * resetLockState or the "OPENED" path dismisses it.
     */
    private void showLockDialog() {
        lockDialog = new ProgressDialogHelper(getActivity(), getActivity().getWindowManager(), Gravity.CENTER);
        lockDialog.show();
        lockDialog.setPromptText(getString(R.string.open_lock_ing));
        lockDialog.setCancelable(false);
    }

    /**
     * Guarded, so it can run when no dialog exists or after the dialog has already closed.
     */
    private void dismissLockDialog() {
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
    }

    @Override
    public void onPlayReady() {
        // The player callback does not touch views. It posts to the handler, which switches the UI
        // 500 ms later.
        handler.sendEmptyMessageDelayed(MESSAGE_PLAY_READY, 500);
    }

    @Override
    public void onPlayError(int errorCode, String reason) {
        Log.d("VideoPlayFragment", "playSuccess: 加载视频失败-->" + errorCode + "---" + reason);
        // On error the handler stops the spinner and shows the play icon again, so the user can
        // retry.
        handler.sendEmptyMessage(MESSAGE_PLAY_ERROR);
    }


    /**
     * Message codes that the handler dispatches on. They only need to be distinct from one
     * another.
     */
    private static final int MESSAGE_PLAY_READY = 200;
    private static final int MESSAGE_PLAY_ERROR = 202;
    private static final int MESSAGE_PLAY_STOP = 300;
    private static final int MESSAGE_GET_LOCK_STATUS_AGAIN = 10042;
    private static final int MESSAGE_LOAD_DEVICE_INFO = 10110;
    private static final int MESSAGE_PLAY_CONTROLS_DISSMISS = 331;

    /**
     * Created with the no-argument constructor, so messages run on the thread that created this
     * fragment. That is where the player, timer and lock-poll results make their view changes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_PLAY_READY:
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    playClickLayout.setBackground(null);
                    // mutate gives this view its own copy of the drawable state, so the alpha
                    // change does not reach other users of the same drawable. A value of 2 out of
                    // 255 is almost transparent.
                    optionLayout.getBackground().mutate().setAlpha(2);
                    beginPlayIcon.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.GONE);
                    PlayUtils.getInstance().destroyMedia();
                    break;
                case MESSAGE_PLAY_ERROR:
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    loadingIcon.setVisibility(View.GONE);
                    beginPlayIcon.setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_PLAY_STOP:
                    if (player != null) {
                        player.release();
                        Log.e("VideoPlay", "300=====300: 退出视频");
                        beginPlayIcon.setVisibility(View.VISIBLE);
                        if (loadingAnimation != null) {
                            loadingAnimation.stop();
                        }
                        loadingIcon.setVisibility(View.GONE);
                    }
                    break;

                case MESSAGE_PLAY_CONTROLS_DISSMISS:
                    stopPlayIcon.setVisibility(View.GONE);
                    // Clearing the field lets the next single tap schedule a new hide.
                    hideControlsTimer = null;
                    break;
                case MESSAGE_GET_LOCK_STATUS_AGAIN:
                    // pollLockStatus adds 1 before each request. Polls 1 through 16 run, and when
                    // the 16th still reports a pending state, this check sees 16, which is above
                    // 15, and ends the attempt. That makes up to 16 status requests, each followed
                    // by a one-second wait.
                    if (lockRetryCount > 15) {
                        ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                        resetLockState();
                    } else {
                        pollLockStatus();
                    }
                    break;
                case MESSAGE_LOAD_DEVICE_INFO:
                    loadDeviceInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With no network every click is refused, including the ones that do not use the network, such
     * as the device list and the history screen.
     */
    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Log.d(TAG, "onClick: 没有网络不能点击播放");
            ErrorToast.showError(getActivity(), getResources().getString(R.string.net_no));
            return;
        } else {
            switch (v.getId()) {
                case R.id.ll_device_list_item:
                    // The row's tag must be an Integer index, which the cast unboxes. A tag beyond
                    // the list only closes the dialog.
                    int tag = (int) v.getTag();
                    if (tag < deviceList.size()) {
                        // Stops the current stream before switching. The new device plays only
                        // after the next tap on the play icon.
                        player.release();
                        Log.e("VideoPlay", "ll_device_list_item=====ll_device_list_item: 退出视频");
                        beginPlayIcon.setVisibility(View.VISIBLE);
                        loadingIcon.setVisibility(View.GONE);
                        playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                        selectedDeviceIndex = tag;
                        DeviceInfoListBean deviceInfoListBean = deviceList.get(selectedDeviceIndex);
                        // showCurrentDevice must come before loadHistory, because loadHistory
                        // reads the cameraCode and the "MID" value that it updates.
                        showCurrentDevice();
                        pageIndex = 1;
                        loadHistory();
                        deviceNameText.setText(deviceInfoListBean.getDeviceAlias());
                        Log.d(TAG, "onClick: ---设备点击选择了--》" + cameraCode + "-----devicePwd------" + devicePassword);
                    }
                    deviceListDialog.dismiss();
                    break;
                case R.id.iv_video_begin_play:
                    if (deviceList != null && selectedDeviceIndex < deviceList.size()) {
                        int initWifiStatus = deviceList.get(selectedDeviceIndex).getWifiInitStatus();
                        // A Wi-Fi init status of 0 sends the user to Wi-Fi setup instead of
                        // starting playback.
                        if (initWifiStatus == 0) {
                            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                checkWifiPermission();
                            } else {
                                ErrorToast.showError(getActivity(), getResources().getString(R.string.net_no));
                            }
                        } else {
                            beginPlayIcon.setVisibility(View.GONE);
                            loadingIcon.setVisibility(View.VISIBLE);
                            loadingAnimation.start();
                            // The player is released and then initialised again with the selected
                            // device's codes. Login results come back through onPlayReady or
                            // onPlayError.
                            player.release();
                            Log.e("VideoPlay", "iv_video_begin_play=====iv_video_begin_play: 退出视频");
                            player.init(getActivity(), displayView, cameraCode, devicePassword);
                            player.setCallback(this);
                            player.cameraViewerLogin();
                        }
                    }
                    break;
                case R.id.iv_video_stop_play:
                    stopPlayIcon.setVisibility(View.GONE);
                    playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                    // With ThreadMode.MAIN and a post from the main thread, EventBus delivers this
                    // right away to this fragment's own onEventMessage. That method releases the
                    // player, and it still sees the talk icon selected, so it also stops talk. The
                    // icons are cleared only afterwards.
                    EventBus.getDefault().post("VidePlay");
                    beginPlayIcon.setVisibility(View.VISIBLE);
                    recordingIcon.setSelected(false);
                    voiceIcon.setSelected(false);
                    break;
                case R.id.ll_video_recording:
                    // The icon's selected state tracks whether a local recording is running. The
                    // first tap starts one and the second finishes it with the same recordParams.
                    if (player.isVideoReady()) {
                        if (recordingIcon.isSelected()) {
                            recordingIcon.setSelected(false);
                            player.finishLocalRecording(recordParams);
                        } else {
                            recordingIcon.setSelected(true);
                            // Uses the display size at the time of the call, which is the
                            // landscape size when in full screen.
                            recordParams = player.startLocalRecording(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                        }
                    } else {
                        AlertUtil.show(getActivity(), getResources().getString(R.string.tv_camera_viewer_unplay_video));
                    }
                    break;
                case R.id.ll_video_voice:
                    // The selected state of the talk icon tracks whether device recording has been
                    // started.
                    if (player.isVideoReady()) {
                        if (voiceIcon.isSelected()) {
                            voiceIcon.setSelected(false);
                            player.stopDeviceRecord();
                        } else {
                            voiceIcon.setSelected(true);
                            player.startDeviceRecord();
                        }
                    } else {
                        AlertUtil.show(getActivity(), getResources().getString(R.string.tv_camera_viewer_unplay_talk));
                    }
                    break;
                case R.id.ll_video_take_photo:
                    if (player.isVideoReady()) {
                        player.takePhoto();
                    } else {
                        AlertUtil.show(getActivity(), getResources().getString(R.string.tv_camera_viewer_unplay_take_photo));
                    }
                    break;
                case R.id.ll_video_switch:
                    if (player.isVideoReady()) {
                        // The exit branch runs the same steps as exitFullScreen.
                        if (switchIcon.isSelected()) {
                            videoLayoutListener.onFullScreenChanged(false);
                            fullScreen = false;
                            WindowUtil.exitFullScreen(getActivity());
                            settingLayout.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.VISIBLE);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ViewLayoutUtil.setLayoutSize(topLayout, screenWidth, (int) (DeviderUtil.div(screenHeight, 1318.0, 5) * 440.0));
                            switchIcon.setSelected(false);
                        } else {
                            fullScreen = true;
                            settingLayout.setVisibility(View.GONE);
                            statusView.setVisibility(View.GONE);
                            videoLayoutListener.onFullScreenChanged(true);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            WindowUtil.enterFullScreen(getActivity());
                            // Landscape uses the swapped portrait size. A 1080×1920 portrait
                            // capture becomes an area 1920 wide and 1080 high.
                            ViewLayoutUtil.setLayoutSize(topLayout, screenHeight, screenWidth);
                            switchIcon.setSelected(true);
                        }
                    } else {
                        AlertUtil.show(getActivity(), getResources().getString(R.string.tv_camera_viewer_unplay_full));
                    }
                    break;
                case R.id.rl_video_paly_click:
                    // Taps count only while video is shown, that is, while the play icon is
                    // hidden.
                    if (beginPlayIcon.getVisibility() == View.GONE) {
                        // Shifts the older tap into slot 0 and records this tap in slot 1. With
                        // taps at 1000 and 1300 ms, 1000 ≥ 1300 − 500, so the tap is a double tap
                        // and stops playback.
                        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                        if (tapTimes[0] >= (tapTimes[tapTimes.length - 1] - 500)) {
                            playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                            EventBus.getDefault().post("VidePlay");
                            stopPlayIcon.setVisibility(View.GONE);
                            beginPlayIcon.setVisibility(View.VISIBLE);
                            recordingIcon.setSelected(false);
                            voiceIcon.setSelected(false);
                            Log.d(TAG, "onClick: 视频暂停了");
                        } else {
                            // A single tap shows the stop icon and schedules a hide after 1000 ms
                            // through a Timer. The Timer thread only posts a message, because
                            // views change on the handler's thread.
                            if (stopPlayIcon.getVisibility() == View.GONE) {
                                stopPlayIcon.setVisibility(View.VISIBLE);
                                if (hideControlsTimer == null) {
                                    hideControlsTimer = new Timer();
                                    hideControlsTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = Message.obtain();
                                            message.what = MESSAGE_PLAY_CONTROLS_DISSMISS;
                                            handler.sendMessage(message);
                                        }
                                    }, 1000);
                                }
                            } else if (stopPlayIcon.getVisibility() == View.VISIBLE) {
                                hideControlsTimer = null;
                                stopPlayIcon.setVisibility(View.GONE);
                            }
                        }
                        Log.d(TAG, "onClick: 视频外部点击");
                    }
                    break;
                case R.id.iv_videp_play_add:

                    AnalyticsHelper.recordEvent(getActivity(), "add_popopwindows");
                    showAddPopup();
                    break;
                case R.id.rl_video_unread_msg:
                    startActivity(new Intent(getActivity(), ContentActivity.class));
                    break;
                case R.id.tv_video_anth_lock:
                    // Opens the authorisation screen for a common user of the device stored under
                    // "MID", which is the selected device written by showCurrentDevice.
                    startActivity(new Intent(getActivity(), ImpowerActivity.class).putExtra("ADD_USER_TYPE", "ADD_COMMON_USER").putExtra("MID", Prefs.getInstance(getActivity()).getString("MID", null)));
                    break;
                case R.id.tv_video_set_wifi:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        checkWifiPermission();
                    } else {
                        ErrorToast.showError(getActivity(), getResources().getString(R.string.net_no));
                    }
                    break;
                case R.id.ly_device_list:
                    showDeviceListDialog();
                    break;
                case R.id.tv_video_history_date_start:
                    // The history screen gets the selected device's camera code.
                    startActivity(new Intent(getActivity(), HistoryDetectionActivity.class).putExtra("CAMERA_CODE", cameraCode));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On API 23 and above, Wi-Fi setup needs fine location granted at runtime. The answer arrives
     * in onRequestPermissionsResult under REQUEST_PERMISSION, which then calls openWifiSetting.
     */
    private void checkWifiPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
            } else {
                openWifiSetting();
            }
        } else {
            openWifiSetting();
        }
    }

    /**
     * Stops playback and marks the devices for reload on return, because setup can change the
     * device's Wi-Fi state.
     */
    private void openWifiSetting() {
        player.release();
        Log.e("VideoPlay", "isSetWorkWifi=====isSetWorkWifi: 退出视频");
        beginPlayIcon.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        stopPlayIcon.setVisibility(View.GONE);
        playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
        needRefresh = true;
        // With location services off, a dialog opens the location settings instead.
        // onActivityResult has no case for 1010, so the user starts Wi-Fi setup again after
        // turning location on.
        if (LocationUtils.isLocationEnabled(getActivity())) {
            startActivity(new Intent(getActivity(), SetWorkWifiActivity.class)
                    .putExtra("DEVICE_CODE", this.deviceNumber)
                    .putExtra("CAMERA_CODE", cameraCode)
                    .putExtra("CAMERA_PED", devicePassword));
        } else {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitle(getString(R.string.prompt_title));
            messageDialog.setMessage(getString(R.string.location_sevice));
            messageDialog.setConfirmListener(new Executable() {
                @Override
                public void exec(Object... args) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1010);
                }
            });
            messageDialog.show();
        }
    }

    private void showAddPopup() {
        // The popup passes the clicked row's View as args[0], and its id selects the action.
        new PopMenuDialog(getActivity(), new Executable() {
            @Override
            public void exec(Object... args) {
                switch (((View) args[0]).getId()) {
                    case R.id.ll_dialog_pop_bind_device:
                        checkCameraPermission();
                        break;
                    case R.id.ll_dialog_pop_use_record:
                        // If deviceList has never loaded, it is still null here, and the prompt is
                        // shown instead.
                        if (deviceList != null && selectedDeviceIndex < deviceList.size()) {
                            startActivity(new Intent(getActivity(), OpenLockRecordActivity.class)
                                    .putExtra("MID", deviceList.get(selectedDeviceIndex).getId()));
                        } else {
                            ErrorToast.showError(getActivity(), getString(R.string.device_apply_look_record_prompt));
                        }
                        break;
                    case R.id.ll_dialog_pop_func_config:
                        openFacilityDetail();
                        break;
                    case R.id.ll_dialog_pop_add_family:
                        startActivity(new Intent(getActivity(), ImpowerActivity.class)
                                .putExtra("ADD_USER_TYPE", "ADD_FAMILY_USER_HOME")
                                .putExtra("MID", Prefs.getInstance(getActivity()).getString("MID", null)));
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Stores the selected device's id and sensor code under "MID" and "CAMERA_CODE" before opening
     * the detail screen. It does nothing when no device is loaded or when the id is null.
     */
    private void openFacilityDetail() {
        if (deviceList != null && selectedDeviceIndex < deviceList.size()) {
            DeviceInfoListBean currentDevice = deviceList.get(selectedDeviceIndex);
            String deviceId = currentDevice.getId();
            if (deviceId != null) {
                Prefs.getInstance(getActivity()).putValue("MID", deviceId);
                Prefs.getInstance(getActivity()).putValue("CAMERA_CODE", currentDevice.getSensorCode());
                startActivity(new Intent(getActivity(), FacilityDetailActivity.class)
                        .putExtra("currentDetail", true));
            }
        }
    }

    /**
     * Same permission pattern as the Wi-Fi check, but for the camera. The result arrives under
     * REQUEST_CAMAER and then starts the scan.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMAER);
            } else {
                startQrScan();
            }
        } else {
            startQrScan();
        }
    }

    private final static int REQUEST_CAMAER = 1007;

    /**
     * Request code 10017 is the only one onActivityResult handles. The binding check later runs
     * only if the result also carries DEVICE_TYPE "DEVICE_BIND".
     */
    private void startQrScan() {
        Intent intent = new Intent(getActivity(), QrcodeCaptureActivity.class);
        intent.putExtra("SCAN_TYPE", "QR_CODE");
        intent.putExtra("DEVICE_TYPE", "DEVICE_BIND");
        startActivityForResult(intent, 10017);
    }

    /**
     * Rounds to the nearest pixel for positive values. 10 dp at a density of 2.625 gives 26.25 +
     * 0.5 = 26.75, which becomes 26.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setVideoLayoutListener(FullScreenListener videoLayoutListener) {
        this.videoLayoutListener = videoLayoutListener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Public way back from full screen. It needs videoLayoutListener to be set, and it restores
     * the status view, the settings bar and the portrait sizing of the video area.
     */
    public void exitFullScreen() {
        videoLayoutListener.onFullScreenChanged(false);
        fullScreen = false;
        WindowUtil.exitFullScreen(getActivity());
        settingLayout.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);

        ViewLayoutUtil.setLayoutSize(topLayout, screenWidth, (int) (DeviderUtil.div(screenHeight, 1318.0, 5) * 440.0));
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        switchIcon.setSelected(false);
    }

    /**
     * Handles three strings on the main thread. "VidePlay" stops playback fully, "refresh" only
     * releases the player, and "refreshInfo" releases it and reloads the devices at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String msg) {
        if ("VidePlay".equals(msg)) {
            if (player != null) {
                Log.d("push_video", "getEventBus:-VideoFragment接收---> " + msg);
                player.release();
                Log.e("VideoPlay", "push_video=====push_video: 退出视频");
                beginPlayIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                stopPlayIcon.setVisibility(View.GONE);
                needRefresh = true;
                // Stops device talk if it is on, so talk does not outlive the stream.
                if (voiceIcon.isSelected()) {
                    voiceIcon.setSelected(false);
                    player.stopDeviceRecord();
                }
                // Leaves full screen if it is active, with the same steps as exitFullScreen.
                if (switchIcon.isSelected()) {
                    videoLayoutListener.onFullScreenChanged(false);
                    fullScreen = false;
                    WindowUtil.exitFullScreen(getActivity());
                    settingLayout.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewLayoutUtil.setLayoutSize(topLayout, screenWidth, (int) (DeviderUtil.div(screenHeight, 1318.0, 5) * 440.0));
                    switchIcon.setSelected(false);
                }
            }
        } else if ("refresh".equals(msg)) {
            Log.d("push_video", "getEventBus:-VideoFragment接收refresh---> " + msg);
            if (player != null) {
                player.release();
                Log.e("VideoPlay", "refresh=====refresh: 退出视频");
                beginPlayIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                stopPlayIcon.setVisibility(View.GONE);
                playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                needRefresh = true;
            }

        } else if ("refreshInfo".equals(msg)) {
            if (player != null) {
                player.release();
                Log.e("VideoPlay", "refreshInfo=====refreshInfo: 退出视频");
                beginPlayIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                stopPlayIcon.setVisibility(View.GONE);
                playClickLayout.setBackgroundColor(Color.parseColor("#000000"));
                needRefresh = true;
            }
            // Reloads the devices immediately, even when no player is set.
            loadDeviceInfo();
        }
    }

    /**
     * Keeps the unread badge in step with "messageCount" events. A count of 0 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSynEvent dataSynEvent) {
        Log.e(TAG, "getEventBus: data = " + dataSynEvent.toString());
        if ("messageCount".equals(dataSynEvent.getCode())) {
            if (dataSynEvent.getCount() == 0) {
                unreadMsgText.setVisibility(View.GONE);
            } else {
                unreadMsgText.setVisibility(View.VISIBLE);
                unreadMsgText.setText("" + dataSynEvent.getCount());
            }
        }


    }

    private final static int REQUEST_PERMISSION = 10113;

    /**
     * removeCallbacksAndMessages(null) drops every pending message, including a lock poll and a
     * delayed play-ready, so none of them reach views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        lockRetryCount = 0;
        lockCommandId = "";
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Each request asks for a single permission, so only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                openWifiSetting();
            } else {
                Toast.makeText(getActivity(), "读写内存卡权限授权将不能使用以下功能", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMAER) {
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                // 申请成功，可以扫码
                startQrScan();
            } else {
                ErrorToast.showError(getActivity(), getString(R.string.scan_qrcode_permission));
            }
        }
    }

    /**
     * Handles only RESULT_OK with request code 10017. The scan result must contain "wx/wxcode?m=",
     * and its query pairs give the device number and verify code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        // Any exception, such as missing data, no "SCAN_RESULT" extra, or a pair without a value,
        // ends in the same not-found toast.
        try {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 10017:
                        String QRcode = data.getStringExtra("SCAN_RESULT");
                        if (QRcode.contains("wx/wxcode?m=")) {
                            scanDeviceNumber = "";
                            scanVerifyCode = "";
                            Map<String, String> map = new HashMap<>();
                            // Splits at the first '?' and then on '&'. For example,
                            // "…wx/wxcode?m=A1&v=77" gives the map {m=A1, v=77}.
                            String[] content = QRcode.split("\\?")[1].split("&");
                            for (int i = 0; i < content.length; i++) {
                                String key_value = content[i];
                                String key = key_value.split("=")[0]; //Key
                                String value = key_value.split("=")[1];//value
                                if (key != null && value != null) {
                                    map.put(key, value);
                                }
                            }
                            // A scan with only one pair carries no verify code, so an empty one is
                            // sent.
                            if (map.size() == 1) {
                                scanDeviceNumber = map.get("m");            //设备ID
                                scanVerifyCode = "";                    //验证码
                            } else {
                                scanDeviceNumber = map.get("m");            //设备ID
                                scanVerifyCode = map.get("v");                //验证码
                            }
                            if (TextUtils.equals(data.getStringExtra("DEVICE_TYPE"), "DEVICE_BIND")) {
                                checkDeviceStatus();
                            }
                        } else {
                            ErrorToast.showError(activity, "设备不存在");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorToast.showError(getActivity(), "设备不存在");
        }
    }

    //设备列表展示
    private void showDeviceListDialog() {
        deviceListDialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_list, null);
        initDeviceList(view);
        deviceListDialog.setContentView(view);
        Window dialogWindow = deviceListDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With top gravity, y moves the dialog down by the status-bar height so it is not hidden
        // under the translucent bar.
        lp.y = statusBarHeight; //需要设置的状态栏高度
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        deviceListDialog.show();

    }

    private void initDeviceList(View view) {
        RecyclerView deviceRecyclerView = view.findViewById(R.id.rv_device_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //竖直
        deviceRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as the row click listener, so row taps arrive in onClick
        // as ll_device_list_item along with the current selection.
        DeviceListAdapter deviceAdapter = new DeviceListAdapter(deviceList, getActivity(), selectedDeviceIndex, this);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the bitmap as a JPEG into DCIM on external storage, registers it with the gallery,
     * closes the pager and shows the path. A failed file write closes the pager and shows an error
     * instead.
     */
    public void saveBitmapToAlbum(ImagePagerUtil imagePagerUtil, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "/DCIM");
        // mkdir creates only the DCIM folder itself, not any missing parent folders.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name gives each save a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imagePagerUtil.close();
            ErrorToast.showError(getActivity(), "保存图片失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            imagePagerUtil.close();
            ErrorToast.showError(getActivity(), "保存图片失败");
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // Inserts a copy into MediaStore and then broadcasts a scan of the file, so it shows
            // in the gallery. The success toast is shown only after the write above succeeded.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        imagePagerUtil.close();
        SuccessToast.showSuccess(getActivity(), getResources().getString(R.string.save_img_prompt) + file.getAbsolutePath());
    }

    //用户登录
    private void loginThenLoad() {
        new BackStageLoginHelper(getActivity(), new BackStageLoginListener() {
            @Override
            public void loginSuccess() {
                Log.d(TAG, "loginSuccess: -->用户登录成功");
                loadDeviceInfo();
            }

            @Override
            public void loginFail() {
                Log.d(TAG, "loginFail: 用户登录失败");
            }
        }).execute();
    }


    //获取设备信息
    private void loadDeviceInfo() {
        // A missing or empty "MID" is sent as an empty string.
        String mId = TextUtils.isEmpty(Prefs.getInstance(getActivity()).getString("MID", null)) ? "" : Prefs.getInstance(getActivity()).getString("MID", null);
        Log.d(TAG, "getDeviceInfo: 获取设备信息参数mId--->" + mId);
        Map<String, String> maps = new HashMap<>();
        maps.put("mId", mId);
        // The anonymous TypeToken subclass keeps the generic type so the response can be parsed
        // into NetResult<DeviceInfoBean>.
        Type type = new TypeToken<NetResult<DeviceInfoBean>>() {
        }.getType();
        NetGetHelper helper = new NetGetHelper<>(getActivity(), ServerConfig.GET_INDEX_DEVICE, maps, type, "VideoPlayFragment", "获取设备信息失败", new NetPostInterface<DeviceInfoBean>() {
            @Override
            public void success(NetResult<DeviceInfoBean> data) {
                // Cleared on success and on failure, so onResume does not keep retrying.
                needRefresh = false;
                Log.d(TAG, "success: 获取设备信息成功->" + String.valueOf(data.getData()));
                final Activity activity = getActivity();
                // A null result or an empty device list marks the account as having no devices in
                // Prefs and asks the host to reset.
                if (data.getData() == null || data.getData().getDevices() == null || data.getData().getDevices().size() == 0) {
                    Prefs.getInstance(activity).putValue("LOGIN_STATUS", "FALICITY_NO");
                    Prefs.getInstance(activity).putValue("DEVICE_NUM", 0);
                    if (videoLayoutListener != null) {
                        videoLayoutListener.onPlayerReset();
                    }
                    Log.d(TAG, "success: 没有设备信息-首页切换到没有设备界面");
                } else {
                    deviceList = data.getData().getDevices();
                    // The order matters. The default device is chosen first, showCurrentDevice
                    // then writes its codes, and loadHistory reads them for page 1.
                    selectDefaultDevice();
                    showCurrentDevice();
                    Prefs.getInstance(activity).putValue("LOGIN_STATUS", "FALICITY_YES");
                    Prefs.getInstance(activity).putValue("DEVICE_NUM", deviceList.size());
                    pageIndex = 1;
                    loadHistory();
                    // Runs after every successful load, and the Prefs flag inside initGuide makes
                    // it show only once.
                    initGuide();
                }
            }

            @Override
            public void fail(String reason, int code) {
                Log.d(TAG, "fail: 获取设备信息失败--msg->" + reason);
                ErrorToast.showError(getActivity(), reason);
                needRefresh = false;
            }
        });

        helper.execute();
    }

    //获取历史记录
    private void loadHistory() {
        // Requests ten records per page for the stored "MID", filtered by the selected device's
        // camera code.
        Log.d(TAG, "getHistoryData:分页请求---> " + pageIndex);
        String mId = TextUtils.isEmpty(Prefs.getInstance(getActivity()).getString("MID", null)) ? "" : Prefs.getInstance(getActivity()).getString("MID", null);
        Log.d(TAG, "getDeviceInfo: 获取设备信息参数mId--->" + mId + "<----mPageIndexHistory---->" + pageIndex);
        Log.d(TAG, "getHistoryData:分页请求---> " + pageIndex);
        Map<String, String> maps = new HashMap<>();
        maps.put("mId", Prefs.getInstance(getActivity()).getString("MID", ""));
        maps.put("page", "" + pageIndex);
        maps.put("pageSize", "10");
        maps.put("personSensorId", cameraCode);
        Type type = new TypeToken<NetResult<List<MonitorHistoryBean>>>() {
        }.getType();
        NetGetHelper helper = new NetGetHelper<>(getActivity(), ServerConfig.GET_TODAY_MONITOR_INEX_LIST, maps, type, "VideoPlayFragment", "获取侦测记录失败", new NetPostInterface<List<MonitorHistoryBean>>() {
            @Override
            public void success(NetResult<List<MonitorHistoryBean>> data) {
                Log.d(TAG, "fail: 获取侦测记录成功->" + data.toString());
                // A null data field shows an error and leaves the refresh spinners running. Only
                // a non-null result or a failed request stops them.
                if (data.getData() == null) {
                    ErrorToast.showError(getActivity(), "获取侦测记录失败");
                } else {

                    List<MonitorHistoryBean> beans = data.getData();
                    // Page 1 replaces the list, and any later page appends, adding up to 10 more
                    // records.
                    if (pageIndex == 1) {
                        historyList.clear();
                        historyList.addAll(beans);
                    } else {
                        historyList.addAll(beans);
                    }


                    // Rebuilt from the whole list each time. Each URL is the configured common
                    // image prefix followed by the record's photo path.
                    photoUrls.clear();
                    for (MonitorHistoryBean monitorHistoryBean : historyList) {
                        photoUrls.add(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + monitorHistoryBean.getMonitorPhoto());
                    }
                    historyAdapter.notifyDataSetChanged();
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void fail(String reason, int code) {
                Log.d(TAG, "fail: 获取侦测记录失败--msg->" + reason);
                // A failed load-more steps back. If the load of page 3 fails, pageIndex returns to
                // 2 and the next load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
            }
        });
        helper.execute();
    }

    //检测设备状态
    private void checkDeviceStatus() {
        Map<String, String> maps = new HashMap<>();
        maps.put("devNumber", scanDeviceNumber);
        maps.put("verifyCode", scanVerifyCode);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        NetPostHelper helper = new NetPostHelper<>(getActivity(), ServerConfig.GET_DEVICE_STATUS, maps, type, "VideoPlayFragment", "获取设备状态失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> data) {
                Log.d(TAG, "success: 绑定设备检查成功--->" + data);
                startActivity(new Intent(getActivity(), ApplyActivity.class).putExtra("DEVICE_CODE", scanDeviceNumber).putExtra("DEVICE_VERIFY_CODE", scanVerifyCode));
            }

            @Override
            public void fail(String reason, int code) {
                Log.d(TAG, "success: 绑定设备检查失败--->" + reason);
                ErrorToast.showError(getActivity(), reason);
            }
        });
        helper.execute();
    }


    //请求开锁
    private void requestOpenLock() {
        Map<String, String> maps = new HashMap<>();
        // Uses selectedDeviceIndex without a bounds check. Before deviceList has loaded, the
        // attempt ends as a failure.
        if (deviceList == null) {
            ErrorToast.showError(getActivity(), getString(R.string.open_lock_fail));
            resetLockState();
            return;
        }
        maps.put("deviceNumber", deviceList.get(selectedDeviceIndex).getDeviceNumber());
        Type type = new TypeToken<NetResult<OpenLockBean>>() {
        }.getType();
        NetPostHelper helper = new NetPostHelper<>(getActivity(), ServerConfig.OPEN, maps, type, "VideoPlayFragment", "开锁失败"
                , new NetPostInterface<OpenLockBean>() {
            @Override
            public void success(NetResult<OpenLockBean> data) {
                Activity activity = getActivity();
                if (data == null || data.getData() == null) {
                    ErrorToast.showError(activity, getString(R.string.open_lock_fail));
                    resetLockState();
                } else {
                    OpenLockBean openLockBean = data.getData();
                    int status = openLockBean.getStatus();
                    if (status == 0) {
                        resetLockState();
                        ErrorToast.showError(activity, getString(R.string.lock_perm_no));
                    } else if (status == 1) {
                        if (!TextUtils.isEmpty(openLockBean.getCommandId())) {
                            lockCommandId = openLockBean.getCommandId();
                            Log.d(TAG, "success: 开锁指令发生成功-->" + lockCommandId);
                            pollLockStatus();
                        } else {
                            ErrorToast.showError(activity, getString(R.string.lock_faile));
                            resetLockState();
                        }
                    } else if (status == 2) {
                        ErrorToast.showError(activity, getString(R.string.lock_time_no));
                        resetLockState();
                    } else if (status == 3) {
                        ErrorToast.showError(activity, getString(R.string.lock_open_failure));
                        resetLockState();
                    } else {
                        ErrorToast.showError(activity, getString(R.string.open_lock_fail));
                        resetLockState();
                    }
                }
            }

            @Override
            public void fail(String reason, int code) {
                ErrorToast.showError(getActivity(), getString(R.string.open_lock_fail));
                resetLockState();
            }
        });
        helper.execute();
    }

    //开锁轮询结果
    public void pollLockStatus() {
        lockRetryCount += 1;
        Log.d(TAG, "getLockStatus:获取开锁命令后锁的状态 commondId-->" + lockCommandId + "--------" + lockRetryCount);
        Map<String, String> maps = new HashMap<>();
        maps.put("commandId", lockCommandId);
        Type type = new TypeToken<NetResult<OpenLockStatusBean>>() {
        }.getType();
        NetGetHelper helper = new NetGetHelper<>(getActivity(), ServerConfig.COMMAND_STATUS, maps, type, "VideoPlayFragment", "开锁命令状态失败"
                , new NetPostInterface<OpenLockStatusBean>() {
            @Override
            public void success(NetResult<OpenLockStatusBean> data) {
                Log.d(TAG, "success: 开锁获取状态成功-->" + data.toString());
                if (data.getData() == null || data.getData().getStatus() == null) {
                    ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                    resetLockState();
                } else {
                    String lockStatus = data.getData().getStatus();
                    if (TextUtils.equals(lockStatus, "SUCCESS")) {
                        SuccessToast.showSuccess(getActivity(), getActivity().getString(R.string.open_lock_success));
                        // A successful unlock reloads the history at the current pageIndex.
                        loadHistory();
                        resetLockState();
                    } else if (TextUtils.equals(lockStatus, "FAILED")) {
                        ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                        resetLockState();
                    } else if (TextUtils.equals(lockStatus, "OPENED")) {
                        dismissLockDialog();
                        ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_no_repeat));
                        resetLockState();
                    } else {
                        // The handler checks lockRetryCount before it polls again, which caps the
                        // retries.
                        handler.sendEmptyMessageDelayed(MESSAGE_GET_LOCK_STATUS_AGAIN, 1000);
                    }
                }
            }

            @Override
            public void fail(String reason, int code) {
                Log.d(TAG, "success: 开锁获取状态失败-->" + reason);
                ErrorToast.showError(getActivity(), getActivity().getString(R.string.open_lock_fail));
                resetLockState();
            }
        });
        helper.execute();
    }

    //重置开锁指令
    private void resetLockState() {
        dismissLockDialog();
        handler.removeMessages(MESSAGE_GET_LOCK_STATUS_AGAIN);
        lockCommandId = "";
        lockRetryCount = 0;
    }

    //选择默认设备
    private void selectDefaultDevice() {
        if (deviceList != null) {
            if (deviceList.size() == 1) {
                deviceListIcon.setVisibility(View.GONE);
                deviceNameText.setText(deviceList.get(0).getDeviceAlias());
                selectedDeviceIndex = 0;
            } else if (deviceList.size() > 1) {
                deviceListIcon.setVisibility(View.VISIBLE);
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoListBean deviceInfoList = deviceList.get(i);
                    if (deviceInfoList.getIfDefault() == 1) {
                        deviceNameText.setText(deviceInfoList.getDeviceAlias());
                        selectedDeviceIndex = i;
                    }
                }
            }
        }

    }

    /**
     * Copies the selected device into the "MID" and "CAMERA_CODE" prefs and into the player
     * fields, and shows its battery. For example, 35 shows the 40 icon and 100 shows the full
     * icon, while a value above 100 leaves the previous icon.
     */
    private void showCurrentDevice() {
        if (selectedDeviceIndex < deviceList.size()) {
            DeviceInfoListBean currentDevice = deviceList.get(selectedDeviceIndex);
            int electric = currentDevice.getBatteryLevel();
            Prefs.getInstance(getActivity()).putValue("MID", currentDevice.getId());
            Log.d(TAG, "showElectricQuantity: 设置默认显示设备电量Mid--->" + currentDevice.getId());
            Prefs.getInstance(getActivity()).putValue("CAMERA_CODE", currentDevice.getSensorCode());
            batteryText.setText(electric + "%");
            if (electric <= 20) {
                batteryIcon.setImageResource(R.drawable.home_battery_level_icon20);
            } else if (electric > 20 && electric <= 40) {
                batteryIcon.setImageResource(R.drawable.home_battery_level_icon40);
            } else if (electric > 40 && electric <= 60) {
                batteryIcon.setImageResource(R.drawable.home_battery_level_icon60);
            } else if (electric > 60 && electric < 100) {
                batteryIcon.setImageResource(R.drawable.home_battery_level_icon80);
            } else if (electric == 100) {
                batteryIcon.setImageResource(R.drawable.home_battery_level_icon100);
            }
            devicePassword = currentDevice.getCameraPassword();
            cameraCode = currentDevice.getSensorCode();
            deviceNumber = currentDevice.getDeviceNumber();
        }
    }

    //自启动
    private void loadSelfStartInfo() {
        // Sends the upper-cased device brand and the IndexMapper value for the SDK level. A null
        // result or a failed request falls back to the generic auto-start settings.
        int sysVerion = IndexMapper.mapIndex(Build.VERSION.SDK_INT);
        String brand = Build.BRAND.trim().toUpperCase();
        Map<String, String> maps = new HashMap<>();
        maps.put("brand", brand);
        maps.put("sysVersion", sysVerion + "");
        Type type = new TypeToken<NetResult<SelfStartUpBean>>() {
        }.getType();
        NetGetHelper helper = new NetGetHelper<>(getActivity(), ServerConfig.SELF_STARTING, maps, type, "VideoPlayFragment", "获取自启动类失败", new NetPostInterface<SelfStartUpBean>() {
            @Override
            public void success(NetResult<SelfStartUpBean> data) {
                if (data.getData() == null) {
                    AutoStartHelper.openSetting(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), SelfStartingActivity.class).putExtra("SELF_STARTING_URL", data.getData().getUrl()));
                }
            }

            @Override
            public void fail(String reason, int code) {
                AutoStartHelper.openSetting(getActivity());
            }
        });
        helper.execute();

    }

    @Override
    public void onPause() {
        // Delivered at once to this fragment's own handler, which releases the player and sets
        // needRefresh before the pause completes.
        EventBus.getDefault().post("refresh");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
