/*
 * Shows one camera's detection photos for one day in a grid and lets the user open any photo full
 * screen or delete a ticked set. The day's photos are loaded with one GET, deletions go out in one
 * POST, and the grid is then updated locally without reloading. State shared across handlers is
 * deleteMode and each PicBean's showDel and del flags. setDeleteMode resets all of these, a long
 * press enters the mode, taps toggle ticks, and the delete text asks for confirmation before
 * deleting. initData writes to titleText, so it relies on initView having run first.
 */
package com.telvonia.lfmf.camera;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.MonitorPhotoAdapter;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.PicBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.tumbUtil.ImagePagerUtil;
import com.telvonia.lfmf.view.dialog.MessageDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一天的侦测照片：点击查看大图，长按进入删除模式，勾选后删除
 * <p>
 * Started from HistoryDetectionActivity with extras MONITOR_DATE (the day) and CAMERA_CODE (the
 * camera's sensor code).
 */
public class HistoryDateDetectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, also handed to both net helpers.
     */
    private final String TAG = "Fsh_M_HistoryDateA--";

    private View statusView;
    private RelativeLayout backButton;
    private TextView titleText;
    private TextView deleteText;
    private GridView gridView;
    private RelativeLayout emptyLayout;

    private MonitorPhotoAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is refilled in place and never
     * reassigned; a new list would not reach the grid.
     */
    private List<PicBean> photoList = new ArrayList<>();

    private String monitorDate;
    private String cameraCode;
    /**
     * true while the select boxes are shown
     */
    private boolean deleteMode = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_history_date_detection;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_history_date_detection_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);

        backButton = (RelativeLayout) findViewById(R.id.rl_history_date_detection_back);
        titleText = (TextView) findViewById(R.id.tv_history_date_detection_title);
        deleteText = (TextView) findViewById(R.id.tv_history_date_detection_del);
        gridView = (GridView) findViewById(R.id.gv_history_date_detection_item);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_history_date_detection_empty);

        backButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        adapter = new MonitorPhotoAdapter(this, photoList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode a tap toggles the photo's tick instead of opening it.
                if (deleteMode) {
                    photoList.get(position).setDel(!photoList.get(position).isDel());
                    adapter.notifyDataSetChanged();
                } else {
                    showPhotos(position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!deleteMode) {
                    // This must run before the tick below, because setDeleteMode clears every del
                    // flag and would otherwise wipe the pressed photo's tick.
                    setDeleteMode(true);
                    photoList.get(position).setDel(true);
                    adapter.notifyDataSetChanged();
                }
                // Returning true consumes the long press, so no item click follows it. A long
                // press while already in delete mode changes nothing.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        monitorDate = getIntent().getStringExtra("MONITOR_DATE");
        cameraCode = getIntent().getStringExtra("CAMERA_CODE");
        titleText.setText(monitorDate);
        loadPhotoList();
    }

    /**
     * 获取当天的侦测照片
     */
    private void loadPhotoList() {
        Map<String, String> params = new HashMap<>();
        // Falls back to "" when no MID is stored.
        params.put("mId", Prefs.getInstance(this).getString("MID", ""));
        params.put("personSensorId", cameraCode);
        params.put("monitorDate", monitorDate);
        params.put("page", "1");
        // Only the first 100 photos of the day are requested; any beyond that are not loaded.
        params.put("pageSize", "100");
        // The anonymous TypeToken subclass keeps the full generic type, so the reply's data is
        // parsed as a list of PicBean.
        Type listType = new TypeToken<NetResult<List<PicBean>>>() {}.getType();
        new NetGetHelper<List<PicBean>>(this, ServerConfig.GET_HISTORY_DATE_MONITOR_LIST, params, listType,
                TAG, getString(R.string.camera_history_load_fail), new NetPostInterface<List<PicBean>>() {
            @Override
            public void success(NetResult<List<PicBean>> result) {
                Log.d(TAG, "success: 获取当天侦测照片-> " + result);
                // Clearing and refilling the list, rather than replacing it, keeps the adapter
                // pointed at the current photos.
                photoList.clear();
                if (result.getData() != null) {
                    photoList.addAll(result.getData());
                }
                // Besides leaving delete mode and clearing ticks, this is what notifies the
                // adapter after a load.
                setDeleteMode(false);
                emptyLayout.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String msg, int code) {
                // On failure the grid keeps whatever it showed before.
                ErrorToast.showError(HistoryDateDetectionActivity.this, msg);
            }
        }).execute();
    }

    /**
     * 删除勾选的照片
     */
    private void deletePhotos(final List<PicBean> selected) {
        StringBuilder ids = new StringBuilder();
        for (PicBean bean : selected) {
            // A comma goes only before the second and later ids. For example, ids 5, 9 and 12 give
            // "5,9,12".
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.getPhotoId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("mId", Prefs.getInstance(this).getString("MID", ""));
        params.put("photoIds", ids.toString());
        Type type = new TypeToken<NetResult<Object>>() {}.getType();
        new NetPostHelper<Object>(this, ServerConfig.DEL_HISTORY_DATE_MONITOR_PHOTO, params, type,
                TAG, getString(R.string.camera_history_delete_fail), new NetPostInterface<Object>() {
            @Override
            public void success(NetResult<Object> result) {
                // selected holds the same objects taken from photoList, so they are removed from
                // the grid locally without another load.
                photoList.removeAll(selected);
                setDeleteMode(false);
                emptyLayout.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
                // the day list (HistoryDetectionActivity) reloads when it comes back
                Prefs.getInstance(HistoryDateDetectionActivity.this).putValue("SP_REFRESH_PHOTO_LIST", "SP_REFRESH_PHOTO_LIST");
                SuccessToast.showSuccess(HistoryDateDetectionActivity.this, getString(R.string.camera_history_delete_success));
            }

            @Override
            public void fail(String msg, int code) {
                ErrorToast.showError(HistoryDateDetectionActivity.this, msg);
            }
        }).execute();
    }

    /**
     * Every photo gets showDel set to on and its tick cleared, so no tick carries across entering
     * or leaving the mode. The delete text is visible only while the mode is on.
     */
    private void setDeleteMode(boolean on) {
        deleteMode = on;
        for (PicBean bean : photoList) {
            bean.setShowDel(on);
            bean.setDel(false);
        }
        deleteText.setVisibility(on ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void showPhotos(int position) {
        ArrayList<String> urls = new ArrayList<>();
        // Every photo's URL is collected, not just the tapped one, so the pager can swipe through
        // all of them. position indexes both lists because they are built in the same order.
        for (PicBean bean : photoList) {
            // Each URL is the configured image base followed by the photo's relative path.
            urls.add(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + bean.getMonitorPhoto());
        }
        ImagePagerUtil pagerUtil = new ImagePagerUtil(this, urls, position);
        pagerUtil.setTitle(photoList.get(position).getMonitorDate());
        pagerUtil.show();
        pagerUtil.hideMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_history_date_detection_back:
                // Back first leaves delete mode and closes the screen only when not in it.
                if (deleteMode) {
                    setDeleteMode(false);
                } else {
                    finish();
                }
                break;
            case R.id.tv_history_date_detection_del:
                // Declared final so the confirm callback below can capture it.
                final List<PicBean> selected = new ArrayList<>();
                for (PicBean bean : photoList) {
                    if (bean.isDel()) {
                        selected.add(bean);
                    }
                }
                // With nothing ticked, an error toast is shown and no dialog opens.
                if (selected.isEmpty()) {
                    ErrorToast.showError(this, getString(R.string.camera_history_delete_none));
                    break;
                }
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getString(R.string.prompt_title));
                dialog.setMessage(getString(R.string.camera_history_delete_prompt));
                dialog.setConfirmListener(new Executable() {
                    @Override
                    public void exec(Object... args) {
                        // The deletion request is sent only after the user confirms.
                        deletePhotos(selected);
                    }
                });
                dialog.show();
                break;
        }
    }
}
