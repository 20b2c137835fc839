/*
 * Shows a timeline of monitoring events in a ListView, one row per MonitorHistoryBean. Each row
 * has connector lines above and below, a date cut after its first dash, a text and an icon chosen
 * by the monitor type, and a photo loaded through Glide. Rows are recycled through a
 * SmartDetectionHolder kept in the view tag, so both line visibilities are set on every call.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.nethelper.bean.device.MonitorHistoryBean;

import java.util.List;

public class SmartDetectionAdapter extends BaseAdapter {
    private Context context;//控制inflater子布局
    private List<MonitorHistoryBean> records;
    /**
     * One field shared by all rows and reassigned on every getView call.
     */
    private SmartDetectionHolder holder;
    //构造函数
    public SmartDetectionAdapter(Context context, List<MonitorHistoryBean> records) {

        this.context = context;
        this.records = records;

    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SmartDetectionHolder();
            // Inflated with a null parent, so the layout parameters on the layout's root are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_smart_detection_item, null);
            holder.upLine = (View) convertView.findViewById(R.id.view_smart_detection_item_up);
            holder.downLine = (View) convertView.findViewById(R.id.view_smart_detection_item_down);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_smart_detection_item_date);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_smart_detection_item_content);
            holder.audioIcon = (ImageView) convertView.findViewById(R.id.iv_smart_detection_item_audio);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_smart_detection_item_status);
            convertView.setTag(holder);
        } else {

            holder = (SmartDetectionHolder) convertView.getTag();
        }

        // The first row hides the up line with INVISIBLE, which keeps its space, so the content
        // stays aligned with the other rows.
        if (position == 0) {
            holder.upLine.setVisibility(View.INVISIBLE);
        } else {
            holder.upLine.setVisibility(View.VISIBLE);
        }
        //只有一条或最后一条时不显示下方连线
        if (records.size() == 1 || position == records.size() - 1) {
            // GONE also removes the space of the line below, unlike the INVISIBLE used for the up
            // line.
            holder.downLine.setVisibility(View.GONE);
        } else {
            holder.downLine.setVisibility(View.VISIBLE);
        }
        //截取日期中第一个“-”之后的部分
        String date = records.get(position).getMonitorDate() != null ? records.get(position).getMonitorDate().substring(records.get(position).getMonitorDate().indexOf("-") + 1, records.get(position).getMonitorDate().length()) : "";
        // The date keeps the text after its first dash: "YYYY-MM-DD hh:mm" becomes "MM-DD hh:mm";
        // a value with no dash gives indexOf -1, so the whole string shows, and null shows empty.
        holder.dateText.setText(date);

        String content = "";
        // Types are matched as the strings "1" to "4"; a null or other type leaves the text empty
        // and the status icon as the recycled row last showed it.
        if (records.get(position).getMonitorType() != null) {
            switch (records.get(position).getMonitorType()) {
                case "1":
                    content = context.getResources().getString(R.string.take_photo_after);
                    holder.statusIcon.setImageResource(R.drawable.smart_detection_man);
                    break;
                case "2":

                    content = context.getResources().getString(R.string.take_photo_unlock);
                    holder.statusIcon.setImageResource(R.drawable.ic_photo_open_lock);
                    break;
                case "3":

                    content = context.getResources().getString(R.string.take_photo_doorbell);
                    holder.statusIcon.setImageResource(R.drawable.ic_photo_doorbell);
                    break;
                case "4":
                    content = context.getResources().getString(R.string.take_photo_update_wifi);
                    holder.statusIcon.setImageResource(R.drawable.ic_photo_set_wifi);
                    break;
            }
        }
        holder.contentText.setText(content);

        // The "!257!171" suffix is appended unchanged to the photo path; the URL is built even
        // when the path is empty, but it is used only in the branch below.
        String photoUrl = ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + records.get(position).getMonitorPhoto() + "!257!171";

        // With no photo the image is reset to the default picture.
        if (!TextUtils.isEmpty(records.get(position).getMonitorPhoto())) {
            // ic_history_default shows while the request runs.
            Glide.with(parent.getContext()).load(photoUrl).placeholder(R.drawable.ic_history_default).into(holder.audioIcon);
        } else {
            // Loading a null model into the same ImageView replaces any earlier Glide request on
            // that recycled view, so it cannot later show another row's photo.
            Glide.with(parent.getContext()).load((String) null).placeholder(R.drawable.ic_history_default).into(holder.audioIcon);
        }

        return convertView;
    }

    class SmartDetectionHolder {

        private TextView dateText;//时间string
        private TextView contentText;//详情string
        private ImageView audioIcon;//照片
        private ImageView statusIcon;//类型图标
        private View upLine;//上方连线
        private View downLine;

    }
}
