/*
 * Shows captured photos, each with its date and a selection box used for deletion. Each PicBean
 * decides whether the box is shown (isShowDel) and whether it is ticked (isDel). This adapter only
 * displays those flags and sets no click handling, so changing them is left to code outside this
 * class.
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
import com.telvonia.lfmf.bean.PicBean;
import com.telvonia.lfmf.util.ImageSizeUtil;

import java.util.List;

/**
 * @Description : 拍照信息
 */
public class MonitorPhotoAdapter extends BaseAdapter{
    private Context context;
    private List<PicBean> items;
    /**
     * A single field shared by all getView calls, holding the holder of the row being bound at the
     * moment.
     */
    private ViewHolder holder = null;

    class ViewHolder{
        private ImageView photoImage,deleteIcon;
        private TextView dateText;
    }

    public MonitorPhotoAdapter(Context context, List<PicBean> items) {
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
            convertView	 = LayoutInflater.from(context).inflate(R.layout.slv_history_date_detection_item, null);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_history_date_detection_item_date);
            holder.photoImage = (ImageView)convertView.findViewById(R.id.iv_history_date_detection_item_img);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_history_date_detection_item_del);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置日期、图片
        holder.dateText.setText(items.get(position).getMonitorDate());
        // The URL is the configured image base URL, then the photo path, then a size parameter for
        // 317 by 191. An empty photo instead loads null, so only the placeholder shows.
        if (!TextUtils.isEmpty(items.get(position).getMonitorPhoto())) {
            Glide.with(context)
                    .load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) +
                            items.get(position).getMonitorPhoto() + ImageSizeUtil.getSizeParam(context,317,191))
                    .placeholder(R.drawable.ic_history_default)
                    .into(holder.photoImage);//设置显示图片
        } else {
            Glide.with(context).load((String) null).placeholder(R.drawable.ic_history_default).into(holder.photoImage);
        }

        // 删除操作
        holder.deleteIcon.setVisibility(items.get(position).isShowDel() ? View.VISIBLE : View.GONE);
        // 选中与反选
        holder.deleteIcon.setImageResource(items.get(position).isDel() ? R.drawable.square_select:R.drawable.square_select_no);

        // Both flags are applied on every bind, so a recycled row never keeps another photo's
        // selection state.
        return convertView;

    }
}
