/*
 * Lists monitoring entries by date. Each row shows the date, the photo count and one photo from a
 * MonitorListBean. The photo URL is built from the configured image base URL, the entry's photo
 * path and a size parameter for 293 by 165. Rows are recycled through a holder stored on the row's
 * tag.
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
import com.telvonia.lfmf.nethelper.bean.device.MonitorListBean;
import com.telvonia.lfmf.util.ImageSizeUtil;

import java.util.List;

/**
 * @Description : 监测信息
 */
public class MonitorDetectionAdapter extends BaseAdapter{
    private Context context;
    private List<MonitorListBean> items;
    /**
     * A single field shared by all getView calls, holding the holder of the row being bound at the
     * moment.
     */
    private ViewHolder holder = null;

    class ViewHolder{
        private ImageView photoImage;
        private TextView dateText, numText;
    }

    public MonitorDetectionAdapter(Context context, List<MonitorListBean> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){

            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the row layout's root are not
            // applied.
            convertView	 = LayoutInflater.from(context).inflate(R.layout.slv_history_detection_item, null);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_history_detection_item_date);
            holder.numText = (TextView)convertView.findViewById(R.id.tv_history_detection_item_num);
            holder.photoImage = (ImageView)convertView.findViewById(R.id.iv_history_detection_item_img);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置日期
        holder.dateText.setText(items.get(position).getMonitorDate());
        // 数量
        holder.numText.setText(items.get(position).getPhotoNum()+"");
        // 获取监测图片
        if (!TextUtils.isEmpty(items.get(position).getMonitorDate())) {
            // The placeholder shows until the image arrives. The size parameter comes from
            // ImageSizeUtil for 293 by 165.
            Glide.with(context)
                    .load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) +
                            items.get(position).getPhoto() + ImageSizeUtil.getSizeParam(context,293,165))
                    .placeholder(R.drawable.ic_history_default)
                    .into(holder.photoImage);//设置显示图片
        } else {
            // Loading null with a placeholder replaces any earlier request on the recycled view,
            // so no photo from another entry stays visible.
            Glide.with(context).load((String) null).placeholder(R.drawable.ic_history_default).into(holder.photoImage);
        }

        return convertView;

    }
}
