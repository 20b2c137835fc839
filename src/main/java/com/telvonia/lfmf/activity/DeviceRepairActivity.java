/*
 * Lets a user file a repair report for the facility whose id arrives as the "MID" intent extra:
 * tick fault kinds in one grid, attach photos in another, add a remark and upload it all through
 * NetFileHelpter. A photo goes from the chooser dialog through startActivityForResult and
 * onActivityResult to a worker thread in compressPhoto, which halves the image, saves it and posts
 * the saved name to the Handler; addPhoto then appends it to photoList, which backs the photo
 * grid. onCreate must run initViews before initItems, because initItems attaches the fault adapter
 * to a grid that initViews looks up and also creates the handler. handleMessage also routes login
 * refresh and server result codes, and it re-runs submitRepair after a login whose source flag is
 * 10057.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.DeviceRepairAdapter;
import com.telvonia.lfmf.adapter.PhotoGridAdapter;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.DeviceRepairBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.SaveRepairBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.nethelper.NetFileHelpter;
import com.telvonia.lfmf.nethelper.NetFileInterface;
import com.telvonia.lfmf.util.BitmapUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.ScrollGridView;
import com.telvonia.lfmf.view.dialog.AddCameraDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so that handleMessage receives, on the main thread, what the
 * compression thread and the login sender post, and implements OnClickListener for the back and
 * submit views.
 */
