/*
 * Displays pickup time choices from a list of TimeLeadBean, one text label per item. Each label
 * looks selected, with a green text color and the selected background, when its item's select flag
 * is true. Otherwise it gets the unselected background and the content text color. The adapter
 * only reads the flags and never changes them.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.TimeLeadBean;

import java.util.List;

/**
 * 领取时间数据加载
 */
public class TimeLeadAdapter extends BaseAdapter {
    /**
     * Reassigned to the current row's holder on each getView call.
     */
    private TimeLeadViewHolder holder;
    private Context context;
    private List<TimeLeadBean> data;

    public TimeLeadAdapter(Context context, List<TimeLeadBean> data) {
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
            holder = new TimeLeadViewHolder();
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the label cell.
            view = LayoutInflater.from(context).inflate(R.layout.sgv_time_lead_item, parent, false);
            holder.label = (TextView) view.findViewById(R.id.tv_time_lead_item);

            view.setTag(holder);
        } else {
            holder = (TimeLeadViewHolder) view.getTag();
        }

        // Both branches set the background and the color, so a recycled label never keeps the look
        // of its earlier state.
        if (data.get(position).isSelect()) {
            holder.label.setBackgroundResource(R.drawable.sex_select);
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_green));
        } else {
            holder.label.setBackgroundResource(R.drawable.sex_select_no);
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        }

        // The label text is the item's name, set after the styling.
        holder.label.setText(data.get(position).getName());
        return view;
    }

    class TimeLeadViewHolder {
        private TextView label;
    }
}
