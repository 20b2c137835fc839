/*
 * Shows a device's usage records as a vertical timeline: each row has a title built from who acted
 * and what they did, an icon, a date and an optional time-of-day label. The three index fields
 * passed in by the caller mark the only positions where that label is shown, and -1 matches no
 * row. The connector lines are hidden above the first row and below the last, so the timeline has
 * no dangling ends. Every bind sets visibility and text again, because rows are recycled through
 * the holder kept in the view's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.UseRecordsBean;

public class DeviceFlowAdapter extends BaseAdapter {

    private Context context;
    private UseRecordsBean records;
    private DeviceFlowViewHolder holder;
    /**
     * Positions that show the time-of-day label; the default -1 never equals a list position.
     */
    private int firstIndex=-1;
    private int secondIndex=-1;
    private int thirdIndex=-1;
    private static final int VIEW_TYPE_TWO = 1;

    public DeviceFlowAdapter(Context context, UseRecordsBean records,int firstIndex,int secondIndex,int thirdIndex) {
        this.context = context;
        this.records = records;
        this.firstIndex=firstIndex;
        this.secondIndex=secondIndex;
        this.thirdIndex=thirdIndex;
    }

    @Override
    public int getCount() {
        return records.getData() != null ? records.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports the same type, so any recycled row can be bound at any position.
        return VIEW_TYPE_TWO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_device_flow_item_two, parent, false);
            holder = new DeviceFlowViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_device_flow_item_two_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_device_flow_item_two_date);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_device_flow_item_two_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_device_flow_item_two_img);
            holder.topLine = convertView.findViewById(R.id.view_device_flow_item_two_top);
            holder.bottomLine = convertView.findViewById(R.id.view_device_flow_item_two_bottom);

            convertView.setTag(holder);
        } else {
            holder = (DeviceFlowViewHolder) convertView.getTag();
        }

        UseRecordsBean.DataBean bean = this.records.getData().get(position);

        //隐藏头部顶线
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        //隐藏尾部底线
        if (position == this.records.getData().size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Time types 1, 2 and 3 map to the am, pm and night strings; any other value leaves the
        // label empty.
        String timeType = "";
        if (bean.getTimeType() == 1) {
            timeType = context.getResources().getString(R.string.am);
        } else if (bean.getTimeType() == 2) {
            timeType = context.getResources().getString(R.string.pm);
        } else if (bean.getTimeType() == 3) {
            timeType = context.getResources().getString(R.string.night);
        }
        // User type 1 gives the administrator text alone. Type 3 appends the user name directly
        // after the authorized-person text, and type 2 puts the name in parentheses after the
        // family text; e.g. type 2 with name X gives the family text followed by "(X)". Other
        // values leave the prefix empty.
        String userType = "";
        if (bean.getUserType() == 1) {
            userType = context.getResources().getString(R.string.administer);
        } else if (bean.getUserType() == 3) {
            userType = context.getResources().getString(R.string.impowered_man) + bean.getUserName();
        } else if (bean.getUserType() == 2) {
            userType = context.getResources().getString(R.string.family) + "(" + bean.getUserName() + ")";
        }

        // Each title starts with the user-type prefix. Type 1 reads prefix, give text, the
        // unlocking user's mobile, then the authorization title, in the content colour with the
        // authorization icon. Types 2 and 3 render the same way, as the prefix plus the open text
        // in grey. Type 4 shows the server-supplied display text alone.
        if (bean.getUseType() == 1) {//授权
            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_font_content));
            holder.titleView.setText(userType + context.getResources().getString(R.string.give) + bean.getUnlockUserMobile() + context.getResources().getString(R.string.tv_impower_title));
            holder.imageView.setImageResource(R.drawable.icon_impower);

        } else if (bean.getUseType() == 2) {

            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_font_gray));
            holder.titleView.setText(userType + context.getResources().getString(R.string.open_use));
            holder.imageView.setImageResource(R.drawable.logistics_round);
        } else if (bean.getUseType() == 3) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_font_gray));
            holder.titleView.setText(userType + context.getResources().getString(R.string.open_use));
            holder.imageView.setImageResource(R.drawable.logistics_round);
        } else if (bean.getUseType() == 4) {//其他

            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_font_gray));
            holder.titleView.setText(bean.getShowContent());
            holder.imageView.setImageResource(R.drawable.logistics_round);
        }
        holder.dateView.setText(bean.getShowTime());

        // The three index branches behave the same. A match on firstIndex, secondIndex or
        // thirdIndex shows the label; otherwise the label is GONE, so the row collapses. The text
        // is set in every case, so a recycled row never keeps stale text.
        if (position==firstIndex){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeType);
        }else if (position==secondIndex){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeType);
        }else if (position==thirdIndex){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeType);
        }else {
            holder.timeView.setVisibility(View.GONE);
            holder.timeView.setText(timeType);
        }

        return convertView;
    }

    class DeviceFlowViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView timeView;
        private ImageView imageView;
        private View topLine;
        private View bottomLine;
    }
}
