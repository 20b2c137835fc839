/*
 * Runs the app's main screen: a bottom bar with home and mine tabs plus a centre icon, swapping
 * fragments inside one container by hiding all of them and then showing or adding one per tab
 * code. On creation it asks for storage permission, binds the views, saves the push token, seeds
 * the Rong IM user cache, registers a group-member provider and asks the server for a newer
 * version. A version status of 0 or 1 opens one of two dialogs whose confirm action downloads the
 * package on a background thread, compares its signatures with this app's, and starts the system
 * installer. onResume picks between the video and blank tabs from a stored login status, but only
 * while loginCheckEnabled, which showTab sets, allows it. Back presses leave full-screen video
 * first; otherwise two presses within exitInterval finish the activity.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.video.ActivityStackManager;
import com.telvonia.lfmf.activity.video.FullScreenListener;
import com.telvonia.lfmf.activity.video.VideoPlayFragment;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.listener.HostNavigator;
import com.telvonia.lfmf.fragment.mainfragment.BlankFragment;
import com.telvonia.lfmf.fragment.mainfragment.FirstFragment;
import com.telvonia.lfmf.fragment.mainfragment.MineFragment;
import com.telvonia.lfmf.fragment.mainfragment.PrimaryFragment;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.home.RongUserBean;
import com.telvonia.lfmf.nethelper.bean.home.VersionBean;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.dialog.UpdateDialog;
import com.telvonia.lfmf.view.dialog.VersionDialog;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushConfig;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeActivity extends MyBaseActivity implements View.OnClickListener,
        FullScreenListener, HostNavigator {
    /**
     * Centre icon; hidden together with bottomBar during full-screen video, and its click chooses
     * between the video and blank tabs.
     */
    private ImageView mainIcon;

    /**
     * Tab fragments are created on first show and then only hidden and shown again; after a
     * recreation onCreate finds them again by tag.
     */
    private FirstFragment firstFragment;
    private PrimaryFragment primaryFragment;
    private VideoPlayFragment videoFragment;
    private BlankFragment blankFragment;
    private MineFragment mineFragment;
    private LinearLayout homeTab;
    private LinearLayout mineTab;
    private ImageView homeIcon;
    private ImageView mineIcon;
    private TextView homeLabel;
    private TextView mineLabel;
    /**
     * Two back presses closer together than this many milliseconds finish the activity; see
     * onKeyDown.
     */
    private long exitInterval = 2000;
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always show the toast, since the gap from 0 is far above 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Shared by every instance; a copy-on-write list hands iterators a snapshot, so joinMessages
     * can walk it while entries are added elsewhere.
     */
    public static List<String> messageList = new CopyOnWriteArrayList<>();
    private LinearLayout bottomBar;
    /**
     * Latest version reply; downloadUpdate and showUpdateDialog read its URL and version number,
     * so they rely on checkUpdate's success callback having run.
     */
    private VersionBean versionBean;
    /**
     * Assigned only by showUpdatePopup; onStop dismisses it if it is still showing.
     */
    private VersionDialog updatePopup;
    /**
     * Set by checkUpdate; if this package's info cannot be read it stays null and no version
     * request is sent.
     */
    private PackageInfo packageInfo;
    /**
     * Trimmed, upper-cased Build.BRAND, filled by initBrandAndPush and compared by
     * resetSamsungNotifyCount.
     */
    private String brand;
    /**
     * Together with userId, the last pair handed to the Rong group-member provider; both are null
     * until that provider has been called.
     */
    private String groupId;
    private String userId;
    /**
     * While true, onResume re-chooses the video (10002) or blank (10005) tab; showing the video or
     * blank tab sets it true, home or mine sets it false, so a return to the activity keeps those
     * two tabs.
     */
    private boolean loginCheckEnabled = true;
    private final String pendingText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registers with the stack manager; onDestroy removes it again.
        ActivityStackManager.getInstance().addActivity(this);
        // After a recreation the fragment manager has put the fragments back: they are found by
        // tag, so showTab shows them instead of adding a second copy.
        firstFragment = (FirstFragment) getSupportFragmentManager().findFragmentByTag("FIRST");
        videoFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag("VIDEO");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
        blankFragment = (BlankFragment) getSupportFragmentManager().findFragmentByTag("BLANK");
        // A restored video fragment lost its listener along with the old activity, so this
        // instance is attached again for full-screen callbacks.
        if (videoFragment != null) {
            videoFragment.setVideoLayoutListener(this);
        }
        requestStoragePermission();
        // Views must be bound here, before onResume calls showTab, which writes to the tab icons
        // and labels.
        initViews();
        initPlaceholder();
        // Must run ahead of resetSamsungNotifyCount, which compares the brand set here.
        initBrandAndPush();
        resetSamsungNotifyCount();
        initRongIM();
        // The version request is asynchronous; any dialog opens later from its callback.
        checkUpdate();
        Prefs.getInstance(this).putValue("IS_FIRST_VIEW", true);
    }

    /**
     * On API 23 and later, asks for external-storage write access when not yet granted, which
     * downloadFile needs to write the package; older versions grant it at install time.
     */
    private void requestStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0x0001E240);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one instead of the
        // launch intent.
        setIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sends the installed versionName with applicationType 0 and reacts to the returned status: 0
     * opens the centred VersionDialog, 1 opens UpdateDialog, and 2 or any other value does
     * nothing.
     */
    private void checkUpdate() {
        try {
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("applicationType", "0");
        params.put("versionNum", packageInfo.versionName);
        // The anonymous TypeToken subclass keeps the full NetResult<VersionBean> type at runtime
        // so the helper can parse the reply into it.
        Type type = new TypeToken<NetResult<VersionBean>>() {
        }.getType();
        NetGetHelper<VersionBean> helper = new NetGetHelper<>(
                HomeActivity.this, ServerConfig.VERSION_UPDATE, params, type, "HomeActivity", "", new NetPostInterface<VersionBean>() {
            @Override
            public void success(NetResult<VersionBean> result) {
                versionBean = result.getData();
                if (versionBean != null) {
                    if (versionBean.getStatus() == 0) {
                        showUpdatePopup();
                        // The text goes in after showUpdatePopup has created the popup; it lists
                        // current version, latest version and the update notes, separated by CRLF.
                        updatePopup.setInfoText(getString(R.string.current_version) + "" +
                                packageInfo.versionName + "\r\n" + getString(R.string.latest_version) + "" +
                                versionBean.getVersionNum() + "\r\n" + getString(R.string.update_explain) +
                                "" + getString(R.string.system_optimize));
                    } else if (versionBean.getStatus() == 1) {
                        showUpdateDialog();
                    } else if (versionBean.getStatus() == 2) {
                    }
                }
            }

            @Override
            public void fail(String msg, int code) {
                // A failed check is only logged; the user sees no message and no dialog.
                Log.d("HomeActivity", "fail:-msg更新版本失败--> " + msg + "---code----" + code);
            }
        });
        helper.execute();
    }


    /**
     * Builds a new popup on every call and overwrites updatePopup; confirm starts the download and
     * closes it, cancel only closes it.
     */
    public void showUpdatePopup() {
        updatePopup = new VersionDialog(this, getWindowManager(), Gravity.CENTER);
        updatePopup.show();
        updatePopup.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                downloadUpdate();
                updatePopup.dismiss();
            }
        });
        updatePopup.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                updatePopup.dismiss();
            }
        });
    }

    /**
     * The progress dialog cannot be closed by touching outside it; the download itself runs on a
     * plain thread so network work stays off the main thread.
     */
    protected void downloadUpdate() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
        progressDialog.setMessage(getString(R.string.download_uodateing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // downloadFile sets the dialog's maximum and progress from this worker thread
                    // as bytes arrive.
                    File file = downloadFile(versionBean.getVersionUrl(), progressDialog);
                    sleep(1000);
                    // A file whose package name or signature set differs from this app's is
                    // deleted and never handed to the installer.
                    if (file != null && !HomeActivity.this.isSignedLikeThisApp(file)) {
                        file.delete();
                        progressDialog.dismiss();
                        return;
                    }
                    HomeActivity.this.installApk(file);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download closes the progress dialog and says so.
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeActivity.this, getString(R.string.net_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Reads the archive's package name and signatures without installing it and requires the same
     * package name and exactly the same set of signatures as the installed app; sets ignore order
     * and duplicates. For example own {A} with archive {A} gives true, while archive {A, B} gives
     * false. An unreadable archive, no signatures, or a failed lookup of this package all give
     * false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 从服务器获取APK并且下载
    public static File downloadFile(String url, ProgressDialog pd) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Reached only when external storage is mounted; otherwise the method returns null
            // without any network call.
            URL Serverurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) Serverurl.openConnection();
            // Only connecting is limited to five seconds; no read timeout is set here.
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            pd.setMax(conn.getContentLength());
            // getInputStream sends the request; an error status throws an IOException out of this
            // method, which downloadUpdate catches and turns into the failure toast.
            InputStream is = conn.getInputStream();

            String path = Environment.getExternalStorageDirectory()
                    .getPath() + "";
            File file1 = new File(path);
            if (!file1.exists()) {
                file1.mkdir();
            }
            File file = new File(file1, "");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies in chunks of up to 1024 bytes, adding each chunk to total and reporting it as
            // progress; a 3000-byte reply read in full chunks shows 1024, 2048, then 3000.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            // The written file goes back to downloadUpdate for the signature check.
            return file;
        } else {
            return null;
        }
    }


    // 安装apk
    protected void installApk(File file) {

        // Both branches open the system installer with ACTION_VIEW and the package-archive MIME
        // type; only the form of the URI differs by API level.
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(this, "", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// API24之后使用FileProvider，而非Uri.Parse()，否则安装失败。
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            intent1.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent1);
        }
    }


    /**
     * The push token is saved only when non-empty, so an earlier saved token is not overwritten
     * with an empty one.
     */
    private void initBrandAndPush() {
        brand = Build.BRAND.trim().toUpperCase();
        String token = XGPushConfig.getToken(this);
        if (!TextUtils.isEmpty(token))
            Prefs.getInstance(this).putValue("XINGE_TOKEN", token);
    }


    private void initPlaceholder() {
    }


    @Override
    protected void onResume() {
        Log.e("HomeActivity_", "onResume()");
        super.onResume();
        Log.d("", "onResume: " + Prefs.getInstance(this).getString("LOGIN_STATUS", null));
        // Unless home or mine was the last tab, every resume re-shows the blank tab for status
        // FALICITY_NO and the video tab for any other value, including none stored.
        if (loginCheckEnabled) {
            if (TextUtils.equals("FALICITY_NO", Prefs.getInstance(this).getString("LOGIN_STATUS", null))) {
                showTab(10005);
            } else {
                showTab(10002);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.e("HomeActivity_", "onStart()");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.e("HomeActivity_", "onRestart()");
        super.onRestart();
    }


    private void initViews() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        Prefs.getInstance(this).putValue("IS_POINT_SHOW", true);
        homeTab = (LinearLayout) findViewById(R.id.ll_bottom_home);
        homeTab.setOnClickListener(this);
        homeIcon = (ImageView) findViewById(R.id.iv_bottom_home);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
        homeLabel = (TextView) findViewById(R.id.tv_bottom_home);
        mainIcon = (ImageView) findViewById(R.id.iv_home_main);
        mainIcon.setOnClickListener(this);
        mineTab = (LinearLayout) findViewById(R.id.ll_bottom_mine);
        mineTab.setOnClickListener(this);
        mineIcon = (ImageView) findViewById(R.id.iv_bottom_mine);
        mineLabel = (TextView) findViewById(R.id.tv_bottom_mine);
        App.ready = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom_home:
                AnalyticsHelper.recordEvent(this, "service");
                switchTab(10001);
                break;
            case R.id.iv_home_main:
                AnalyticsHelper.recordEvent(this, "main");
                // The blank tab wins when SP_NO_DATA is stored; otherwise the video tab needs
                // status FALICITY_YES, and anything else, even no status, gives blank. onResume
                // differs: there only FALICITY_NO leads to blank.
                if (TextUtils.equals(Prefs.getInstance(this).getString("SP_NO_DATA", null), "SP_NO_DATA")) {
                    showTab(10005);
                } else {
                    if (TextUtils.equals(Prefs.getInstance(this).getString("LOGIN_STATUS", null), "FALICITY_YES")) {
                        switchTab(10002);
                    } else {
                        showTab(10005);
                    }
                }
                break;
            case R.id.ll_bottom_mine:
                AnalyticsHelper.recordEvent(this, "mine");
                switchTab(10004);
                break;
            default:
                break;
        }
    }

    /**
     * Only 10001, 10002 and 10004 reach showTab; any other code only resets the icons, which
     * showTab would reset again anyway.
     */
    public void switchTab(int tab) {
        resetTabIcons();
        switch (tab) {
            case 10001:
                showTab(10001);
                break;
            case 10002:
                showTab(10002);
                break;
            case 10004:
                showTab(10004);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog still showing when the activity goes away would leak its window, so the version
        // popup is closed on stop.
        if (updatePopup != null && updatePopup.isShowing())
            updatePopup.dismiss();
    }

    /**
     * Hides every fragment created so far; the null checks skip tabs that were never opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (firstFragment != null)
            transaction.hide(firstFragment);
        if (blankFragment != null)
            transaction.hide(blankFragment);
        if (videoFragment != null)
            transaction.hide(videoFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
        if (primaryFragment != null)
            transaction.hide(primaryFragment);
    }

    /**
     * One transaction per call: reset icons, hide all fragments, then show or add the requested
     * one under a tag that onCreate can find after recreation. Codes are 10001 home, 10002 video,
     * 10004 mine and 10005 blank; any other code only hides all fragments.
     */
    public void showTab(int type) {
        resetTabIcons();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (type) {
            case 10001:// 首页
                // Posts the string "refresh" on the default EventBus, reaching subscribers that
                // take String events.
                EventBus.getDefault().post("refresh");
                loginCheckEnabled = false;
                homeIcon.setImageResource(R.drawable.home_select);
                homeLabel.setTextColor(getResources().getColor(R.color.primary_green));
                // The first show adds the fragment to the container; later shows only unhide it,
                // so its state is kept.
                if (firstFragment == null) {
                    firstFragment = new FirstFragment();
                    transaction.add(R.id.fl_main_content, firstFragment, "FIRST");
                } else {
                    transaction.show(firstFragment);
                }
                Prefs.getInstance(this).putValue("IS_POINT_SHOW", true);
                // The CONVERSATION marker is cleared before the nested showTab call, so it
                // triggers that call only once.
                if (TextUtils.equals(Prefs.getInstance(this).getString("CONVERSATION", null), "CONVERSATION")) {
                    Prefs.getInstance(this).putValue("CONVERSATION", "");
                    showTab(10003);
                }
                break;

            case 10002:
            {
                // Neither the video nor the blank tab highlights a bottom icon; both stay in the
                // normal look left by resetTabIcons.
                loginCheckEnabled = true;
                if (videoFragment == null) {
                    videoFragment = new VideoPlayFragment();
                    // A newly made video fragment gets this activity as listener so full-screen
                    // changes can hide the bars.
                    videoFragment.setVideoLayoutListener(this);
                    transaction.add(R.id.fl_main_content, videoFragment, "VIDEO");
                } else {
                    transaction.show(videoFragment);
                }
                Prefs.getInstance(this).putValue("IS_POINT_SHOW", true);
                if (TextUtils.equals(Prefs.getInstance(this).getString("CONVERSATION", null), "CONVERSATION")) {
                    Prefs.getInstance(this).putValue("CONVERSATION", "");
                    showTab(10003);
                }
            }
            break;
            case 10004:// 我的
            {
                EventBus.getDefault().post("refresh");
                loginCheckEnabled = false;
                mineIcon.setImageResource(R.drawable.my_select);
                mineLabel.setTextColor(getResources().getColor(R.color.primary_green));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_main_content, mineFragment, "MINE");
                } else {
                    transaction.show(mineFragment);
                }
                Prefs.getInstance(this).putValue("IS_POINT_SHOW", true);
            }
            break;
            case 10005:// 空白页
            {
                loginCheckEnabled = true;
                if (blankFragment == null) {
                    blankFragment = new BlankFragment();
                    transaction.add(R.id.fl_main_content, blankFragment, "BLANK");
                } else {
                    transaction.show(blankFragment);
                }
            }


            break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Seeds the Rong IM cache from the stored user id, nickname and photo; any exception, such as
     * Uri.parse on a missing photo value, is swallowed so startup carries on.
     */
    private void initRongIM() {
        try {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(Prefs.getInstance(this).getString("RONG_USER_ID", null),
                    Prefs.getInstance(this).getString("NICK_NAME", null),
                    Uri.parse(Prefs.getInstance(this).getString("RONG_PHOTO", null))));
        } catch (Exception e) {
            //donothing
        }

        // The provider returns null at once and starts an asynchronous fetch; the fetched member
        // later reaches the caches through fetchRongUserInfo's success callback.
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                Log.d("HomeActivity", "getGroupUserInfo:融云 ");
                // The ids are kept in fields, and the success callback reads the group id from
                // there.
                HomeActivity.this.userId = userId;
                HomeActivity.this.groupId = groupId;
                fetchRongUserInfo(HomeActivity.this.groupId, HomeActivity.this.userId);
                return null;
            }
        }, true);
        // When neither a group id nor a user id is stored, a fetch runs with the current fields,
        // which are still null unless the provider has already been called.
        if (TextUtils.isEmpty(Prefs.getInstance(this).getString("RONG_GROUP_ID", null)) &&
                TextUtils.isEmpty(Prefs.getInstance(this).getString("RONG_USER_ID", null))) {
            Log.d("HomeActivity", "getGroupUserInfo:融云 ");
            fetchRongUserInfo(groupId, userId);
        }
    }


    /**
     * On Samsung devices the stored notification count goes back to zero at startup.
     */
    private void resetSamsungNotifyCount() {
        if (TextUtils.equals(brand, "SAMSUNG")) {
            Prefs.getInstance(this).putValue("NOTIFY_NUM", 0);
        }
    }

    /**
     * Requests one user's Rong profile and writes it into both the user cache and the group-member
     * cache; an empty reply or any cache error ends quietly, and a failed request is only logged.
     */
    private void fetchRongUserInfo(final String groupId, final String userId) {
        Log.d("HomeActivity", "getRongUserInfo: 获取融云用户信息");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        Type type = new TypeToken<NetResult<RongUserBean>>() {
        }.getType();
        NetGetHelper<RongUserBean> helper = new NetGetHelper<>(
                HomeActivity.this,
                ServerConfig.GET_RONG_USER_INFO, params, type,
                "HomeActivity", "获取用户信息", new NetPostInterface<RongUserBean>() {
            @Override
            public void success(NetResult<RongUserBean> result) {
                Log.d("HomeActivity", "success:-获取用户信息--> " + result.getData());
                RongUserBean data = result.getData();
                if (data == null) {
                    return;
                }
                try {

                    // The photo address joins the configured common image base with the returned
                    // path; base "B/" and photo "p.png" give "B/p.png".
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(data.getUserId(),
                            data.getNickname(), Uri.parse(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + data.getPhoto())));
                    // The group id comes from the activity field, which holds the id of the latest
                    // provider call, not from this request's parameter.
                    RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(HomeActivity.this.groupId,
                            data.getUserId(), data.getNickname()));
                } catch (Exception e) {
                    //donothing
                }
            }

            @Override
            public void fail(String msg, int code) {
                Log.d("HomeActivity", "" + msg + "---code----" + code);
            }
        });
        helper.execute();
    }

    /**
     * Puts both tab icons and labels into their normal look; showTab then highlights at most one
     * of them.
     */
    private void resetTabIcons() {
        homeIcon.setImageResource(R.drawable.home_normal);
        mineIcon.setImageResource(R.drawable.my_normal);
        homeLabel.setTextColor(getResources().getColor(R.color.primary_font_fair));
        mineLabel.setTextColor(getResources().getColor(R.color.primary_font_fair));
    }

    public void joinMessages() {
        String str = "";
        Iterator<String> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            str += iterator.next() + "\n\n";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than a back key press go to the base class and return its result.
        boolean consumed = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // While the video is full screen, back only leaves full screen and leaves the exit
            // timer untouched.
            if (videoFragment != null && videoFragment.isFullScreen()) {
                videoFragment.exitFullScreen();
            } else {
                // With lastBackPressTime 0, a press at 10000 gives a gap of 10000, at least 2000,
                // so it shows the toast and stores 10000; a press at 11500 gives 1500 and
                // finishes, while one at 13000 would show the toast again.
                long currentBackPressTime = System.currentTimeMillis();
                long interval = currentBackPressTime - lastBackPressTime;
                if (interval >= exitInterval) {
                    lastBackPressTime = currentBackPressTime;
                    Toast.makeText(this, getString(R.string.re_click_logout), Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * Used for status 1 with the same text as the popup; confirm starts the download. The dialog
     * is not kept in a field, so onStop does not close it.
     */
    private void showUpdateDialog() {
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.setMessageText(getString(R.string.current_version) + "" +
                packageInfo.versionName + "\r\n" + getString(R.string.latest_version) + "" +
                versionBean.getVersionNum() + "\r\n" + getString(R.string.update_explain) +
                "" + getString(R.string.system_optimize));
        dialog.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                downloadUpdate();
            }
        });
        dialog.show();
    }

    @Override
    public void switchFragment(String tag) {
        if (TextUtils.equals("ConversationFragment", tag)) {
            showTab(10003);
        } else if (TextUtils.equals("BlankFragment", tag)) {
            showTab(10005);
        } else if (TextUtils.equals("MainFragment", tag)) {
            showTab(10002);
        } else {
            if (TextUtils.equals(Prefs.getInstance(this).getString("SP_NO_DATA", null), "SP_NO_DATA")) {
                showTab(10005);
            } else {
                showTab(10002);
            }
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        Log.d("show", "show: ----->" + isFullScreen);
        if (isFullScreen) {
            mainIcon.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            mainIcon.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPlayerReset() {
        // A player reset swaps the blank tab in.
        showTab(10005);
    }

    @Override
    protected void onDestroy() {
        // Leaves the stack manager before the base class tears down.
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
