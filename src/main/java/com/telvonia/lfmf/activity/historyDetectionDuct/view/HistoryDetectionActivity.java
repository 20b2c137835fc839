/*
 * Shows one camera's monitor records as a grid fetched from the server, and opens a per-date
 * detail screen when a record is tapped. initView binds the grid to monitorList through the
 * adapter, and initData reads the camera code from preferences and starts the first load.
 * loadMonitorList replaces the shared list in place and refreshes the adapter. onResume reloads
 * only when a refresh flag in preferences is set. The load callback touches emptyLayout and
 * adapter, so initView must have run before any result arrives.
 */
package com.telvonia.lfmf.activity.historyDetectionDuct.view;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.MonitorDetectionAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.camera.HistoryDateDetectionActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.MonitorListBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史监控记录显示页面
 */

public class HistoryDetectionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private RelativeLayout emptyLayout;
    private GridView gridView;
    private MonitorDetectionAdapter adapter;

    /**
     * Read from preferences in initData; sent as personSensorId and forwarded to the detail screen
     * as CAMERA_CODE.
     */
    private String cameraCode;

    private View statusView;

    private final String logTag = "Fsh_M_HistotionA--";
    /**
     * The adapter is built over this instance, so loads change it in place with clear and addAll
     * rather than assigning a new list, keeping grid positions and list indexes the same.
     */
    private List<MonitorListBean> monitorList = new ArrayList<>();
    private Handler handler;

    @Override
    public int intiLayout() {
        return R.layout.activity_history_detection;
    }

    /**
     * Fetches the camera's monitor records for the current MID and replaces the grid contents; an
     * empty or null result empties the grid and shows the empty layout.
     */
    private void loadMonitorList(){
        Map<String, String> params = new HashMap<>();
        // Falls back to an empty MID when none is stored, and the request is still sent.
        params.put("mId", Prefs.getInstance(this).getString("MID", ""));
        params.put("personSensorId", cameraCode);
        // TypeToken keeps the nested generic type so the parser can build a list of
        // MonitorListBean inside NetResult.
        Type videoType = new TypeToken<NetResult<List<MonitorListBean>>>(){}.getType();
        new NetGetHelper<List<MonitorListBean>>
                (this, ServerConfig.GET_EVERYDAY_TODAY_MONITOR_LIST,
                        params, videoType, "HistoryDetection", "获取监控记录失败", new NetPostInterface<List<MonitorListBean>>() {
            @Override
            public void success(NetResult<List<MonitorListBean>> result) {
                Log.d("HistoryDetection", "success:获取监控记录成功-> " + result);
                // A null or empty data list clears the grid and shows the empty layout rather than
                // leaving stale records on screen.
                if (result.getData()==null || result.getData().size() == 0 || result.getData()==null){
                    emptyLayout.setVisibility(View.VISIBLE);
                    monitorList.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    monitorList.clear();
                    monitorList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String errormsg, int code) {
                // On failure only an error toast is shown; the current list and empty layout stay
                // as they were.
                Log.d("HistoryDetection", "fail:获取监控记录失败-> " + errormsg);
                ErrorToast.showError(HistoryDetectionActivity.this, errormsg);
            }
        }).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag counts only when its stored value equals its own key, and it is cleared before
        // reloading, so one setting causes exactly one reload.
        if (TextUtils.equals(Prefs.getInstance(this).getString("SP_REFRESH_PHOTO_LIST", ""), "SP_REFRESH_PHOTO_LIST")){
            Prefs.getInstance(this).putValue("SP_REFRESH_PHOTO_LIST", "");
            loadMonitorList();
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_history_detection_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);

        backButton = (RelativeLayout) findViewById(R.id.rl_history_detection_back);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_history_detection_empty);
        gridView = (GridView) findViewById(R.id.gv_history_detection_item);

        backButton.setOnClickListener(this);

        adapter = new MonitorDetectionAdapter(this, monitorList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes monitorList directly, which holds because the adapter shows
                // that same list in the same order.
                startActivity(new Intent(HistoryDetectionActivity.this, HistoryDateDetectionActivity.class)
                        .putExtra("MONITOR_DATE", monitorList.get(position).getMonitorDate())
                        .putExtra("CAMERA_CODE", cameraCode));
            }
        });

    }

    @Override
    public void initData() {
        cameraCode = Prefs.getInstance(this).getValue("CAMERA_CODE", "");
        loadMonitorList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_history_detection_back:
                finish();
                break;
        }
    }
}
