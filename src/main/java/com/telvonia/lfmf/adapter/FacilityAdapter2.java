/*
 * Lists devices from a FacilityBean, each row showing the device alias and a role label. The label
 * reads family when ifMaster is 0 and administrator when it is 1. Rows are recycled through a view
 * holder kept in the view's tag.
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

public class FacilityAdapter2 extends BaseAdapter {

    private Context context;
    private FacilityBean facilities;
    private FacilityViewHolder holder;

    public FacilityAdapter2(Context context, FacilityBean facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public int getCount() {
        // Null data is not guarded here, so getData must return a list.
        return facilities.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return facilities.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_facility_item, parent, false);
            holder = new FacilityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_facility_item_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_facility_item_type);
            convertView.setTag(holder);
        } else {
            holder = (FacilityViewHolder) convertView.getTag();
        }

        FacilityBean.DataBean bean = this.facilities.getData().get(position);
        holder.nameView.setText(bean.getDeviceAlias());
        // Only ifMaster values 0 and 1 set the role text; any other value leaves the type view as
        // it was.
        if(bean.getIfMaster()==0){//家人
            holder.typeView.setText(context.getResources().getString(R.string.family));
        }else  if(bean.getIfMaster()==1){//管理员
            holder.typeView.setText(context.getResources().getString(R.string.administer));
        }
        return convertView;
    }

    /**
     * Stored as the row's tag, so a recycled row reuses the TextViews it already looked up.
     */
    class FacilityViewHolder {
        private TextView labelView;
        private TextView nameView;
        private TextView typeView;
    }
}
