/*
 * Shows a live camera picture for an incoming access request and lets the user refuse it or grant
 * it for one use, one week or one month. initView binds the views, starts the loading animation
 * and starts a looping ringtone and a repeating vibration. initData loads the device credentials
 * and the requester's details from Prefs, and the overridden hooks hand the handler, display view
 * and credentials to the base class. Each refuse or grant posts a CookieJsonPostRequest with the
 * shared handler, and handleMessage reads the DelFamilyBean that comes back under the same code.
 * The static ringtone player and vibrator are stopped by exitMedia, which runs on refuse, on the
 * first grant press, on the back button and in onStop.
 */
package com.telvonia.lfmf.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.camera.util.BaseCameraViewerVoidActivity;
import com.telvonia.lfmf.camera.util.DeviderUtil;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.ViewLayoutUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.ActionSheetDialog;
import com.microembed.displaymodule.DisplayManagerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 来访请求的监控画面，可拒绝或授权
 */

public class CameraViewerVoidActivity extends BaseCameraViewerVoidActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Passed as the tag argument to every CookieJsonPostRequest this activity sends.
     */
    private static final String TAG = "Fsh_M_MemberTypeActivity---";
    /**
     * 设备id
     */
    public String DEVICE_ID;
    /**
     * 设备密码
     */
    public String DEVICE_PWD;
    /**
     * 监控视频
     */
    private DisplayManagerView mSurfaceView;
    private FrameLayout flScreen;
    private RelativeLayout rlTitle;                    //标题
    private RelativeLayout rlVideo;                    //视频
    private RelativeLayout rlCamera;                   //相机
    private RelativeLayout rlVoice;                    //静音
    private RelativeLayout rlFullScreen;               //横竖屏切换
    private RelativeLayout rlScreenClick;              //点击屏幕切换
    private RelativeLayout rlBack;
    private LinearLayout llBottomLayout;               //按钮集合
    private ImageView ivRecord;                        //录像按钮
    private ImageView ivFullScreen;                    //全屏按钮
    private ImageView ivLoading;                       //加载图片
    private ImageView ivVoice;                         //静音按钮
    private AnimationDrawable frameAnim;
    private TextView tvCurrentDate;                    //请求信息
    /**
     * Filled only by getWidthPixels and getHeightPixels, so the orientation switches size the
     * layout with 0 until those getters have run.
     */
    private int widthPixels;
    private int heightPixels;
    /**
     * Only read in landscape, where a tap on the picture toggles the bottom bar; landscapeSwitch
     * and the back key reset it to true.
     */
    private boolean isBtnVisible = true;               //按钮是否显示
    private boolean isPortraitScreen = true;           //是否是竖屏
    private boolean isRecord;                          //是否正在录像
    private boolean isTalkback;                        //是否正在说话
    private AudioManager audioManager;
    private Handler handler;
    private int mediaResult = 0;
    private int videoResult = 0;
    /**
     * Returned by InitStatus and never reassigned in this class.
     */
    private boolean isScan = true;
    /**
     * Written only by handleMessage.
     */
    private int status = 0;//0初始状态,1正在通话状态,2建立媒体会话失败

    private LinearLayout lyOff,lyStop,lyOn;
    private String receiverPhone, receiverPhoto, receiverWork, receiverName;
    private DelFamilyBean delFamilyBean;
    private CircleImageView civMineHead;
    /**
     * Each of these codes is passed in both code positions of its request, so one message code
     * covers success and failure, and handleMessage tells them apart by getSuccess.
     */
    private static final int DEL_FAMILY_ERROR = 10103;//门禁拒绝绑定请求报错
    private static final int ONE_PERM_SUCCESS = 10104;//门禁一次性绑定请求成功
    private static final int ONE_WEEK_PERM_SUCCESS = 10105;//门禁一周绑定请求成功
    private static final int ONE_MOTH_PERM_SUCCESS = 10106;//门禁一月绑定请求成功

    private View viewStatus;
    /**
     * Static, so the ringtone and vibrator outlive the instance that started them until exitMedia
     * stops them.
     */
    private static Vibrator vibrator;
    private String currentDate;
    private static MediaPlayer mediaPlayer;
    /**
     * Stays true until the first grant press, so the ringing is stopped only once however often
     * the grant dialog is reopened.
     */
    private boolean isOn = true;

    @Override
    public int setLayout() {
        return R.layout.activity_camera_viewer_void;
    }

    @Override
    public void initView() {
        // The status bar is made translucent and viewStatus is used as the status-bar view inside
        // the layout.
        StatusBarUtil.setTranslucent(this);
        viewStatus = findViewById(R.id.view_camera_viewer_void_status);
        StatusBarUtil.setStatusBarView(this, viewStatus);

        llBottomLayout = (LinearLayout) findViewById(R.id.ll_camera_viewer_item);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_camera_viewer_title);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_camera_viewer_video);
        rlVideo.setOnClickListener(this);
        rlCamera = (RelativeLayout) findViewById(R.id.rl_camera_viewer_camera);
        rlCamera.setOnClickListener(this);
        rlVoice = (RelativeLayout) findViewById(R.id.rl_camera_viewer_voice);
        rlVoice.setOnClickListener(this);
        rlFullScreen = (RelativeLayout) findViewById(R.id.rl_camera_viewer_full_screen);
        rlFullScreen.setOnClickListener(this);
        rlScreenClick = (RelativeLayout) findViewById(R.id.rl_camera_viewer_screen_click);
        rlScreenClick.setOnClickListener(this);
        ivRecord = (ImageView) findViewById(R.id.iv_camera_viewer_video);
        ivRecord.setImageResource(R.drawable.smart_detection_video);
        ivFullScreen = (ImageView) findViewById(R.id.iv_camera_viewer_full_screen);
        ivVoice = (ImageView) findViewById(R.id.iv_camera_viewer_voice);
        ivVoice.setOnClickListener(this);

        tvCurrentDate = (TextView) findViewById(R.id.tv_camera_viewer_date);
        civMineHead = (CircleImageView) findViewById(R.id.civ_mine_head);
        flScreen = (FrameLayout) findViewById(R.id.fl_camera_viewer_screen);
        mSurfaceView = (DisplayManagerView) findViewById(R.id.dmv_camera_viewe_void_screen);
        mSurfaceView.setDisplayNum(2);//多画面参数
        mSurfaceView.setLayout(1);//切换参数
        mSurfaceView.setExclusive(true);//独占模式

        // The loading animation keeps running until message 201 hides its image.
        loadInitBg();
        rlBack = (RelativeLayout) findViewById(R.id.rl_camera_viewer_back);

        lyOff = (LinearLayout) findViewById(R.id.ly_off);
        lyStop = (LinearLayout) findViewById(R.id.ly_stop);
        lyOn = (LinearLayout) findViewById(R.id.ly_on);

        rlBack.setOnClickListener(this);
        lyOff.setOnClickListener(this);
        lyStop.setOnClickListener(this);
        lyOn.setOnClickListener(this);

        // MediaPlayer.create returns a player that is already prepared, so seekTo and start need
        // no separate prepare call.
        mediaPlayer = MediaPlayer.create(this, R.raw.voip_call);
        // 设置播放文件从头开始
        mediaPlayer.seekTo(0);
        // 设置是否循环播放
        mediaPlayer.setLooping(true);
        // Playback loops and the vibration below repeats from index 0 until exitMedia runs. The
        // pattern waits 800 ms, vibrates 500 ms, pauses 400 ms, vibrates 300 ms, and then starts
        // again with the 800 ms pause.
        mediaPlayer.start();
        // 获取设备震动对象
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // 让手机震动动足够长的时间
        long pattern[] = {800L, 500L, 400L, 300L};
        // 从0开始震动,震动这段，停止这段，再震动....
        vibrator.vibrate(pattern, 0);
    }

    /**
     * 初始化背景
     */
    private void loadInitBg() {
        ivLoading = (ImageView) findViewById(R.id.iv_camera_viewer_loading);
        // The cast works only if the image's drawable in the layout is an animation list; any
        // other drawable throws ClassCastException here.
        frameAnim = (AnimationDrawable) ivLoading.getDrawable();
        frameAnim.start();
    }

    /**
     * 退出的时候或切断停止操作的时候
     */
    private void exitCloseResource(){
        //解除回调
        getHkLinkHelper().setCdkMediaCallBack(null);
        getHkLinkHelper().setCallBackData(null);
        //关闭媒体会话
        getHkLinkHelper().closedMediaSession(getMediaResult(),HkConstant.HIDEO_VIDEO);
        Log.e("退出视频mediaResult----->",getMediaResult()+"");
        getHkLinkHelper().wakeupSleep(DEVICE_ID);
        getHkLinkHelper().destroyWork();
        getHkLinkHelper().releaseResources();
        getHkLinkHelper().stopRecord();

        getHkLinkHelper().destoryWork();
        getHkLinkHelper().logOut();

        setResult(2);
    }

    @Override
    public void initData() {
        //初始化数据
        DEVICE_ID = Prefs.getInstance(this).getValue("CAMERA_CODE", "");
        // Each key falls back to the default when missing. The phone number read here is later
        // sent as the mobile field of every grant request.
        DEVICE_PWD = Prefs.getInstance(this).getValue("CAMERA_PED", "");
        receiverWork = Prefs.getInstance(this).getValue("Mi_MSG_WORK", "");
        receiverName = Prefs.getInstance(this).getValue("Mi_MSG_NAME", "");
        receiverPhone = Prefs.getInstance(this).getValue("Mi_MSG_PHONE", "");
        receiverPhoto = Prefs.getInstance(this).getValue("Mi_MSG_PHOTO", "");
        //文字
        tvCurrentDate.setText(receiverWork + "员" + receiverName + "（" + receiverPhone + "）" + "请求打开来福魔方。");
        //头像
        Glide.with(this).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name())+ receiverPhoto + ImageSizeUtil.getImageSuffix(this, 100, 100)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.head_man).into(civMineHead);
    }

    @Override
    public Handler setHandler() {
        // The requests in off, onePerm, oneWeek and oneMonth post to this field, so it must be set
        // here before any of them run.
        handler = new Handler(this);
        return handler;
    }

    @Override
    public DisplayManagerView displayManagerView() {
        return mSurfaceView;
    }

    @Override
    public boolean InitStatus() {
        // isScan starts true and is never changed, so this always returns true.
        return isScan;
    }

    @Override
    public int getWidthPixels() {
        // The current display width is stored as well as returned; the orientation switches read
        // the stored copy.
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        return widthPixels;
    }

    @Override
    public int getHeightPixels() {
        // Like getWidthPixels, this stores the current height for the orientation switches.
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        return heightPixels;
    }


    @Override
    public boolean isRecord() {
        // Holds whatever recordMp4 returned on the last video-button click.
        return isRecord;
    }

    @Override
    public boolean isTalkback() {
        // isTalkback is never assigned in this class, so this always returns false.
        return isTalkback;
    }

    @Override
    public String DeviceId() {
        return DEVICE_ID;
    }

    @Override
    public String DevicePwd() {
        return DEVICE_PWD;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public Vibrator getVibrator() {
        return null;
    }

    @Override
    public void startPlay() {
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every path returns false. For a Handler built with this callback, false passes the
        // message on to Handler's own handleMessage, which does nothing for a plain Handler.
        switch (msg.what) {
            case 111:    //密钥错误
                ErrorToast.showError(this, getString(R.string.camera_login_fail));
                break;
            case 126:    //验证失败
                ErrorToast.showError(this, getString(R.string.camera_login_scribe));
                break;

            case 112:     //上线
                Log.e("xCloudMsgCallBack", "登录成功");
                break;

            case 201:       //隐藏加载图
                // Hides the loading image whose animation loadInitBg started.
                ivLoading.setVisibility(View.GONE);
                break;
            //建立媒体会话成功
            case 114:
                // status follows the values in its field comment: 114 sets 1 and 1001 sets 2.
                status = 1;
                break;
            case 1001:
                status = 2;
                break;
            //门禁--- 门禁拒绝绑定请求报错
            case DEL_FAMILY_ERROR:
                // The refuse request gets no success feedback, because the click that sends it
                // also finishes the activity.
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    // A null body is skipped silently; only a non-null bean whose success is not 1
                    // shows its message and code.
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                        return false;
                    }
                }
                break;
            //门禁---一次性绑定请求成功
            case ONE_PERM_SUCCESS:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                        return false;
                    }else {
                        // On a successful grant the refuse and grant buttons give way to the
                        // end-call button, and a success toast follows.
                        visibility();
                        ErrorToast.showError(this, "授权成功");
                    }
                }
                break;
            //门禁---一周绑定请求成功
            case ONE_WEEK_PERM_SUCCESS:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                        return false;
                    }else {
                        visibility();
                        ErrorToast.showError(this, "授权成功");
                    }
                }
                break;
            //门禁---一月绑定请求成功
            case ONE_MOTH_PERM_SUCCESS:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                        return false;
                    }else {
                        visibility();
                        ErrorToast.showError(this, "授权成功");
                    }
                }
                break;
            case 10107:
                // Uses the same failure check as the other request codes, with nothing shown on
                // success.
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
    //显示的隐藏
    public void visibility() {
        lyOff.setVisibility(View.GONE);
        lyStop.setVisibility(View.VISIBLE);
        lyOn.setVisibility(View.GONE);
    }


    /**
     * 全屏切换
     */
    private void landscapeSwitch() {
        //点击横屏按钮时视频按钮处于显示状态,切换到横屏后按钮隐藏,标志位赋true
        isBtnVisible = true;
        // The branch uses the orientation before the toggle. In portrait it switches to landscape,
        // then the flag below flips to false.
        if (isPortraitScreen) {
            cutLandscapeScreen();//横竖屏切换
        } else {
            cutPortraitScreen();
        }
        //横竖屏切换标志
        isPortraitScreen = !isPortraitScreen;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press is consumed. Every other key goes to the base implementation.
        boolean handled = false;
        //keyCode 返回键  对象事件
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            // Back in landscape returns to portrait and shows the buttons again, instead of
            // closing. The flags are set directly because landscapeSwitch is not called on this
            // path.
            if (isPortraitScreen){
                // The ringtone and vibration are still stopped on this path, because onStop calls
                // exitMedia.
                finish();
            }else {
                cutPortraitScreen();
                llBottomLayout.setVisibility(View.VISIBLE);
                isBtnVisible = true;
                isPortraitScreen = true;
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 横屏切换
     */
    private void cutLandscapeScreen() {
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //隐藏标题，底布局，全屏按钮变窄屏
        rlTitle.setVisibility(View.GONE);
        // The portrait display height is reused as the landscape width, because the cached sizes
        // are not read again after rotation.
        ivFullScreen.setImageResource(R.drawable.smart_video_narrow);
        //重设标题，底布局和内容视图的尺寸
        ViewLayoutUtil.setLayoutSize(llBottomLayout, heightPixels, (int) (79 * DeviderUtil.div(widthPixels, 750, 5)));
        // The content area takes the full landscape width, and its height is the cached portrait
        // width less the status-bar height.
        ViewLayoutUtil.setLayoutSize(flScreen, heightPixels, widthPixels - StatusBarUtil.getStatusBarHeight(this));
    }

    /**
     * 竖屏切换
     */
    private void cutPortraitScreen() {
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏标题，底布局，全屏按钮变宽屏
        rlTitle.setVisibility(View.VISIBLE);
        // Restores the title and the full-screen icon that the landscape switch replaced.
        ivFullScreen.setImageResource(R.drawable.smart_detection_full);
        //重设标题，底布局和内容视图的尺寸
        ViewLayoutUtil.setLayoutSize(llBottomLayout, widthPixels, (int) (79 * DeviderUtil.div(heightPixels, 1335, 5)));
        // The bar and the content heights are scaled from the cached height, and the content
        // height first subtracts the status-bar height.
        ViewLayoutUtil.setLayoutSize(flScreen, widthPixels, (int) (440 * DeviderUtil.div(heightPixels - StatusBarUtil.getStatusBarHeight(this), 1318, 5)));
    }

    /**
     * 点击屏幕切换
     */
    private void cameraScreenClick() {
        // Has no effect in portrait. In landscape each tap flips the bottom bar between visible
        // and gone.
        if (!isPortraitScreen) {
            llBottomLayout.setVisibility(isBtnVisible ? View.GONE : View.VISIBLE);
            isBtnVisible = !isBtnVisible;
        }
    }

    public void off(){
        // Status 2 marks the request as refused. The permStatusId comes from Prefs and is null if
        // the key is missing.
        Map map = new HashMap();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("status", 2);

        // The result comes back under DEL_FAMILY_ERROR whether the call succeeds or fails.
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_PERM_STATUS, DEL_FAMILY_ERROR, DEL_FAMILY_ERROR, DelFamilyBean.class, map, TAG, "拒绝授权").execute();
    }
    public void onePerm(){
        Log.v("onNotificationMessageA",Prefs.getInstance(this).getString("Mi_MSG_PHONE", null));
        Map map = new HashMap();
        // The grant identifies the same pending request by permStatusId as the refuse does, and
        // also sends the requester's phone and the MID read from Prefs.
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("mId", Prefs.getInstance(this).getString("MID", null));

        // handleMessage handles the result under ONE_PERM_SUCCESS and swaps the buttons only when
        // getSuccess is 1.
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_PERM, ONE_PERM_SUCCESS, ONE_PERM_SUCCESS, DelFamilyBean.class, map, TAG, "一次性授权").execute();

    }
    public void oneWeek(){
        Map map = new HashMap();
        // Same fields as onePerm. Only the endpoint and the result code differ.
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("mId", Prefs.getInstance(this).getValue("MID", null));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_WEEK_PERM, ONE_WEEK_PERM_SUCCESS, ONE_WEEK_PERM_SUCCESS, DelFamilyBean.class, map, TAG, "一次性授权").execute();

    }
    public void oneMonth(){
        Map map = new HashMap();
        // Same fields as onePerm. Only the endpoint and the result code differ.
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("mId", Prefs.getInstance(this).getValue("MID", null));

        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_MONTH_PERM, ONE_MOTH_PERM_SUCCESS, ONE_MOTH_PERM_SUCCESS, DelFamilyBean.class, map, TAG, "一次性授权").execute();

    }
    @Override
    public void onClick(View v) {
        // Every click listener registered in initView comes through this switch.
        switch (v.getId()) {
            case R.id.rl_camera_viewer_back:
                // The ringing is stopped before finishing, so it ends at once rather than waiting
                // for onStop.
                exitMedia();
                finish();
                break;
            case R.id.rl_camera_viewer_video:
                // The icon is picked from the old state. A click while not recording shows the red
                // icon, and a click while recording restores the normal icon. recordMp4 then
                // supplies the new state.
                ivRecord.setImageResource(isRecord ? R.drawable.smart_detection_video : R.drawable.smart_video_red_icon);
                isRecord = recordMp4();
                break;
            case R.id.rl_camera_viewer_camera:
                takePhoto();
                break;
            case R.id.rl_camera_viewer_voice:
                setVoice(ivVoice);
                break;
            case R.id.rl_camera_viewer_full_screen:
                landscapeSwitch();
                break;
            case R.id.rl_camera_viewer_screen_click:
                cameraScreenClick();
                break;
            case R.id.ly_off:
                //拒绝授权
                exitMedia();
                // The refuse request is sent before finish, and any reply no longer affects this
                // screen.
                off();
                finish();
                break;
            case R.id.ly_stop:
                //结束通话
                finish();
                break;
            case R.id.ly_on:
                //授权通话
                if (isOn){
                    exitMedia();
                    isOn = false;
                }
                // Quick repeated taps are ignored by ClickUtil.isFastClick, so only one dialog is
                // opened per burst of taps.
                if (!ClickUtil.isFastClick()) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.setOnePermCallback(new Executable() {
                        @Override
                        public void exec(Object... params) {
                            onePerm();
                        }
                    });
                    dialog.setOneWeekCallback(new Executable() {
                        @Override
                        public void exec(Object... params) {
                            oneWeek();
                        }
                    });
                    dialog.setOneMonthCallback(new Executable() {
                        @Override
                        public void exec(Object... params) {
                            oneMonth();
                        }
                    });
                    // Cancel sends no request, and the grant buttons stay visible for another try.
                    dialog.setCancelCallback(new Executable() {
                        @Override
                        public void exec(Object... params) {
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }


    public void exitMedia(){
        // Cancelling the vibrator is repeated on every call, while the player is released once and
        // then nulled. The null check makes later calls skip it, so a second release never
        // happens.
        if(vibrator!=null)
        {
            vibrator.cancel();
        }
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;// 手机震动，报警等铃声播放完成后，系统一般都不释放资源，所以需要手动释放。
        }
    }

    @Override
    protected void onStop() {
        // Runs whenever the activity leaves the foreground, including after finish, so the
        // ringtone and vibration never outlast the visible screen.
        exitMedia();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
