/*
 * Feeds a RecyclerView from a caller-supplied list of CitySearchBean entries, with one inflated
 * row per entry showing the estate name and the estate address. onCreateViewHolder inflates a row
 * and caches its views in an AddressHolder. onBindViewHolder fills those views for a position and
 * connects a click on the content layout to the Executable set through setOnItemClickListener,
 * which receives the clicked position. The list is held by reference, so its size at each
 * getItemCount call decides the row count.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.nethelper.bean.device.CitySearchBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //地址bean
    private List<CitySearchBean> addresses = null;

    public AddressAdapter(Context context, List<CitySearchBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    //建个View
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slv_address_item, parent, false);

        return new AddressHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //可使用的数据
        AddressHolder addressHolder = (AddressHolder) holder;
        final CitySearchBean address = addresses.get(position);
        addressHolder.detailText.setText(address.getEstateAddress());
        addressHolder.nameText.setText(address.getEstateName());
        //点击事件
        addressHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured when this row was bound, so
                // setOnItemClickListener has to be called before the first click reaches it.
                itemClickListener.exec(position);
            }
        });

    }

    @Override
    //数据长度
    public int getItemCount() {
        return addresses.size();
    }
    /**
     * Stays null until setOnItemClickListener assigns it.
     */
    private Executable itemClickListener;
    //set接口方法
    public void setOnItemClickListener(Executable listener) {
        this.itemClickListener = listener;
    }

    //封装类
    private class AddressHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView detailText;
        private LinearLayout contentLayout;

        AddressHolder(View itemView) {

            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_address_item_address);
            detailText = (TextView) itemView.findViewById(R.id.tv_address_item_address_detail);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_address_item_content);

        }
    }
}
