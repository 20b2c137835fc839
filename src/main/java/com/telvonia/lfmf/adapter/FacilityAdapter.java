/*
 * Fills a list view with one row per entry of a FacilityBean's data list, showing the entry's
 * device alias and a role label. getCount reports zero rows when the data list is null, while
 * getItem and getView index the list directly and so rely on the list view asking only for
 * positions below that count. Rows are recycled through a holder kept as the row view's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.FacilityBean;

/**
 * 我的设施
 */

public class FacilityAdapter extends BaseAdapter {
    private Context context;
    private FacilityBean facility;
    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound, never
     * to a fixed row.
     */
    private FacilityViewHolder holder;

    public FacilityAdapter(Context context, FacilityBean facility) {
        this.context = context;
        this.facility = facility;
    }

    @Override
    public int getCount() {
        return facility.getData() != null ? facility.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return facility.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_my_facility_item, parent, false);
            holder = new FacilityViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_my_facility_item_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_my_facility_item_type);
            convertView.setTag(holder);
        } else {
            holder = (FacilityViewHolder) convertView.getTag();
        }
        FacilityBean.DataBean dataBean = facility.getData().get(position);
        holder.nameText.setText(dataBean.getDeviceAlias());
        //身份（1、管理者；其他、家庭成员）
        String type = "";
        // Only an ifMaster value of exactly 1 picks the administrator string; 0, 2 or any other
        // value shows the family-member string.
        if(dataBean.getIfMaster() == 1){
            type = context.getResources().getString(R.string.administer);
        }else{
            type = context.getResources().getString(R.string.family);
        }
        holder.typeText.setText(type);

        return convertView;
    }

    class FacilityViewHolder {
        private TextView label;
        private TextView nameText;
        private TextView typeText;
    }
}
