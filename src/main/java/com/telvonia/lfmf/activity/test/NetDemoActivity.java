/*
 * A test screen that, on a button tap, fetches the device list for a stored mId and then fetches
 * today's monitor list for the first device returned. loadDeviceInfo builds its parameters from
 * preferences and runs a NetGetHelper. That helper's success callback calls loadTodayMonitor, so
 * the second request starts only after the first succeeds with a non-empty device list. Both
 * requests only log their results; nothing is shown on screen. Each request gets a Type object
 * that gives the generic shape of the NetResult it expects.
 */
package com.telvonia.lfmf.activity.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.test.entity.DeviceBean;
import com.telvonia.lfmf.activity.test.entity.DevideListBean;
import com.telvonia.lfmf.activity.test.entity.TodayMonitorBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetDemoActivity extends AppCompatActivity {
    private Object mS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_demo);

        findViewById(R.id.bt_d_device_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDeviceInfo();
            }
        });
    }

    public void loadDeviceInfo() {

        final Map<String, String> param = new HashMap<String, String>();
        String data;
        // The stored MID preference is read twice; a null or empty value becomes "", so the mId
        // entry is put into the map in every case and is never null.
        data = TextUtils.isEmpty(Prefs.getInstance(NetDemoActivity.this).getString("MID", null)) ? ""
                : Prefs.getInstance(NetDemoActivity.this).getString("MID", null);
        param.put("mId", data);

        // An anonymous TypeToken subclass keeps the full generic type NetResult<DeviceBean> at
        // runtime, which type erasure would drop from a plain class literal.
        Type responseType = new TypeToken<NetResult<DeviceBean>>() {
        }.getType();


        NetGetHelper<DeviceBean> post = new NetGetHelper<>(this,
                ServerConfig.GET_INDEX_DEVICE, param,
                responseType, "NetDemoActivity", "获取设备信息失败", new NetPostInterface<DeviceBean>() {
            @Override
            public void success(NetResult<DeviceBean> result) {

                Log.d("NetDemoActivity", "success:获取设备信息成功回调==============================================");

                        /*
                         * 直接在这里更新保存
                         * */
                Prefs.getInstance(NetDemoActivity.this).putValue("COOKIE", "4545454545");
                // A missing data object or device list ends the chain here, so loadTodayMonitor is
                // not called.
                if (result.getData() == null || result.getData().getDevices() == null) {
                    Log.d("NetDemoActivity", "success:获取设备信息失败 data == null");
                    return;
                }

                final List<DevideListBean> devices = result.getData().getDevices();
                // Only the first device is used, and an empty list also skips the second request.
                // For example, if the first entry has mId "A" and sensorCode "S", the monitor
                // query is sent with mId=A and personSensorId=S.
                if (devices != null && devices.size() > 0) {
                    DevideListBean devideListBean = devices.get(0);
                    String mId = devideListBean.getmId();//获取设备  获取当前的mId
                    String sensorCode = devideListBean.getSensorCode();
                    loadTodayMonitor(mId, sensorCode);
                }


            }

            @Override
            public void fail(String msg, int code) {
                Log.d("NetDemoActivity", "fail:-msg获取设备信息失败--> " + msg + "---code----" + code);

            }
        });

        post.execute();
    }

    /**
     * Requests monitor records for one device and sensor, and only logs the result. page and
     * pageSize are fixed at 1 and 10, so at most the first ten-entry page is asked for here.
     */
    private void loadTodayMonitor(String mId, String sensorCode) {
        Type responseType;
        final Map<String, String> param = new HashMap<String, String>();

        param.put("mId", mId);
        param.put("page", "1");
        param.put("pageSize", "10");
        param.put("personSensorId", sensorCode);

        // The payload is a list, so the token captures NetResult<List<TodayMonitorBean>> rather
        // than a single bean.
        responseType = new TypeToken<NetResult<List<TodayMonitorBean>>>() {
        }.getType();


        NetGetHelper<List<TodayMonitorBean>> post = new NetGetHelper<>(this,
                ServerConfig.GET_TODAY_MONITOR_INEX_LIST, param,
                responseType, "NetDemoActivity", "获取历史侦测信息失败", new NetPostInterface<List<TodayMonitorBean>>() {
            @Override
            public void success(NetResult<List<TodayMonitorBean>> result) {

                Log.d("NetDemoActivity", "success:-历史--> " + result.toString());

            }

            @Override
            public void fail(String msg, int code) {
                Log.d("NetDemoActivity", "fail:-msg-历史-> " + msg + "---code----" + code);

            }
        });

        post.execute();
    }
}
