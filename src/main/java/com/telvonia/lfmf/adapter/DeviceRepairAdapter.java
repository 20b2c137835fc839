/*
 * Shows a list of repair options, each row with its name and a square checkbox icon that reflects
 * the bean's select flag. The adapter only reads the flag. A change to the flag shows up only
 * after getView runs again for that row.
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
import com.telvonia.lfmf.bean.DeviceRepairBean;

import java.util.List;

public class DeviceRepairAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceRepairBean> repairs;
    /**
     * Reassigned on every getView call and only meaningful inside one call.
     */
    private DeviceRepairViewHolder holder;

    public DeviceRepairAdapter(Context context, List<DeviceRepairBean> repairs) {
        this.context = context;
        this.repairs = repairs;
    }

    @Override
    public int getCount() {
        // The size comes straight from the list, so the list must not be null here.
        return repairs.size();
    }

    @Override
    public Object getItem(int position) {
        return repairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sgv_device_repair_item, parent, false);
            holder = new DeviceRepairViewHolder();
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_device_repair_status);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_device_repair_remark);
            convertView.setTag(holder);
        } else {
            holder = (DeviceRepairViewHolder) convertView.getTag();
        }

        holder.remarkView.setText(repairs.get(position).getName());
        // The icon is chosen from isSelect on every bind, so a recycled row never keeps the
        // previous row's checked state.
        holder.statusIcon.setImageResource(repairs.get(position).isSelect() ? R.drawable.square_select : R.drawable.square_select_no);
        return convertView;
    }

    class DeviceRepairViewHolder {
        private ImageView statusIcon;
        private TextView remarkView;
    }
}
