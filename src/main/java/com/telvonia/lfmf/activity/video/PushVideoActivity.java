/*
 * Loads the call from preferences on create, on each new intent and on the "PushVideo" EventBus
 * message, and each load resets the buttons for the new call. Every server request posts its
 * answer to one Handler, and handleMessage routes each answer by its message code. An unlock sends
 * the device number, then polls the command's status once a second until it succeeds, fails or
 * reaches MAX_POLLS. A grant or refusal sends the call's permission record. Code 599 starts a new
 * login, and a login result (10009) repeats the request named by its arg1. lockDialog, pollCount
 * and commandId hold the unlock state, and resetLockState clears it.
 */
package com.telvonia.lfmf.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.CommandStatusBean;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.OpenLockBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.ActionSheetDialog;
import com.telvonia.lfmf.view.dialog.ProgressDialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Incoming doorbell call. PushMessageHandler (or a tap on its notification) opens it with no
 * extras after storing the push as MiExtBean JSON in pref "Push_Data_Bean" and starting the
 * ringtone. It shows who calls; call type "0" (a visitor asks to be let in) offers "open the
 * door", call type "1" (a visitor asks for access) offers a one-time / one-week / one-month grant.
 * Both offer "refuse". Any answer, or leaving the screen, stops the ringtone.
 */
public class PushVideoActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {

    private static final String TAG = "PushVideoActivity";
    /**
     * Message codes for request results. Each request is sent under its own code, and the same
     * value in arg1 of a login result names the request to send again.
     */
    private static final int OPEN_LOCK = 10010;
    /**
     * Posted to this activity's own handler one second after a pending status answer, to trigger
     * the next poll.
     */
    private static final int LOCK_STATUS_AGAIN = 10042;
    private static final int COMMAND_STATUS = 10077;
    private static final int REFUSE = 10103;
    private static final int ONE_PERM = 10104;
    private static final int ONE_WEEK_PERM = 10105;
    private static final int ONE_MONTH_PERM = 10106;
    /**
     * The lock is reported as failed after this many status polls, about one a second.
     */
    private static final int MAX_POLLS = 15;

