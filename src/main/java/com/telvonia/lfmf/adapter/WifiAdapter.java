/*
 * Lists scanned WiFi networks, each row with a signal-strength icon and the network name, and
 * marks networks treated as 5 GHz with a visible prompt label. The icon comes from bucketing the
 * network's signal level into four bar counts. The name's width cap and color depend on whether
 * the network counts as 5 GHz, by frequency or by name, or as 2.4 GHz by frequency.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.camera.bean.WifiBean;
import com.telvonia.lfmf.util.FrequencyUtils;

import java.util.List;

/**
 * WiFi列表
 */
public class WifiAdapter extends BaseAdapter {
    /**
     * Reassigned to the holder of the row being bound on each getView call.
     */
    private WifiViewHolder holder;
    private Context context;
    private List<WifiBean> data;
    public WifiAdapter(Context context, List<WifiBean> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lv_wifi_item, null);
            holder = new WifiViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_wifi_item_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_wifi_item_name);
            holder.prompt = (TextView) view.findViewById(R.id.tv_wifi_item_prompt);
            view.setTag(holder);
        } else {
            holder = (WifiViewHolder) view.getTag();
        }
        //信号强弱
        int levelWifi = data.get(position).wifiLevel;
        // Levels from 0 down to -50 get four bars, down to -70 three, down to -80 two, and
        // anything lower, or any positive level, one bar; e.g. -65 fails the first test and shows
        // three bars.
        if (levelWifi <= 0 && levelWifi >= -50) {
            holder.icon.setImageResource(R.drawable.ic_wifi_signal_4_dark);
        } else if (levelWifi < -50 && levelWifi >= -70) {
            holder.icon.setImageResource(R.drawable.ic_wifi_signal_3_dark);
        } else if (levelWifi < -70 && levelWifi >= -80) {
            holder.icon.setImageResource(R.drawable.ic_wifi_signal_2_dark);
        } else if (levelWifi < -80 && levelWifi >= -100) {
            holder.icon.setImageResource(R.drawable.ic_wifi_signal_1_dark);
        } else
            holder.icon.setImageResource(R.drawable.ic_wifi_signal_1_dark);
        // Computed up front but used only when the network is not treated as 5 GHz.
        boolean isTwoPointFour=FrequencyUtils.isTwoPointFour(data.get(position).getFrequency());
        // A network counts as 5 GHz by frequency or by having "5G" in its name, so a 2.4 GHz
        // network named with 5G still gets the prompt and the narrow width.
        if (FrequencyUtils.isFiveGhz(data.get(position).getFrequency()) || data.get(position).wifiName.contains("5G")) {
            //wifi名称宽度适配
            holder.prompt.setVisibility(View.VISIBLE);
            // The narrower width cap leaves room for the prompt shown beside the name.
            holder.name.setMaxWidth((int) context.getResources().getDimension(R.dimen.x200));
            holder.name.setTextColor(context.getResources().getColor(R.color.primary_font_fair));
            holder.name.setText(data.get(position).wifiName);
        } else if (isTwoPointFour) {
            // 2.4 GHz rows hide the prompt, so the name may use the wider cap.
            holder.prompt.setVisibility(View.GONE);
            holder.name.setMaxWidth((int) context.getResources().getDimension(R.dimen.x500));
            holder.name.setTextColor(context.getResources().getColor(R.color.primary_font_title));
            holder.name.setText(data.get(position).wifiName);
        }
        return view;
    }
    class WifiViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView prompt;
    }
}
