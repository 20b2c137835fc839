/*
 * Supplies a ListView with one row per string in the given list and reuses rows through a
 * RedPacketDetailHolder stored in the view tag. getView returns the slv_red_packet_detail_item
 * layout as inflated, so how each row looks comes from that layout.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter{

    private Context context;
    private List<String> items;

    public RedPacketDetailAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketDetailHolder holder = null;
        if (convertView==null){
            holder = new RedPacketDetailHolder();
            // Inflated with a null parent, so the layout parameters on the layout's root are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_red_packet_detail_item, null);
            convertView.setTag(holder);

        }else{
            holder = (RedPacketDetailHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * The holder is created and tagged on inflation, and its three text fields are never assigned
     * in getView.
     */
    class RedPacketDetailHolder{
        private TextView titleText;
        private TextView dateText;
        private TextView amountText;
    }
}