public class DeviceRepairActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    private final String logTag = "Fsh_M_DeviceRepairA---";
    //--------------------成员变量定义区域---------------------//
    private ScrollGridView itemGrid, photoGrid;
    private LinearLayout submitLayout;
    private EditText remarkEdit;
    private View statusBarView;
    private RelativeLayout backLayout;
    private String mid;
    private Handler handler;
    private DeviceRepairAdapter adapter;
    private List<DeviceRepairBean> lists;
    private PhotoGridAdapter photoAdapter;
    private List<Map<String, String>> photoList;
    private AddCameraDialog popWindow;
    private Dialog noReserveDialog, dialog;
    private List<Map<String, Object>> imageItem;
    private File cam_file;

    //拍照、相册的请求码及添加照片的标识
    private final int cameraRequestCode = 0x1;
    /**
     * The values 0x1 and 0x3 are also written as literals in compressPhoto, so changing either
     * constant means changing those checks too.
     */
    private final int galleryRequestCode = 0x3;
    /**
     * Serves both as the request code the chooser expects and as the Message.what that marks a
     * finished compression.
     */
    private final int addPhotoCode = 0x5;
    /**
     * The external storage root as a string; camera captures, compressed copies and the default
     * photo are all written directly into it.
     */
    private final String photoDir = Environment.getExternalStorageDirectory() + "";
    private final String tempPhotoName = "temp_photo.jpg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_repair);
        readMidFromIntent();
        initViews();
        initItems();
        loadDefaultPhoto();
    }
    /**
     * Holds the copy of a bundled png that submitRepair sends when photoList yields no files.
     */
    private File defaultPhoto;
    /**
     * Lists the names at the asset root, starts at index 0 and advances until a name ends with
     * ".png", then decodes that asset and writes it into photoDir through BitmapUtil.saveBitmap.
     */
    private void loadDefaultPhoto() {
        AssetManager assetManager = null;
        String[] files = null;
        InputStream is = null;
        try {
            assetManager = this.getAssets();
            files = assetManager.list("");

        } catch (IOException e) {
            e.printStackTrace();
        }
        int index =0;
        while (!files[index].endsWith(".png")){
            index++;
            if(index>=files.length){
                index = 0;
            }
        }
        try {
            is =assetManager.open(files[index++]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        File f1 = new File(photoDir);
        if(!f1.exists())f1.mkdir();
        // The millisecond timestamp in the name gives each launch its own file instead of
        // overwriting an earlier one.
        defaultPhoto=new File(f1+"/temp_photo"+System.currentTimeMillis()+".png");
        String file_name = BitmapUtil.saveBitmap(bitmap,defaultPhoto.getPath());
        Log.e(logTag,"===DefaultPhoto==="+file_name);

    }
    /**
     * 查找Intent获取参数
     */
    private void readMidFromIntent() {
        // Null when the extra is absent; the value goes into the upload map unchanged.
        mid = getIntent().getStringExtra("MID");
    }

    /*
    * 初始化列表对象和填充数据
    * */
    private void initItems() {
        // Built on the main thread in onCreate, so messages that compressPhoto sends from its
        // worker thread are handled on the main looper; it must exist before the first photo
        // finishes compressing.
        handler = new Handler(this);
        lists = new ArrayList<DeviceRepairBean>();
        // The order of these three entries matters: submitRepair reads index 0 as lockFault, 1 as
        // boxFault and 2 as otherFault.
        lists.add(new DeviceRepairBean(getResources().getString(R.string.tv_device_repair_damage_lock), false));
        lists.add(new DeviceRepairBean(getResources().getString(R.string.tv_device_repair_damage_box), false));
        lists.add(new DeviceRepairBean(getResources().getString(R.string.othor), false));
        adapter = new DeviceRepairAdapter(DeviceRepairActivity.this, lists);
        itemGrid.setAdapter(adapter);

        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap flips the flag, so tapping the same item twice leaves it unselected
                // again.
                lists.get(i).setSelect(!lists.get(i).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        StatusBarUtil.setTranslucentStatus(this);
        statusBarView = findViewById(R.id.view_device_repair_status);
        StatusBarUtil.setStatusBarViewHeight(this, statusBarView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_device_repair_back);
        backLayout.setOnClickListener(this);

        submitLayout = (LinearLayout) findViewById(R.id.ll_device_repair_submit);
        submitLayout.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.et_device_repair_remark);
        itemGrid = (ScrollGridView) findViewById(R.id.sgv_device_repair_item);

        photoGrid = (ScrollGridView) findViewById(R.id.sgv_device_repair_photo);
        photoList = new ArrayList<Map<String, String>>();
        photoAdapter = new PhotoGridAdapter(photoList, DeviceRepairActivity.this, 4);
        photoGrid.setAdapter(photoAdapter);

        // Every cell opens the chooser whatever position was tapped, so the grid acts only as an
        // add button here.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                checkPermissionsThenAdd();
            }
        });

        photoAdapter.setOnDeleteListener(new PhotoGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
               // Removes the path at that position, so it is no longer uploaded by submitRepair.
               photoList.remove(position);
            }
        });
    }

    /**
     * Submit needs at least one photo and at least one ticked fault, and shows a different error
     * toast for each missing part. The analytics event is recorded once the photo check passes,
     * before the fault check, so it is logged even when no fault is ticked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_device_repair_submit:
                if (photoList.size() != 0 && photoList != null) {
                    AnalyticsHelper.recordEvent(this, "device_repair_commit");
                    boolean isSelect = false;
                    // The loop keeps going past the first match; it only needs to know whether any
                    // item is selected.
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isSelect()) {
                            isSelect = true;
                        }
                    }
                    if (isSelect) {
                        submitRepair();
                    } else {
                        ErrorToast.showError(this, getString(R.string.tv_device_repair_info_prompt));
                    }
                }else {
                    ErrorToast.showError(this, getString(R.string.select_phont_must_one));
                }
                break;
            case R.id.rl_device_repair_back:
                finish();
                break;
        }
    }

    /**
     * The remark length is measured before trimming: 1001 characters, spaces included, is rejected
     * with a toast, while exactly 1000 is sent. Each fault flag is sent as "1" or "0", and every
     * photoList entry is turned into a File from its "path" value.
     */
    private void submitRepair() {
        if (remarkEdit.getText().toString().length() > 1000) {
            //判断字段长度是否超出
            ErrorToast.showError(this, getString(R.string.tv_device_repair_suggestion_prompt));
        } else {
            //填充后台数据
            Map<String, String> map = new HashMap<>();
            map.put( "", mid);
            map.put("lockFault", lists.get(0).isSelect() ? "1" : "0");
            map.put("boxFault", lists.get(1).isSelect() ? "1" : "0");
            map.put("otherFault", lists.get(2).isSelect() ? "1" : "0");
            map.put("remark", remarkEdit.getText().toString().trim());
            List<File> photoPaths = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                photoPaths.add(new File(photoList.get(i).get("path")));
            }
            // Falls back to the default png so that the upload always carries at least one file.
            if (photoPaths.size() == 0) {photoPaths.add(defaultPhoto);}
            // On success it shows a toast and opens FacilityDetailActivity, without finishing this
            // activity, so it stays on the back stack; on failure it only shows an error toast.
            NetFileHelpter.upLoadToServer(DeviceRepairActivity.this, ServerConfig.SAVE_REPAIR, map, photoPaths, new NetFileInterface() {

                @Override
                public void success(String result) {
                    Log.d("DeviceRepairActivity", "");
                    SuccessToast.showSuccess(DeviceRepairActivity.this,getString(R.string.tv_device_repair_submit_success));
                    startActivity(new Intent(DeviceRepairActivity.this,FacilityDetailActivity.class));
                }

                @Override
                public void fail(String result, int type) {
                    Log.d("DeviceRepairActivity", "");
                    ErrorToast.showError(DeviceRepairActivity.this, getString(R.string.tv_device_repair_dialog_prompt));
                }
            });
        }
    }

    /*
     *弹出对话框
     */
    public void showPhotoChooser(final int requestCode) {
        // A new dialog is built on every call and kept in popWindow so that onDestroy can dismiss
        // it. The camera and gallery actions only fire when requestCode is 0x5, the value of
        // addPhotoCode; any other code just closes the dialog.
        popWindow = new AddCameraDialog(DeviceRepairActivity.this, getWindowManager(), Gravity.BOTTOM);
        popWindow.show();
        //初始化的时候可以自定义文字
        popWindow.setHandText(getString(R.string.gain_camera));
        popWindow.setScanText(getString(R.string.gain_gallery));
        popWindow.setCancelCallback(new Executable() {
            @Override
            public void exec(Object... objects) {
                popWindow.dismiss();
            }
        });
        popWindow.setHandCallback(new Executable() {
            @Override
            public void exec(Object... objects) {
                if (requestCode == 0x5) {
                    openCamera(cameraRequestCode);
                }
                popWindow.dismiss();
            }
        });
        popWindow.setScanCallback(new Executable() {
            @Override
            public void exec(Object... objects) {
                if (requestCode == 0x5) {

                    openGallery(galleryRequestCode);
                }
                popWindow.dismiss();

            }
        });
    }

    /**
     * 打开相机
     */
    public void openCamera(int requestCode) {
        // Works only while external storage is mounted. It creates a "<millis>_temp_photo.jpg"
        // file in photoDir and asks the camera app to write into it.
        if (isSdCardMounted()) {

            File f = new File(photoDir);
            if (!f.exists()) {
                f.mkdir();
            }
            // Kept in a field because the camera result returns no path; onActivityResult reads
            // cam_file to find the captured image.
            cam_file = new File(f, System.currentTimeMillis() + "_" + tempPhotoName);
            Uri cameraUri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //需要引入v4包中的FileProvider
                cameraUri = FileProvider.getUriForFile(this, "", cam_file);
            } else {
                cameraUri = Uri.fromFile(cam_file);
            }

            Intent intent = new Intent();
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, getString(R.string.sd_no_camera_no), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away avoids a
        // leaked-window error.
        super.onDestroy();
        //销毁前隐藏对话框
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }
    }

    public boolean isSdCardMounted() {
        // Gives false for every state other than MEDIA_MOUNTED, including a read-only mount.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 打开相册
     */
    public void openGallery(int requestCode) {
        // ACTION_PICK over the external image store returns the chosen image's content Uri in the
        // result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 拍照或从相册选择图片后的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled camera or gallery returns 0, and then nothing is
        // added.
        if (resultCode == -1) {
            String images = null;
             if (requestCode == galleryRequestCode) {
                if (data != null) {
                    Uri selImg = data.getData();
                    String[] filename = null;
                    filename = new String[]{MediaStore.Images.Media.DATA};

                    // Resolves the picked content Uri to a file path through the DATA column and
                    // reads the first row.
                    Cursor cursor = managedQuery(selImg, filename, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    images = cursor.getString(column_index);
                    // 3 is the gallery request code, which compressPhoto turns into addPhotoCode.
                    compressPhoto(3, images);
                }
            } else if (requestCode == cameraRequestCode && resultCode != 0) {
                //没有SD卡的情况下
                if (isSdCardMounted()) {
                    // cam_file was set by openCamera just before the capture intent was sent, and
                    // its path goes on with code 1.
                    if (cam_file != null) {
                        compressPhoto(1, cam_file.getPath());
                    } else {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    //完成图片的压缩存储
    private void compressPhoto(final int requestCode, final String path) {
        // Runs on a new thread so that decoding and scaling do not block the UI. The result
        // reaches the main thread only as a Message handled by handleMessage.
        new Thread() {
            @Override
            public void run() {
                File fileSrc = path == null ? null : new File(path);
                if (fileSrc != null && fileSrc.exists()) {
                    Log.d("images", "" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                File f1 = new File(photoDir);
                if (!f1.exists()) {
                    f1.mkdir();
                }
                // Only the name of this File is passed to BitmapUtil; the exists() checks below
                // look for it in photoDir and only log the outcome.
                File fileDestination = new File(f1 + "/temp_photo" + System.currentTimeMillis() + ".jpg");

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // No path, or a file that is not an image: no photo is added.
                    handler.sendEmptyMessage(1000003);
                    return;
                }
                // getByteCount()/1024/1024 uses integer division, so this logs whole megabytes
                // rounded down, with width and height appended without separators.
                Log.i("", "压缩后图片的大小" + (bitmap.getByteCount() / 1024 / 1024) + "" + bitmap.getWidth() + "" + bitmap.getHeight());

                Matrix matrix = new Matrix();
                // Halving both axes leaves a quarter of the pixels: a 4000x3000 photo becomes
                // 2000x1500. The true argument to createBitmap turns on filtering while scaling.
                matrix.setScale(0.5f, 0.5f);

                Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Log.i("", "压缩后图片的大小" + (bm.getByteCount() / 1024 / 1024) + "" + bm.getWidth() + "" + bm.getHeight());

                //获取文件名称
                String file_name = BitmapUtil.saveBitmap(DeviceRepairActivity.this, fileDestination.getName(), bm, true);
                Log.i("", "压缩后图片的大小" + file_name);
                if (fileDestination.exists()) {
                    Log.d("images", "压缩后的文件存在" + fileDestination.getAbsolutePath());
                } else {
                    Log.d("images", "压缩后的不存在" + fileDestination.getAbsolutePath());
                }
                // For codes 1 and 3, what becomes addPhotoCode; for any other code it stays 0, and
                // handleMessage has no case for 0, so the photo is ignored.
                Message message = new Message();
                if (requestCode == 0x1 || requestCode == 0x3) {
                    message.what = addPhotoCode;
                }
                message.obj = file_name;
                handler.sendMessage(message);
            }
        }.start();
    }

    //完成拍摄图片的添加
    public void addPhoto(int requestCode, String file_name) {

        // Only addPhotoCode adds an entry; each entry is a map with the single key "path", which
        // is what submitRepair reads.
        if (requestCode == addPhotoCode) {
            //加载数据
            Map<String, String> map = new HashMap<String, String>();
            map.put("path", file_name);
            photoList.add(map);
            photoAdapter.notifyDataSetChanged();
        }
    }



    /*
  * 显示提示对话框，两秒后跳转
  * */

    private void showSuccessDialog() {
        // Shown when the save result reports success 0. It displays the
        // tv_device_repair_dialog_prompt text in a full-width centered dialog and queues message
        // 10058 for 2000 ms later, which closes it and opens FacilityDetailActivity.
        View layout = LayoutInflater.from(DeviceRepairActivity.this).inflate(R.layout.device_repair_dialog, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_device_repair_dialog_prompt);
        textView.setText(this.getString(R.string.tv_device_repair_dialog_prompt));

        dialog = new Dialog(DeviceRepairActivity.this, R.style.custom_dialog);
        dialog.setContentView(layout);

        dialog.getWindow().setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();
        // dialog is assigned before this delayed message is queued, so the 10058 case can dismiss
        // it.
        handler.sendEmptyMessageDelayed(10058, 2000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        switch (msg.what) {
            case addPhotoCode:
                try {
                    // If obj is null, toString throws, the exception is swallowed and no photo is
                    // added.
                    addPhoto(addPhotoCode, msg.obj.toString());
                } catch (Exception ex) {

                }
                break;
            case 599:
                int flag = msg.arg1;
                // arg1 is passed to LoginSender.login unchanged as the source flag.
                new LoginSender(DeviceRepairActivity.this, handler, logTag).login(flag);
                break;
            case 10009:
                int flag_source = msg.arg1;
                LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                if (loginInfoBean.getLoginBean().getSuccess() == 1) {
                    //把登陆信息保存
                    LoginManager manager = new LoginManager(DeviceRepairActivity.this);
                    manager.saveLoginInfo(loginInfoBean);
                    // 10057 is the same value as the save-result case below, so a login that
                    // carries that source flag resends the repair report.
                    if (flag_source == 10057) {
                        submitRepair();
                    }
                } else if (loginInfoBean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(DeviceRepairActivity.this, loginInfoBean.getLoginBean().getMsg());
                }
                break;
            case 10057:
                SaveRepairBean saveRepairBean = (SaveRepairBean) msg.obj;
                // Success 1 toasts and opens the detail screen, 0 shows the timed dialog, and any
                // other value does nothing.
                if (saveRepairBean.getSuccess() == 1) {
                    ErrorToast.showError(DeviceRepairActivity.this, this.getString(R.string.tv_device_repair_submit_success));
                    startActivity(new Intent(this, FacilityDetailActivity.class));

                } else if (saveRepairBean.getSuccess() == 0) {
                    showSuccessDialog();
                }
                break;
            case 10058:
                dialog.dismiss();
                startActivity(new Intent(this, FacilityDetailActivity.class));
                break;
            // 1000003 is also what compressPhoto sends when the image cannot be decoded, so a
            // failed photo shows the net_error text.
            case 1000001:
                //网络无法链接
                ErrorToast.showError(DeviceRepairActivity.this, this.getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(DeviceRepairActivity.this, this.getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(DeviceRepairActivity.this, this.getString(R.string.net_error));
                break;
        }
        return false;
    }

    /**
     * On API 23 and later, both storage read and camera access must already be granted before the
     * chooser opens; otherwise both are requested under code 1005. Below API 23 they are granted
     * at install time, so the chooser opens directly.
     */
    private void checkPermissionsThenAdd(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                showPhotoChooser(addPhotoCode);
            }else {
                ActivityCompat.requestPermissions(DeviceRepairActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},1005);
            }
        }else{
            showPhotoChooser(addPhotoCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1005://进行权限请求
                // grantResults follows the order of the requested array, so index 0 is storage and
                // index 1 is camera, and both must be granted. A cancelled request returns an
                // empty array, which leads to the toast.
                if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    showPhotoChooser(addPhotoCode);

                }else{
                    Toast.makeText(this,getString(R.string.camera_permission),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
