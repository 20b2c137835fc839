/*
 * Settings screen that shows the cache size and lets the user clear it, open the question,
 * version-intro and about pages, log out, or check for and install an app update. Clicks go
 * through onClick, which hands server work to ConfigPresenterImpl; results come back through the
 * ConfigView callbacks. A version check stores the server reply in versionUpdateBean. The update
 * dialog's confirm button downloads the APK on a worker thread, checks its package name and
 * signatures against the installed app, and only then opens the system installer. When the
 * presenter reports an error code, onErrorCode logs in again and onLoginInfo repeats the check or
 * logout that the code names.
 */
package com.telvonia.lfmf.activity.configDuct.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.aboutUsDuct.AboutUsActivity;
import com.telvonia.lfmf.activity.commQuestionDuct.view.CommQuestionDuctActivity;
import com.telvonia.lfmf.activity.configDuct.model.ConfigModelImpl;
import com.telvonia.lfmf.activity.configDuct.presenter.ConfigPresenterImpl;
import com.telvonia.lfmf.activity.versionIntroduct.view.VersionIntroDuctActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.LogoutBean;
import com.telvonia.lfmf.bean.VersionBean;
import com.telvonia.lfmf.bean.VersionUpdateBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.CacheUtil;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;
import com.telvonia.lfmf.view.dialog.VersionDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 设置
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener, ConfigView {

    private View statusBarView;
    //返回
    private RelativeLayout backLayout;
    //清除缓存
    private RelativeLayout clearCacheLayout;
    //常见问题
    private RelativeLayout commonQuestionLayout;
    //版本更新
    private RelativeLayout versionUpdateLayout;
    //版本介绍
    private RelativeLayout versionIntroLayout;
    //关于我们
    private RelativeLayout contactUsLayout;
    //退出登录
    private RelativeLayout logoutLayout;
    private TextView cacheText;
    private String cacheSize;
    /**
     * Dialogs are kept in fields so that onPause and onDestroy can dismiss any that are still
     * showing.
     */
    private ConfirmDialog cleanDialog, logoutDialog;
    private VersionDialog updateDialog;
    /**
     * Filled by checkVersion with the installed version; it is reused for the update dialog text
     * and to repeat the check after a re-login.
     */
    private VersionBean versionBean;
    /**
     * Last reply from the version check; downloadApk reads the download URL from it, so
     * onVersionUpdate must have set it before the update dialog is confirmed.
     */
    private VersionUpdateBean versionUpdateBean;
    private ConfigModelImpl model;
    private ConfigPresenterImpl presenter;
    private final String logTag = "Fsh_M_ConfigActivity---";
    /**
     * Set to the activity itself when the instance is built and passed to the presenter, which
     * hands it to the model.
     */
    private Context context = this;

    @Override
    public int intiLayout() {
        return R.layout.activity_config;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusBarView = findViewById(R.id.view_config_status);
        StatusBarUtil.setStatusBarHeight(this, statusBarView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_config_back);
        backLayout.setOnClickListener(this);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_config_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        commonQuestionLayout = (RelativeLayout) findViewById(R.id.rl_config_common_question);
        commonQuestionLayout.setOnClickListener(this);
        versionUpdateLayout = (RelativeLayout) findViewById(R.id.rl_config_version_update);
        versionUpdateLayout.setOnClickListener(this);
        versionIntroLayout = (RelativeLayout) findViewById(R.id.rl_config_version_introduce);
        versionIntroLayout.setOnClickListener(this);
        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_config_contact_us);
        contactUsLayout.setOnClickListener(this);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_config_logout);
        logoutLayout.setOnClickListener(this);
        cacheText = (TextView) findViewById(R.id.tv_config_cache);
        // Model and presenter are created only after the views are bound; every click path that
        // uses presenter relies on this having run.
        model = new ConfigModelImpl();
        presenter = new ConfigPresenterImpl(this,model,context);

    }

    @Override
    public void initData() {
        // Fills the size label once; if CacheUtil throws, the label keeps its layout text and the
        // exception is only printed.
        try {
            cacheSize = CacheUtil.getCacheSize(ConfigActivity.this);
            cacheText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks for which ClickUtil.isFastClick() returns true are dropped entirely, with no
        // event recorded and no action taken.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_config_back:
                    finish();
                    break;
                case R.id.rl_config_clear_cache:
                    AnalyticsHelper.recordEvent(this, "clear_cache");
                    try {
                        // The size is read again rather than taken from the field, since it may
                        // have changed after initData. Only the exact string "0 M" counts as
                        // empty; any other text opens the confirm dialog. If reading the size
                        // throws, neither the toast nor the dialog appears.
                        cacheSize = CacheUtil.getCacheSize(ConfigActivity.this);
                        if (TextUtils.equals(cacheSize, "0 M")) {
                            ErrorToast.showError(ConfigActivity.this, "无需清除。");

                        } else {
                            showCleanDialog(view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.rl_config_common_question:
                    AnalyticsHelper.recordEvent(this, "conmmon_question");
                    startActivity(new Intent(ConfigActivity.this, CommQuestionDuctActivity.class));
                    break;
                case R.id.rl_config_contact_us:
                    AnalyticsHelper.recordEvent(this, "about_us");
                    startActivity(new Intent(ConfigActivity.this, AboutUsActivity.class));
                    break;
                case R.id.rl_config_logout:
                    AnalyticsHelper.recordEvent(this, "logout");
                    showLogoutDialog(view);
                    break;
                case R.id.rl_config_version_introduce:
                    AnalyticsHelper.recordEvent(this, "version_introduct");
                    startActivity(new Intent(ConfigActivity.this, VersionIntroDuctActivity.class));
                    break;
                case R.id.rl_config_version_update:  //检查版本
                    AnalyticsHelper.recordEvent(this, "version_update");
                    checkVersion();
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the logout dialog is closed on pause; the clean and update dialogs stay until
        // onDestroy.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }

    }

    //退出登录
    public void showLogoutDialog(View view) {

        // A new dialog is built on every call and replaces the field, so onPause and onDestroy
        // only see the latest one.
        logoutDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        logoutDialog.show();
        logoutDialog.setInfoText(getString(R.string.if_loginout));
        logoutDialog.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                // The server logout is requested before local login data is cleared.
                // RegisterActivity then starts with NEW_TASK and CLEAR_TASK, which removes this
                // activity and the rest of the back stack. The dialog is not dismissed here;
                // onPause closes it as the activity leaves.
                presenter.logout();
                new LoginManager(ConfigActivity.this).logout();
                startActivity(new Intent(ConfigActivity.this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        logoutDialog.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                logoutDialog.dismiss();

            }
        });

    }

    public void showCleanDialog(View view) {
        cleanDialog = new ConfirmDialog(this, getWindowManager(), Gravity.CENTER);
        cleanDialog.show();
        cleanDialog.setInfoText(getString(R.string.if_clear_cache));
        cleanDialog.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                cleanDialog.dismiss();
                // After clearing, the size is recomputed and shown rather than set to zero, so the
                // label reflects whatever CacheUtil still counts. The success toast appears only
                // if that second read does not throw.
                CacheUtil.clearCache(ConfigActivity.this);
                try {
                    String cacheSize = CacheUtil.getCacheSize(ConfigActivity.this);
                    cacheText.setText(cacheSize);
                    cleanDialog.dismiss();
                    SuccessToast.showSuccess(ConfigActivity.this, getString(R.string.clear_cache_success));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cleanDialog.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                cleanDialog.dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, so that none outlives the activity window.
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
        }
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

    }
    //版本更新检查
    public void checkVersion() {
        // A fresh bean is built on each check, carrying the installed versionCode and versionName;
        // if the package lookup fails, the bean is still sent with those fields unset.
        versionBean = new VersionBean();
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionBean.setOldCode(packInfo.versionCode);
            versionBean.setOldVer(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        presenter.checkVersion(versionBean);
    }

    /**
     * Assigns updateDialog before anything else, which onVersionUpdate relies on when it calls
     * setInfoText right afterwards.
     */
    public void showUpdateDialog() {
        updateDialog = new VersionDialog(this, getWindowManager(), Gravity.CENTER);
        updateDialog.show();
        updateDialog.setConfirmCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                // downloadApk returns as soon as its thread starts, so the version dialog closes
                // while the progress dialog stays up.
                downloadApk();
                updateDialog.dismiss();
            }
        });
        updateDialog.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                updateDialog.dismiss();

            }
        });
    }

    protected void downloadApk(){
        // The progress dialog cannot be closed by touching outside it. It closes when the worker
        // thread ends, whether the file was installed, rejected or failed.
        final ProgressDialog progressDialog = new ProgressDialog(this); // 进度条对话框
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.download_uodateing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                try {
                    // Runs off the UI thread because downloadFile blocks on the network. A null
                    // file from unmounted storage fails the package check and the dialog just
                    // closes with no message. A file whose package name or signatures differ is
                    // deleted instead of installed.
                    File file = downloadFile(versionUpdateBean.getData().getVersionUrl(), progressDialog);
                    sleep(1000);
                    if (matchesInstalledPackage(file)) {
                        installApk(file);
                    } else if (file != null) {
                        file.delete();
                    }
                    progressDialog.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download closes the progress dialog and says so.
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorToast.showError(ConfigActivity.this, getString(R.string.net_failure));
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Streams url into lfmf/lfmf.apk on external storage, overwriting any earlier download, and
     * advances the progress bar once per chunk read. Returns null without connecting when external
     * storage is not mounted. The maximum is the response's Content-Length, and each read adds its
     * byte count: reads of 1024, 1024 and 452 bytes give progress 1024, 2048, then 2500. Any I/O
     * failure is thrown to the caller.
     */
    public static File downloadFile(String url, ProgressDialog progressDialog) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            progressDialog.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            String filepath = Environment.getExternalStorageDirectory().getPath() + "/lfmf";
            File file = new File(filepath);
            // 判断文件目录是否存在
            if (!file.exists()) {
                // mkdir creates only the last path element, so this depends on the storage root
                // already existing.
                file.mkdir();
            }
            File file2 = new File(file, "lfmf.apk");
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                progressDialog.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file2;
        } else {
            return null;
        }
    }


    /**
     * Accepts the archive only if it parses, declares this app's package name, carries at least
     * one signature, and has signatures equal to the installed app's. Arrays.equals compares
     * element by element in order, so a different signer set or order fails. A null file or an
     * unknown package returns false instead of throwing.
     */
    private boolean matchesInstalledPackage(File file) {
        if (file == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From API 24 a content URI from the FileProvider authority with a read grant is used, because
     * file URIs passed to other apps are rejected there; older versions get a plain file URI.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri =  FileProvider.getUriForFile(this, "com.telvonia.lfmf.FileProvider", file);//在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * The three network callbacks differ only in the string shown in the error toast.
     */
    @Override
    public void onNoNetwork() {
        ErrorToast.showError(this,getString(R.string.net_no));
    }

    @Override
    public void onNetworkFailure() {
        ErrorToast.showError(this,getString(R.string.net_failure));
    }

    @Override
    public void onNetworkError() {
        ErrorToast.showError(this,getString(R.string.net_error));
    }

    @Override
    public void onVersionUpdate(VersionUpdateBean versionUpdateBean) {
        this.versionUpdateBean = versionUpdateBean;
        // First, success must be 1, otherwise the server msg is shown. Next, the URL must be
        // non-null, otherwise the version_update_prompt alert appears. Last, status 0 or 1 shows
        // the update dialog with identical text, status 2 shows the alert, and any other status
        // shows nothing. For example, success 1 with a URL and status 1 opens the dialog.
        if (versionUpdateBean.getSuccess() == 1){
            if (versionUpdateBean.getData().getVersionUrl() != null) {
                if (versionUpdateBean.getData().getStatus() == 0) {
                    showUpdateDialog();
                    // showUpdateDialog must run first because it creates updateDialog. The current
                    // version comes from versionBean, which checkVersion set in this activity.
                    updateDialog.setInfoText(getString(R.string.current_version)+"：V" + versionBean.getOldVer() + "\r\n" +
                            getString(R.string.latest_version)+"：V" + versionUpdateBean.getData().getVersionNum() + "\r\n" +
                            getString(R.string.update_explain)+"：" + getString(R.string.system_optimize));

                } else if (versionUpdateBean.getData().getStatus() == 1) {
                    showUpdateDialog();
                    updateDialog.setInfoText(getString(R.string.current_version)+"：V" + versionBean.getOldVer() + "\r\n" +
                            getString(R.string.latest_version)+"：V" + versionUpdateBean.getData().getVersionNum() + "\r\n" +
                            getString(R.string.update_explain)+"：" + getString(R.string.system_optimize));
                } else if (versionUpdateBean.getData().getStatus() == 2) {
                    AlertUtil.showAlert(ConfigActivity.this, getString(R.string.version_update_prompt));
                }
            }else {
                AlertUtil.showAlert(ConfigActivity.this, getString(R.string.version_update_prompt));
            }

        }else {
            ErrorToast.showError(ConfigActivity.this, versionUpdateBean.getMsg());
        }
    }

    /**
     * Left empty: when the logout request is sent, showLogoutDialog has already cleared the login
     * and left this screen.
     */
    @Override
    public void onLogout(LogoutBean logoutBean) {

    }

    @Override
    public void onLoginInfo(int code, LoginInfoBean loginInfoBean) {
        // code names the request to repeat after re-login: 10068 reruns the version check with the
        // stored versionBean, 10069 reruns logout, and other values only save the new login. A
        // success of 0 clears the local login and opens RegisterActivity without clearing the
        // task; any other success value does nothing.
        if (loginInfoBean.getLoginBean().getSuccess() == 1) {
            LoginManager loginManager = new LoginManager(ConfigActivity.this);
            loginManager.saveLoginInfo(loginInfoBean);
            if (code == 10068){
                presenter.checkVersion(versionBean);
            }else if (code == 10069){
                presenter.logout();
            }

        }else if (loginInfoBean.getLoginBean().getSuccess() == 0){
            ErrorToast.showError(this, loginInfoBean.getLoginBean().getMsg());
            new LoginManager(this).logout();
            startActivity(new Intent(ConfigActivity.this, RegisterActivity.class));
        }

    }

    @Override
    public void onErrorCode(int code) {
        // Logs in again; onLoginInfo then repeats the request named by code.
        presenter.getState().login(code);
    }

}