    private Handler handler;
    /**
     * Set by loadPushData. When it ends up null, the screen is finished.
     */
    private MiExtBean pushData;
    private View statusView;
    private CircleImageView headImage;
    private TextView titleText, phoneText, promptText, offText;
    private LinearLayout unlockLayout, onLayout, offLayout, stopLayout;
    /**
     * Shown for the whole unlock, from the tap until resetLockState. While it is showing, further
     * unlock taps are ignored.
     */
    private ProgressDialogHelper lockDialog;
    /**
     * Id from the open-lock answer, sent with every status poll.
     */
    private String commandId;
    /**
     * Number of status requests sent in the current unlock. commandStatus raises it, and a new
     * unlock or resetLockState sets it back to zero.
     */
    private int pollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_video);
        // PushMessageHandler and NotificationNewBroadcastReceiver find this screen through the
        // stack manager.
        ActivityStackManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Handler(this) runs on the main looper and delivers to handleMessage below, so request
        // results can update views directly.
        handler = new Handler(this);
        initViews();
        // loadPushData fills views, so it needs initViews to have bound them first.
        loadPushData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the newest intent, but the call itself is read from the
        // pref, not from the intent.
        setIntent(intent);
        // A newer call arrived while this screen was on top.
        loadPushData();
    }

    private void initViews() {
        StatusBarUtil.setTranslucent(this);
        statusView = findViewById(R.id.view_push_video_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        headImage = (CircleImageView) findViewById(R.id.civ_push_video_head);
        titleText = (TextView) findViewById(R.id.tv_push_video_title);
        phoneText = (TextView) findViewById(R.id.tv_push_video_phone);
        promptText = (TextView) findViewById(R.id.tv_push_video_prompt);
        offText = (TextView) findViewById(R.id.tv_push_video_off);
        unlockLayout = (LinearLayout) findViewById(R.id.ly_push_video_unlock);
        onLayout = (LinearLayout) findViewById(R.id.ly_push_video_on);
        offLayout = (LinearLayout) findViewById(R.id.ly_push_video_off);
        stopLayout = (LinearLayout) findViewById(R.id.ly_push_video_stop);
        unlockLayout.setOnClickListener(this);
        onLayout.setOnClickListener(this);
        offLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
    }

    /**
     * Reads the call from pref "Push_Data_Bean". It is empty once the notification was dismissed,
     * and then there is nothing to answer.
     */
    private void loadPushData() {
        String json = Prefs.getInstance(this).getString("Push_Data_Bean", "");
        // Cleared first so that an earlier call never survives an empty or unreadable pref.
        pushData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                pushData = new Gson().fromJson(json, MiExtBean.class);
            } catch (Exception e) {
                Log.e(TAG, "loadPushData: 推送数据解析出错-->" + json);
            }
        }
        if (pushData == null) {
            finish();
            return;
        }
        titleText.setText(pushData.getTitle());
        phoneText.setText(pushData.getMobile());
        // Photo URL is built from the configured image base, then the photo path, then a size
        // suffix for 100 x 100. If loading fails, the default head image is shown.
        Glide.with(this).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + pushData.getPhoto() + ImageSizeUtil.getSizeSuffix(this, 100, 100))
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_man).into(headImage);
        // Both bottom buttons are reset here, because an earlier call may have left only "hang up"
        // showing after showAnswered.
        offLayout.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);
        // Any call type other than "0", including null, gets the access-grant layout.
        if ("0".equals(pushData.getCallType())) {
            promptText.setText(getString(R.string.push_video_unlock_prompt));
            offText.setText(getString(R.string.push_video_refuse));
            unlockLayout.setVisibility(View.VISIBLE);
            onLayout.setVisibility(View.GONE);
        } else {
            promptText.setText(getString(R.string.push_video_impower_prompt));
            offText.setText(getString(R.string.push_video_refuse_impower));
            unlockLayout.setVisibility(View.GONE);
            onLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String msg) {
        // Any other string on the bus is ignored. The subscription runs on the main thread, so
        // views can be changed here.
        if ("PushVideo".equals(msg)) {
            loadPushData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_push_video_unlock:
                PlayUtils.getInstance().destroyMedia();
                // One unlock at a time: the dialog stays up until the command ends.
                if (lockDialog == null || !lockDialog.isShowing()) {
                    lockDialog = new ProgressDialogHelper(this, getWindowManager(), Gravity.CENTER);
                    lockDialog.show();
                    lockDialog.setPromptText(getString(R.string.open_lock_ing));
                    lockDialog.setCancelable(false);
                    // The counter starts at zero before openLock, so MAX_POLLS counts only this
                    // unlock's polls.
                    pollCount = 0;
                    openLock();
                }
                break;
            case R.id.ly_push_video_on:
                PlayUtils.getInstance().destroyMedia();
                // Each option sends its own grant request. The cancel option does nothing, but the
                // ringtone was already stopped above.
                ActionSheetDialog actionSheet = new ActionSheetDialog(this);
                actionSheet.setPermOption(new Executable() {
                    @Override
                    public void exec(Object... args) {
                        onePerm();
                    }
                });
                actionSheet.setWeekOption(new Executable() {
                    @Override
                    public void exec(Object... args) {
                        oneWeek();
                    }
                });
                actionSheet.setMonthOption(new Executable() {
                    @Override
                    public void exec(Object... args) {
                        oneMonth();
                    }
                });
                actionSheet.setCancelOption(new Executable() {
                    @Override
                    public void exec(Object... args) {
                    }
                });
                actionSheet.show();
                break;
            case R.id.ly_push_video_off:
                // Only an access request has a request record on the server to refuse.
                if ("1".equals(pushData.getCallType())) {
                    refuse();
                }
                PlayUtils.getInstance().destroyMedia();
                finish();
                break;
            case R.id.ly_push_video_stop:
                // stopLayout is only visible after showAnswered, so this closes a call that was
                // already answered.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 599:
                // Starts a new login, passing arg1 along. The 10009 branch below uses that code to
                // pick which request to send again.
                new LoginSender(this, handler, TAG).login(msg.arg1);
                break;
            case 10009:
                // On success the login is saved and the request whose code is in arg1 is sent
                // again; a code not listed here repeats nothing. On failure, any unlock in
                // progress ends with the server's message.
                LoginInfoBean loginInfo = (LoginInfoBean) msg.obj;
                if (loginInfo.getLoginBean().getSuccess() == 1) {
                    new LoginManager(this).saveLoginInfoWithHandler(handler, this, loginInfo);
                    if (msg.arg1 == OPEN_LOCK) {
                        openLock();
                    } else if (msg.arg1 == COMMAND_STATUS) {
                        // The repeated status request counts as one more poll toward MAX_POLLS.
                        commandStatus();
                    } else if (msg.arg1 == REFUSE) {
                        refuse();
                    } else if (msg.arg1 == ONE_PERM) {
                        onePerm();
                    } else if (msg.arg1 == ONE_WEEK_PERM) {
                        oneWeek();
                    } else if (msg.arg1 == ONE_MONTH_PERM) {
                        oneMonth();
                    }
                } else {
                    resetLockState();
                    ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
                }
                break;
            case OPEN_LOCK:
                // Only status 1 with a non-empty commandId moves on to polling. A failed answer,
                // missing data, an empty commandId or any other status ends the unlock, with a
                // message chosen by the status.
                OpenLockBean openLockBean = (OpenLockBean) msg.obj;
                if (openLockBean.getSuccess() != 1) {
                    resetLockState();
                    ErrorToast.showError(this, openLockBean.getMsg());
                } else if (openLockBean.getData() == null) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.open_lock_fail));
                } else if (openLockBean.getData().getStatus() == 0) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.lock_perm_no));
                } else if (openLockBean.getData().getStatus() == 1) {
                    if (!TextUtils.isEmpty(openLockBean.getData().getCommandId())) {
                        commandId = openLockBean.getData().getCommandId();
                        commandStatus();
                    } else {
                        resetLockState();
                        ErrorToast.showError(this, getString(R.string.lock_faile));
                    }
                } else if (openLockBean.getData().getStatus() == 2) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.lock_time_no));
                } else if (openLockBean.getData().getStatus() == 3) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.lock_open_failure));
                } else {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.open_lock_fail));
                }
                break;
            case LOCK_STATUS_AGAIN:
                // Trace with MAX_POLLS 15: the open-lock answer sends poll 1, and each pending
                // answer waits a second and lands here. After the 15th pending answer pollCount is
                // 15, so the unlock fails about 15 seconds in.
                if (pollCount >= MAX_POLLS) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.open_lock_fail));
                } else {
                    commandStatus();
                }
                break;
            case COMMAND_STATUS:
                // Status "SUCCESS" or "FAILED" ends the unlock. Any other status, or no data at
                // all, counts as pending.
                CommandStatusBean commandStatusBean = (CommandStatusBean) msg.obj;
                if (commandStatusBean.getSuccess() != 1) {
                    resetLockState();
                    ErrorToast.showError(this, commandStatusBean.getMsg());
                } else if (commandStatusBean.getData() != null && TextUtils.equals(commandStatusBean.getData().getStatus(), "SUCCESS")) {
                    resetLockState();
                    showAnswered();
                    SuccessToast.showSuccess(this, getString(R.string.open_lock_success));
                } else if (commandStatusBean.getData() != null && TextUtils.equals(commandStatusBean.getData().getStatus(), "FAILED")) {
                    resetLockState();
                    ErrorToast.showError(this, getString(R.string.open_lock_fail));
                } else {
                    // Still pending: ask again in a second.
                    handler.sendEmptyMessageDelayed(LOCK_STATUS_AGAIN, 1000);
                }
                break;
            case REFUSE:
                // A null result or a success shows nothing; only a failure shows the server's
                // message.
                DelFamilyBean refuseBean = (DelFamilyBean) msg.obj;
                if (refuseBean != null && refuseBean.getSuccess() != 1) {
                    ErrorToast.showError(this, refuseBean.getMsg());
                }
                break;
            case ONE_PERM:
            case ONE_WEEK_PERM:
            case ONE_MONTH_PERM:
                // The three grant lengths share this handling. Success leaves only hang-up and
                // shows a toast, failure shows the server's message, and a null result does
                // nothing.
                DelFamilyBean permBean = (DelFamilyBean) msg.obj;
                if (permBean != null) {
                    if (permBean.getSuccess() != 1) {
                        ErrorToast.showError(this, permBean.getMsg());
                    } else {
                        showAnswered();
                        SuccessToast.showSuccess(this, getString(R.string.push_video_impower_success));
                    }
                }
                break;
            case 1000001:
                // Each of these three codes ends any unlock in progress and shows its own network
                // error text.
                resetLockState();
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                resetLockState();
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                resetLockState();
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall back to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;
    }

    /**
     * After the door was opened or access granted only "hang up" stays.
     */
    private void showAnswered() {
        unlockLayout.setVisibility(View.GONE);
        onLayout.setVisibility(View.GONE);
        // Hiding offLayout also removes the refuse button, so an answered call cannot then be
        // refused.
        offLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends an unlock. It drops a queued re-poll so a late LOCK_STATUS_AGAIN cannot restart
     * polling, sets the count back to zero and closes the dialog. With no unlock running it only
     * clears the counter, which is why every error path can call it.
     */
    private void resetLockState() {
        handler.removeMessages(LOCK_STATUS_AGAIN);
        pollCount = 0;
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
    }

    private void openLock() {
        Map<String, Object> map = new HashMap<>();
        // The device number from the call names the lock. handleMessage reads the answer under
        // OPEN_LOCK.
        map.put("deviceNumber", pushData.getDeviceNumber());
        new CookieJsonPostRequest<>(this, handler, ServerConfig.OPEN, OPEN_LOCK, OPEN_LOCK, OpenLockBean.class, map, TAG, "开锁")
                .execute();
    }

    private void commandStatus() {
        // Raised before sending, so the count includes the request still in flight.
        pollCount++;
        // commandId must already hold the id from the open-lock answer.
        new CookieGetRequest<>(this, handler, ServerConfig.COMMAND_STATUS, COMMAND_STATUS, COMMAND_STATUS, CommandStatusBean.class, TAG, "开锁命令状态")
                .addParam("commandId", commandId)
                .execute();
    }

    private void refuse() {
        Map<String, Object> map = new HashMap<>();
        // Sends only permStatusId and status 2; the grant requests use permParams instead.
        map.put("permStatusId", pushData.getPermStatusId());
        map.put("status", 2);
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_PERM_STATUS, REFUSE, REFUSE, DelFamilyBean.class, map, TAG, "拒绝授权")
                .execute();
    }

    private void onePerm() {
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_PERM, ONE_PERM, ONE_PERM, DelFamilyBean.class, permParams(), TAG, "一次性授权")
                .execute();
    }

    private void oneWeek() {
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_WEEK_PERM, ONE_WEEK_PERM, ONE_WEEK_PERM, DelFamilyBean.class, permParams(), TAG, "一周授权")
                .execute();
    }

    private void oneMonth() {
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_MONTH_PERM, ONE_MONTH_PERM, ONE_MONTH_PERM, DelFamilyBean.class, permParams(), TAG, "一月授权")
                .execute();
    }

    private Map<String, Object> permParams() {
        // Shared by the three grant requests: the call's permStatusId, the caller's mobile and
        // mId, and an empty remark.
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", pushData.getPermStatusId());
        map.put("mobile", pushData.getMobile());
        map.put("remark", "");
        map.put("mId", pushData.getmId());
        return map;
    }

    @Override
    protected void onStop() {
        // Leaving the screen by any route stops the ringtone.
        PlayUtils.getInstance().destroyMedia();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // resetLockState dismisses the dialog, which was added through this activity's window
        // manager, before the activity goes away.
        resetLockState();
        // Drops messages already queued, such as a pending re-poll, so they never reach
        // handleMessage after destroy.
        handler.removeCallbacksAndMessages(null);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Hands this screen back to the stack manager that onCreate added it to.
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
