/*
 * Lists opening times from lock logs as a vertical timeline, one row per log showing its open
 * time. The connector lines above the first row and below the last are made invisible. They keep
 * their space, so every row's date stays aligned. Rows are recycled through the view holder kept
 * in the view's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.nethelper.bean.device.FamliyLockLogBean;

import java.util.List;

public class UseTimeAdapter extends BaseAdapter {

    private Context context;
    private List<FamliyLockLogBean> logs;
    private UseTimeViewHolder holder;

    public UseTimeAdapter(Context context, List<FamliyLockLogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // The size comes straight from the list, so the list must not be null.
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_device_use_time_item, parent, false);
            holder = new UseTimeViewHolder();
            holder.topLine = convertView.findViewById(R.id.view_device_use_time_item_line_top);
            holder.bottomLine = convertView.findViewById(R.id.view_device_use_time_item_line_bottom);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_device_use_time_item_date);
            convertView.setTag(holder);
        } else {
            holder = (UseTimeViewHolder) convertView.getTag();
        }

        // Both lines are set on every bind because a recycled row may have come from the first or
        // last position. With a single log, both lines are hidden.
        holder.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bottomLine.setVisibility(position == logs.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.dateView.setText(logs.get(position).getOpenTime());
        return convertView;
    }

    class UseTimeViewHolder {
        private View topLine;
        private View bottomLine;
        private TextView dateView;
    }
}
