/*
 * Displays pickup time choices from a list of TimeLeadBean, using the same item layout and label
 * id as TimeLeadAdapter. Each label is styled as selected or unselected from its item's select
 * flag, with green text and the selected background when the flag is true. Rows are recycled
 * through a holder kept in the view's tag.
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
public class TimeLeadAltAdapter extends BaseAdapter {
    /**
     * Reassigned to the holder of the row being bound on each getView call.
     */
    private TimeLeadAltViewHolder holder;
    private Context context;
    private List<TimeLeadBean> data;

    public TimeLeadAltAdapter(Context context, List<TimeLeadBean> data) {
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
            holder = new TimeLeadAltViewHolder();
            // The parent supplies the layout params but the view is not attached here; the adapter
            // view adds it itself.
            view = LayoutInflater.from(context).inflate(R.layout.sgv_time_lead_item, parent, false);
            holder.label = (TextView) view.findViewById(R.id.tv_time_lead_item);

            view.setTag(holder);
        } else {
            holder = (TimeLeadAltViewHolder) view.getTag();
        }

        // Both branches set the text color and the background, so a reused label drops the styling
        // of the item it showed before.
        if (data.get(position).isSelect()) {
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_green));
            holder.label.setBackgroundResource(R.drawable.sex_select);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_font_content));
            holder.label.setBackgroundResource(R.drawable.sex_select_no);
        }

        // The item's name becomes the label text.
        holder.label.setText(data.get(position).getName());
        return view;
    }

    class TimeLeadAltViewHolder {
        private TextView label;
    }
}
