/*
 * Shows a red packet detail screen: a translucent status bar, a back button that closes the
 * activity, and a list filled by RedPacketDetailAdapter. The list holds five copies of one fixed
 * placeholder string built in initData, which relies on initView having already found the list
 * view.
 */
package com.telvonia.lfmf.activity.redPacketDetailDuct.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.RedPacketDetailAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private final String logTag = "Fsh" + "_M_RedPacketDetailA--";

    // 透明状态栏
    private View statusBar;
    // 返回键
    private RelativeLayout rlBack;
    // 红包列表
    private ListView lvRedPacketItems;
    /**
     * Backing data for the adapter, built fresh on each initData call.
     */
    private List<String> samplePacketItems;
    private RedPacketDetailAdapter redPacketDetailAdapter;

    private Handler mHandler;

    @Override
    public int intiLayout() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    public void initView() {

        // 透明状态栏
        StatusBarUtil.setTranslucent(this);
        statusBar = (View) findViewById(R.id.view_red_packet_detail_status);
        StatusBarUtil.setStatusBarView(this, statusBar);

        // 返回
        rlBack = (RelativeLayout) findViewById(R.id.rl_red_packet_detail_back);
        rlBack.setOnClickListener(this);

        // 红包列表
        lvRedPacketItems = (ListView) findViewById(R.id.lv_red_packet_item);
    }

    @Override
    public void initData() {
        samplePacketItems = new ArrayList<>();
        // Five identical entries, so the list shows five rows of the same text.
        for (int i = 0; i < 5; i++) {
            samplePacketItems.add("hfuhewufhuire");
        }

        redPacketDetailAdapter = new RedPacketDetailAdapter(this, samplePacketItems);
        lvRedPacketItems.setAdapter(redPacketDetailAdapter);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Handler that this callback did not consume the message.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {

            // 左侧点击返回
            case R.id.rl_red_packet_detail_back:
                finish();
                break;
        }
    }
}
