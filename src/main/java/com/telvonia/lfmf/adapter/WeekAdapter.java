/*
 * Shows weekday choices from a list of WeekBean, one label per day, for picking days. A label is
 * drawn green with the selected background when its item's select flag is true and in the content
 * color with the unselected background when it is false. The adapter only reads the flags. Rows
 * are recycled through a holder stored in the view's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.WeekBean;
import com.telvonia.lfmf.view.ScrollListView;

import java.util.List;

/**
 * 选择星期
 *
 */
public class WeekAdapter extends BaseAdapter {
    /**
     * Reassigned to the current row's holder on each getView call.
     */
    private WeekViewHolder holder;
    private Context context;
    private List<WeekBean> data;

    public WeekAdapter(Context context, List<WeekBean> data) {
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
            // Inflated with the parent but not attached, so the grid's layout params apply to the
            // cell.
            view = LayoutInflater.from(context).inflate(R.layout.sgv_week_item, parent, false);
            holder = new WeekViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tv_week_item);
            view.setTag(holder);
        } else {
            holder = (WeekViewHolder) view.getTag();
        }
        // Both branches set the color and the background, so a recycled cell always matches its
        // current item's flag.
        if (data.get(position).isSelect()) {
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_green));
            holder.label.setBackgroundResource(R.drawable.sex_select);
        }else{
            holder.label.setTextColor(context.getResources().getColor(R.color.primary_font_content));
            holder.label.setBackgroundResource(R.drawable.sex_select_no);
        }
        // The day name is set on every bind, including for recycled cells.
        holder.label.setText(data.get(position).getName());
        return view;
    }

    class WeekViewHolder {
        private TextView label;
        private ScrollListView list;
    }
}
