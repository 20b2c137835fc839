/*
 * Feeds a RecyclerView with the device aliases in the given list and marks one row as selected
 * with an indicator image. onCreateViewHolder and onBindViewHolder only delegate to createHolder
 * and bindDevice. The cast in onBindViewHolder holds because createHolder is the only place
 * holders are made. One click listener from the caller serves every row, and it can tell the rows
 * apart by the position stored as each row layout's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoListBean;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    private List<DeviceInfoListBean> devices;
    private Context context;
    /**
     * Row position whose indicator is visible; only the constructor sets it.
     */
    private int selectedPosition;
    private View.OnClickListener clickListener;


    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {

        bindDevice((DeviceListViewHolder)holder,position);
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    public DeviceListAdapter(List<DeviceInfoListBean> devices, Context context, int selectedPosition, View.OnClickListener clickListener) {

        this.devices=devices;

        this.context=context;

        this.selectedPosition=selectedPosition;

        this.clickListener=clickListener;

    }


    @android.support.annotation.NonNull
    public DeviceListViewHolder createHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.device_list_item, parent, false);
        return new DeviceListViewHolder(view);
    }

    public void bindDevice(@android.support.annotation.NonNull DeviceListViewHolder holder, final int position) {


        // The indicator's visibility is set in both branches because a recycled holder may still
        // show it from another position.
        if (selectedPosition==position){

            holder.indicatorView.setVisibility(View.VISIBLE);
        }else {
            holder.indicatorView.setVisibility(View.GONE);
        }

        holder.nameView.setText(devices.get(position).getDeviceAlias());
        // The tag is the Integer position recorded at bind time, which the shared listener can
        // read back through getTag.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    class DeviceListViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView indicatorView;
        private LinearLayout itemLayout;


        public DeviceListViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_device_list_item);
            indicatorView = (ImageView) view.findViewById(R.id.iv_device_list_item);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_device_list_item);
        }
    }
}
