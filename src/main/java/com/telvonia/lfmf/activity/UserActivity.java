/*
 * Shows the user's avatar, phone and nickname from the launching intent and lets the user replace
 * the avatar or edit the nickname. The avatar row checks permissions and opens a camera-or-gallery
 * dialog. onActivityResult turns the result into a file path, compressPhoto halves the image on a
 * worker thread and posts PHOTO_UPLOAD, and handleMessage previews and uploads it. Network replies
 * return to the same handler as numbered messages: a successful upload triggers a user-info
 * request whose reply refreshes the RongIM cache, and a login reply retries whichever request its
 * arg1 names. Nickname edits return from AlterNameActivity.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.alterNameDuc.view.AlterNameActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyPhotoBean;
import com.telvonia.lfmf.bean.RongUserInfoBean;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.http.PostFileRequest;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.BitmapUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.AddCameraDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener and as the callback of the handler it creates, so photo
 * results, network replies and login results all pass through handleMessage.
 */
public class UserActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    //日志标志
    private final String logTag = "Fsh_M_UserActivity-----";
    //头像
    private CircleImageView headImage;
    //手机号
    private TextView phoneText;
    //昵称
    private TextView nameText;
    //头像布局
    private RelativeLayout headLayout;
    //昵称布局
    private RelativeLayout nameLayout;
    //返回布局
    private RelativeLayout backLayout;
    //拍照dialog
    private AddCameraDialog photoPopup;
    //拍照的请求码
    private final int requestCamera = 1;
    //打开系统相册的请求码
    private final int requestGallery = 2;
    //修改头像的类型
    private final int requestEdit = 3;
    //存放当前被选中的照片路径
    private List<Map<String, Object>> pathList;
    //拍照的照片结果临时文件保存
    private File tempPhotoFile;
    /**
     * Holds the compressed image path most recently delivered by PHOTO_UPLOAD. uploadPhoto sends
     * this file, including when a login retry repeats the upload, and it stays null until the
     * first compression finishes.
     */
    private String currentPhotoPath = null;
    //状态栏
    private View statusView;
    //用户头像URL
    private String photoUrl;
    //用户名
    private String userName;
    //用户状态
    private int userStatus;
    //用户手机号
    private String userPhone;
    //开启相机的消息标志
    private static final int PHOTO_CAMERA = 1;
    //图库选择图片的消息标志
    private static final int PHOTO_GALLERY = 2;
    //压缩成功的消息标志
    private static final int PHOTO_UPLOAD = 3;
    //缓存目录
    private final String cacheDir = Environment.getExternalStorageDirectory() + "";
    //帮助这个类处理消息回调
    private Handler handler;
    //临时照片的文件名
    private final String tempPhotoName = "temp_photo.jpg";

    /**
     * The order matters: readIntentExtras must run before updateUserInfoViews, which reads its
     * values, and initViews must run before it too, which supplies the views. The handler only
     * exists after initData, so nothing may post to it earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        //先设置透明，在风格处理
        StatusBarUtil.applyStatusBar(this);
        //读取Intent带过来的参数
        readIntentExtras();
        //初始化控件
        initViews();
        //更新用户的信息
        updateUserInfoViews();
        //初始化数据
        initData();
    }

    /**
     * The avatar URL gets a size suffix from ImageSizeUtil for a 109 by 109 image and shows
     * head_img while loading. An empty or null value falls back to head_img, the no_data text or
     * the edit_nickname prompt respectively.
     */
    private void updateUserInfoViews() {
        //加载用户头像
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(this)
                    .load(photoUrl + ImageSizeUtil.getSizeParam(this, 109, 109))
                    .placeholder(R.drawable.head_img)
                    .into(headImage);
        } else {
            headImage.setImageResource(R.drawable.head_img);
        }
        //显示手机号
        if (!TextUtils.isEmpty(userPhone)) {
            phoneText.setText(userPhone);
        } else {
            phoneText.setText(getString(R.string.no_data));
        }
        //显示用户名
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        } else {
            nameText.setText(getString(R.string.edit_nickname));
        }
    }

    /**
     * 读取Intent传过来的参数
     */
    private void readIntentExtras() {
        photoUrl = getIntent().getStringExtra("USER_PHOTO");
        userName = getIntent().getStringExtra("USER_NAME");
        // Without a USER_STATUS extra, userStatus is -1.
        userStatus = getIntent().getIntExtra("USER_STATUS", -1);
        userPhone = getIntent().getStringExtra("USER_PHONE");
    }

    private void initData() {
        // Handler(this) binds to the looper of the calling thread, here the main thread in
        // onCreate. Messages that compressPhoto posts from its worker thread therefore run
        // handleMessage on the main thread, where views may be touched.
        handler = new Handler(this);
        pathList = new ArrayList<>();
    }

    private void initViews() {
        statusView = findViewById(R.id.view_user_status);
        StatusBarUtil.applyStatusBar(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_user_back);
        backLayout.setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.rl_user_head);
        headLayout.setOnClickListener(this);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_user_name);
        nameLayout.setOnClickListener(this);
        headImage = (CircleImageView) findViewById(R.id.civ_user_head);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        nameText = (TextView) findViewById(R.id.tv_user_name);
    }


    /**
     * 显示选择照片的对话框（拍照、相册）
     */
    public void showPhotoDialog(final int type) {
        // A new dialog is built on each call, and only the latest one is kept in photoPopup, which
        // is what onDestroy dismisses.
        photoPopup = new AddCameraDialog(this, getWindowManager(), Gravity.BOTTOM);
        photoPopup.show();
        photoPopup.setHandText(getString(R.string.gain_camera));
        photoPopup.setScanText(getString(R.string.gain_gallery));
        photoPopup.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                photoPopup.dismiss();
            }
        });
        photoPopup.setHandCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                // Only requestEdit starts anything; any other type just closes the dialog.
                // PHOTO_CAMERA and PHOTO_GALLERY are passed as request codes and equal
                // requestCamera and requestGallery, which is how onActivityResult routes the
                // result back.
                if (type == requestEdit) {
                    openCamera(PHOTO_CAMERA);
                }
                photoPopup.dismiss();
            }
        });
        photoPopup.setScanCallback(new Executable() {
            @Override
            public void exec(Object... params) {
                if (type == requestEdit) {
                    openGallery(PHOTO_GALLERY);
                }
                photoPopup.dismiss();
            }
        });
    }

    /**
     * Creates a timestamped target file in the external storage root, such as
     * <millis>_temp_photo.jpg, and asks a camera app to write the picture there through
     * EXTRA_OUTPUT. The file is kept in tempPhotoFile so onActivityResult can read it back.
     */
    public void openCamera(int photoFlag) {
        //存储卡是否存在
        if (isSdCardMounted()) {
            File filePath = new File(cacheDir);
            if (!filePath.exists()) {
                filePath.mkdir();
            }
            tempPhotoFile = new File(filePath, System.currentTimeMillis() + "_" + tempPhotoName);
            Uri uriPhoto = null;
            //调用系统相机进行拍照时需要添加读写存储空间的权限：android.permission.WRITE_EXTERNAL_STORAGE
            if (Build.VERSION.SDK_INT >= 24) {
                uriPhoto = FileProvider.getUriForFile(UserActivity.this, "", tempPhotoFile);
            } else {
                uriPhoto = Uri.fromFile(tempPhotoFile);
            }
            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhoto);
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            startActivityForResult(intent, photoFlag);
        } else {
            ErrorToast.showError(UserActivity.this, "未找到存储卡，无法拍照！");
        }
    }

    /**
     * 判断sdcard是否能被用
     */
    public boolean isSdCardMounted() {
        // True only when the state is exactly MEDIA_MOUNTED, so read-only or removed storage
        // counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void openGallery(int flag) {
        // ACTION_PICK on the external images table returns a content URI in the result intent,
        // which onActivityResult maps to a file path.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestGallery) {
                if (data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    //按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    compressPhoto(PHOTO_GALLERY, path);
                }
            } else if (requestCode == requestCamera) {
                if (resultCode != 0) {
                    if (isSdCardMounted()) {
                        // tempPhotoFile is only assigned in openCamera. When it is null there is
                        // no path to compress, and only a toast is shown.
                        if (tempPhotoFile != null) {
                            compressPhoto(PHOTO_CAMERA, tempPhotoFile.getPath());
                        } else {
                            Toast.makeText(UserActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("images", tempPhotoFile + "");
                    } else {
                        ErrorToast.showError(UserActivity.this, "未找到存储卡，无法存储照片！");
                    }
                }
            } else if (requestCode == 10038) {
                // AlterNameActivity returns the new name under ALTER_USER_NAME. An empty or
                // missing name keeps the current one; otherwise both the field and the label are
                // updated, so a later edit starts from the new name.
                Bundle bundle = data.getExtras();
                String user_name = bundle.getString("ALTER_USER_NAME");
                if (!TextUtils.isEmpty(user_name)) {
                    userName = user_name;
                    nameText.setText(user_name);
                }
            }
        }
    }

    /**
     * 压缩图片（多线程）
     */
    private void compressPhoto(final int type, final String path) {
        // Decoding and scaling run on a separate thread, and the result is handed back only
        // through handler messages, never by touching views here.
        new Thread() {
            @Override
            public void run() {
                // This existence check only logs; decodeFile below decides whether the work
                // continues.
                if (path != null && new File(path).exists()) {
                    Log.d("images", "" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                File filePath = new File(cacheDir);
                if (!filePath.exists()) {
                    filePath.mkdir();
                }
                // Only the name of this file is passed to BitmapUtil.saveBitmap. The path that
                // saveBitmap returns, not this one, is what gets previewed and uploaded, and the
                // existence check after saving only logs.
                File fileName = new File(filePath + "/temp_photo" + System.currentTimeMillis() + ".jpg");
                Bitmap btMap = BitmapFactory.decodeFile(path);
                if (btMap == null) {
                    // No path, or a file that is not an image: nothing is uploaded.
                    handler.sendEmptyMessage(1000003);
                    // Returning here means no PHOTO_UPLOAD message is sent; the 1000003 message
                    // instead shows the net_error toast.
                    return;
                }
                Log.i("", "压缩后图片的大小" + (btMap.getByteCount() / 1024 / 1024) + "" + btMap.getWidth() + "" + btMap.getHeight());
                Matrix matrix = new Matrix();
                // Halves each dimension, so pixel data drops to a quarter. A 4000 by 3000 image at
                // the default 4 bytes per pixel is logged as 45 MB, and after scaling becomes 2000
                // by 1500, logged as 11 MB, because the log divides down to whole megabytes.
                matrix.setScale(0.5f, 0.5f);
                // The true flag asks for filtered scaling, and the scaled bitmap replaces the
                // reference to the full-size one.
                btMap = Bitmap.createBitmap(btMap, 0, 0, btMap.getWidth(), btMap.getHeight(), matrix, true);
                Log.i("", "压缩后图片的大小" + (btMap.getByteCount() / 1024 / 1024) + "" + btMap.getWidth() + "" + btMap.getHeight());
                String current_path = BitmapUtil.saveBitmap(UserActivity.this, fileName.getName(), btMap, true);
                Log.i("", "压缩后图片的大小" + current_path);
                if (fileName.exists()) {
                    Log.d("images", "压缩后的文件存在" + fileName.getAbsolutePath());
                } else {
                    Log.d("images", "压缩后的不存在" + fileName.getAbsolutePath());
                }
                Message message = new Message();
                // For any other type, what stays 0, which handleMessage ignores in its default
                // branch.
                if (type == PHOTO_CAMERA || type == PHOTO_GALLERY) {
                    message.what = PHOTO_UPLOAD;
                }
                message.obj = current_path;
                handler.sendMessage(message);
            }
        }.start();
    }


    /**
     * 将选择的图片路径存入list
     */
    public void addPhotoPath(int type, String path) {
        // Only PHOTO_UPLOAD entries are recorded. Each call appends a new map with a single path
        // key, so repeated uploads accumulate and duplicates are kept.
        if (type == PHOTO_UPLOAD) {
            Map<String, Object> pathMap = new HashMap<>();
            pathMap.put("path", path);
            pathList.add(pathMap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog before the activity goes away keeps it from staying
        // attached to a destroyed window.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_back:
                UserActivity.this.finish();
                break;
            case R.id.rl_user_head:
                // Records the tap; the permission check then decides whether the dialog opens now
                // or only after onRequestPermissionsResult.
                AnalyticsHelper.recordEvent(this, "editor_user_head");
                checkPermissionAndShow();
                break;
            case R.id.rl_user_name:
                AnalyticsHelper.recordEvent(this, "editor_user_nickname");
                // 10038 is the request code onActivityResult checks to read the edited name back.
                startActivityForResult(new Intent(this, AlterNameActivity.class).putExtra("USER_NAME", userName),
                        10038);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 599:
                int login_id = msg.arg1;
                // 599 asks for a new login with the id in arg1. LoginSender reports back through
                // this handler, and the 10009 case below reads the outcome.
                new LoginSender(this, handler, logTag).login(login_id);
                break;
            case 10009:
                int flag = msg.arg1;
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                // The arg1 flag names the request to repeat after logging in again: 10037 repeats
                // the avatar upload with currentPhotoPath, and 10060 repeats the user-info
                // request. Success values other than 1 and 0 do nothing.
                if (loginInfoBean.getLoginBean().getSuccess() == 1) {
                    //成功重新设置登录数据
                    new LoginManager(this).saveLoginInfo(loginInfoBean);
                    //重新上传头像
                    if (flag == 10037) {
                        uploadPhoto();
                    } else if (flag == 10060) {
                        requestRongUserInfo(Prefs.getInstance(this).getString("RONG_USER_ID", null));
                    }
                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, loginInfoBean.getLoginBean().getMsg());
                }
                break;
            case 10037:
                ModifyPhotoBean modifyPhotoBean = (ModifyPhotoBean) msg.obj;
                if (modifyPhotoBean.getSuccess() == 1) {
                    // A successful upload sets REFRESH_MINE in Prefs and then requests the RongIM
                    // profile for the stored RONG_USER_ID, so the new avatar also reaches the chat
                    // cache.
                    Prefs.getInstance(this).putValue("REFRESH_MINE", "REFRESH_MINE");
                    requestRongUserInfo(Prefs.getInstance(this).getString("RONG_USER_ID", null));
                } else if (modifyPhotoBean.getSuccess() == 0) {
                    ErrorToast.showError(this, modifyPhotoBean.getMsg());
                }
                break;
            case 10060:
                RongUserInfoBean rongUserInfoBean = (RongUserInfoBean) msg.obj;
                if (rongUserInfoBean.getSuccess() == 1) {
                    // The cached UserInfo takes the user id, the nickname and a photo URL built as
                    // the COMMON_IMG_URL config value followed by the returned photo path. Any
                    // exception while building or refreshing it is swallowed, so a failure here
                    // shows nothing to the user.
                    try {
                        //刷新融云用户数据
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(rongUserInfoBean.getData().getUserId(),
                                rongUserInfoBean.getData().getNickname(), Uri.parse(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name())
                                + rongUserInfoBean.getData().getPhoto())));

                        // Registers a group-user provider that returns null for every group and
                        // user, with true passed as the second argument.
                        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
                            @Override
                            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                                return null;
                            }
                        }, true);
                    } catch (Exception e) {
                        //刷新失败时忽略
                    }
                } else if (rongUserInfoBean.getSuccess() == 0) {
                    ErrorToast.showError(this, rongUserInfoBean.getMsg());
                }
                break;
            // Codes 1000001 to 1000003 show the no-network, failure and error texts; compressPhoto
            // also sends 1000003 when the image cannot be decoded.
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
            case PHOTO_UPLOAD:
                // msg.obj is the path BitmapUtil.saveBitmap returned. It becomes currentPhotoPath
                // before uploadPhoto reads it, and the avatar is previewed from the local file
                // right away, before the server replies.
                currentPhotoPath = msg.obj.toString();
                addPhotoPath(PHOTO_UPLOAD, msg.obj.toString());
                Glide.with(this)
                        .load(new File(currentPhotoPath))
                        .priority(Priority.HIGH)
                        .into(headImage);
                uploadPhoto();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * 请求融云用户数据
     */
    private void requestRongUserInfo(String rongId) {
        // Both codes given to the request are 10060, and its RongUserInfoBean reply is handled by
        // the 10060 case in handleMessage.
        CookieGetRequest<RongUserInfoBean> rongUserInfo = new CookieGetRequest<>(this, handler, ServerConfig.GET_RONG_USER_INFO,
                10060, 10060, RongUserInfoBean.class,
                logTag, "获取用户信息");
        rongUserInfo.addParam("userId", rongId).execute();
    }

    /**
     * 上传头像
     */
    private void uploadPhoto() {
        // Sends the file at currentPhotoPath under the photo field, and the ModifyPhotoBean reply
        // arrives as message 10037. It relies on a PHOTO_UPLOAD message having set
        // currentPhotoPath first.
        PostFileRequest<ModifyPhotoBean> photoRequest = new PostFileRequest<>(this, handler, ServerConfig.MODIFY_PHOTO,
                10037, 10037, ModifyPhotoBean.class,
                logTag, "用户个人信息-修改头像");
        photoRequest.addFile("photo", currentPhotoPath, new File(currentPhotoPath)).execute();
    }

    /**
     * Below API 23 permissions come with installation, so the dialog opens directly. Otherwise
     * READ_EXTERNAL_STORAGE and CAMERA must both already be granted, or they are requested under
     * code 1005.
     */
    private void checkPermissionAndShow() {
        //如果API级别大于23就要动态请求系统权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //相机权限的检查
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1005);
            } else {
                //拥有相机权限
                showPhotoDialog(requestEdit);
            }
        } else {
            showPhotoDialog(requestEdit);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1005:
                // The dialog opens only when both requested permissions are granted: storage at
                // index 0 and camera at index 1, in request order. Any denial shows the
                // camera_permission toast, and the user has to tap the avatar row again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog(requestEdit);
                } else {
                    Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
