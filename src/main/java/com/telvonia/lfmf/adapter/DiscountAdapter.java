/*
 * Fills a ListView with discount coupon rows. The row count comes from the string list, but each
 * row's price, condition, title and validity texts are fixed literals rather than list values.
 * Position 0 is drawn in the active style: green background, visible status icon, green use button
 * and darker text. Every other position gets the grey style, so only the first coupon looks
 * usable.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {

    private Context context;
    private List<String> discounts;
    /**
     * Set on each getView call and read only within that call.
     */
    private DiscountViewHolder holder = null;

    public DiscountAdapter(Context context, List<String> discounts) {
        this.context = context;
        this.discounts = discounts;
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at the position, although getView does not display it.
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new DiscountViewHolder();
            // Inflating with a null parent means the layout params on the row's root in the XML
            // are not applied; the ListView gives the row default params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_discount_item, null);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_discount_item_status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_discount_item_status);
            holder.useIcon = (ImageView) convertView.findViewById(R.id.iv_discount_item_use_immediate_use);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_discount_item_price);
            holder.priceValueView = (TextView) convertView.findViewById(R.id.tv_discount_item_price_value);
            holder.promptView = (TextView) convertView.findViewById(R.id.tv_discount_item_use_life_prompt);
            holder.lifeView = (TextView) convertView.findViewById(R.id.tv_discount_item_use_life);
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }

        // Every row gets the same literal texts, and the list entries are never read here.
        holder.priceView.setText("30");
        holder.priceValueView.setText("满599可用");
        holder.promptView.setText("乘车抵用券");
        holder.lifeView.setText("有效期至2018-11-05");

        // Both branches set every style attribute they touch, so a recycled row moving between the
        // first and a later position is fully restyled.
        if (position == 0) {
            holder.statusLayout.setBackgroundResource(R.drawable.rectangle_green_bg);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.useIcon.setImageResource(R.drawable.immediate_use_green);
            holder.promptView.setTextColor(context.getResources().getColor(R.color.primary_font_content));
            holder.lifeView.setTextColor(context.getResources().getColor(R.color.primary_font_fair));
        } else {
            holder.statusLayout.setBackgroundResource(R.drawable.rectangle_gray_bg);
            holder.statusIcon.setVisibility(View.GONE);
            holder.useIcon.setImageResource(R.drawable.immediate_use_gray);
            holder.promptView.setTextColor(context.getResources().getColor(R.color.primary_font_prompt));
            holder.lifeView.setTextColor(context.getResources().getColor(R.color.primary_font_prompt));
        }
        return convertView;
    }

    class DiscountViewHolder {
        private RelativeLayout statusLayout;
        private ImageView statusIcon;
        private ImageView useIcon;
        private TextView priceView;
        private TextView priceValueView;
        private TextView promptView;
        private TextView lifeView;
    }
}
