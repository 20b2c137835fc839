/*
 * Shows one row per promotion record: the promoted user's mobile, the activity text and the reward
 * prefixed with a plus sign. A status of 2 draws the reward in the fair colour and struck through,
 * and every other status draws it in the title colour without strikethrough. getCount reports zero
 * when the data list is null, while getItem and getView index the list directly.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.GeneralizeRecordBean;

/**
 * 推广记录
 */

public class GeneralizeRecordAdapter extends BaseAdapter {
    private Context context;
    private GeneralizeRecordBean record;

    public GeneralizeRecordAdapter(Context context, GeneralizeRecordBean record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public int getCount() {
        return record.getData() != null ? record.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return record.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeneralizeViewHolder generalizeViewHolder = null;
        if(convertView == null){
            generalizeViewHolder  = new GeneralizeViewHolder();
            // Inflating with a null root drops the layout parameters of the item XML's root, and
            // the list view gives the row its default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_my_generalize_item,null);
            generalizeViewHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_my_genetalize_item_mobile);
            generalizeViewHolder.msgText = (TextView) convertView.findViewById(R.id.tv_my_genetalize_item_msg);
            generalizeViewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_my_genetalize_item_price);
            convertView.setTag(generalizeViewHolder);
        }else{
            generalizeViewHolder = (GeneralizeViewHolder) convertView.getTag();
        }
        GeneralizeRecordBean.DataBean dataBean = record.getData().get(position);
        generalizeViewHolder.mobileText.setText(dataBean.getPromotionUserMobile());
        generalizeViewHolder.msgText.setText(dataBean.getPromotionActivityContent());
        if(dataBean.getStatus() == 2){
            generalizeViewHolder.priceText.setTextColor( context.getResources().getColor(R.color.primary_font_fair));
            generalizeViewHolder.priceText.setText("+"+dataBean.getPromotionReward());
            // setFlags replaces the whole paint flag set with strikethrough alone rather than
            // adding it to the existing flags.
            generalizeViewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            generalizeViewHolder.priceText.setTextColor( context.getResources().getColor(R.color.primary_font_title));
            generalizeViewHolder.priceText.setText("+"+dataBean.getPromotionReward());
            // Resetting the flags to 0 is what removes the strikethrough a recycled status-2 row
            // would otherwise keep.
            generalizeViewHolder.priceText.getPaint().setFlags(0);
        }

        return convertView;
    }

    class GeneralizeViewHolder{
        private TextView mobileText;
        private TextView msgText;
        private TextView priceText;
    }
}
