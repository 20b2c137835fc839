/*
 * Lists express companies from a MainExpressBean, each row showing the company logo loaded with
 * Glide and the company name. Rows are recycled through a view holder kept in the view's tag.
 * Every bind sets both the image and the text, so a recycled row keeps nothing from the row it
 * last showed.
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
import com.telvonia.lfmf.bean.MainExpressBean;
import com.telvonia.lfmf.util.ImageSizeUtil;

public class DeliveryAdapter extends BaseAdapter {

    private Context context;
    private MainExpressBean bean;
    private DeliveryViewHolder holder;

    public DeliveryAdapter(Context context, MainExpressBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Null data is treated as an empty list, so no rows are requested.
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
            // Passing the parent with attachToRoot false lets the row root's layout params from
            // the XML apply, while the ListView still does the attaching.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_delivery_item, parent, false);
            holder = new DeliveryViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_delivery_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.iv_delivery_item_name);
            convertView.setTag(holder);
        } else {
            holder = (DeliveryViewHolder) convertView.getTag();
        }

        MainExpressBean.DataBean bean = this.bean.getData().get(position);
        // With an empty logo a null model is loaded, which clears the recycled row's logo image.
        if (!TextUtils.isEmpty(bean.getExpressCompanyLogo())) {
            // ImageSizeUtil supplies a suffix for a 68 by 68 image, which is appended straight
            // after the stored logo URL, so the request asks for that size of the logo.
            Glide.with(context).load(bean.getExpressCompanyLogo() + ImageSizeUtil.getResizeSuffix(context, 68, 68)).into(holder.iconView);
        } else {
            Glide.with(context).load((String) null).into(holder.iconView);
        }
        holder.nameView.setText(bean.getExpressCompanyName());
        return convertView;
    }

    class DeliveryViewHolder {
        private ImageView iconView;
        private TextView nameView;
    }
}
