/*
 * Feeds a ListView with one row per entry of the ConvenienceBean's data list, each row showing a
 * name and a mobile number. Rows are inflated once and then recycled. The view holder stored in
 * the row's tag keeps the two TextViews, so later getView calls skip findViewById.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.ConvenienceBean;

public class ConvenienceAdapter extends BaseAdapter {

    private Context context;
    private ConvenienceBean bean;
    /**
     * Holder of the row being bound; every getView call reassigns it, and it means nothing between
     * calls.
     */
    private ConvenienceViewHolder holder;

    public ConvenienceAdapter(Context context, ConvenienceBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty, so the list asks for no rows and never reaches getItem
        // or getView.
        return bean.getData() != null ? bean.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_convenience_page_item, parent, false);
            holder = new ConvenienceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_convenience_page_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_convenience_page_phone1);
            convertView.setTag(holder);
        } else {
            holder = (ConvenienceViewHolder) convertView.getTag();
        }

        ConvenienceBean.DataBean bean = this.bean.getData().get(position);
        holder.nameView.setText(bean.getName());
        holder.phoneView.setText(bean.getMobile());

        return convertView;
    }

    class ConvenienceViewHolder {
        private TextView nameView;
        private TextView phoneView;
    }
}
