/*
 * Shows a call log from a list of string maps. Each row reads the keys type, duration, name,
 * number, day and time. The type value is compared with localized string resources to choose the
 * call icon and the duration text and colour. The name value is compared with the no-contact
 * string to decide how the caller is labelled. The producer of the maps must therefore use these
 * keys and the same localized strings.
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

import com.telvonia.lfmf.R;

import java.util.List;
import java.util.Map;

public class ImpowerAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String, String>> items;
    /**
     * A single field shared by all getView calls, holding the holder of the row being bound at the
     * moment.
     */
    private ViewHolder holder = null;

    class ViewHolder{
        private ImageView imageView;
        private TextView nameText, durationText, timeText;
    }

    public ImpowerAdapter(Context context, List<Map<String, String>> items) {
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
    public View getView(int position,View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated against parent without attaching, so the row's layout_ attributes are
            // applied.
            convertView	 = LayoutInflater.from(context).inflate(R.layout.slv_impower_item, parent,false);
            holder	 = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_impower_item_img);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_impower_item_name);
            holder.durationText = (TextView)convertView.findViewById(R.id.tv_impower_item_duration);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_impower_item_time_lead);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // get returns null for a missing key, and adding "" turns it into "null". A missing type
        // therefore matches none of the strings and falls to the last branch.
        if(TextUtils.equals(items.get(position).get("type")+"",
                context.getResources().getString(R.string.tv_impower_phone_receiver))){
            // Received calls get the receive icon, the normal title colour and the stored
            // duration. Outgoing calls below do the same with the call icon.
            holder.imageView.setImageResource(R.drawable.phone_receive);
            holder.durationText.setTextColor(context.getResources().getColor(R.color.primary_font_title));
            holder.durationText.setText(items.get(position).get("duration")+"");

        }else if (TextUtils.equals(items.get(position).get("type")+"",
                context.getResources().getString(R.string.tv_impower_phone_call))){
            holder.imageView.setImageResource(R.drawable.phone_call);
            holder.durationText.setTextColor(context.getResources().getColor(R.color.primary_font_title));
            holder.durationText.setText(items.get(position).get("duration")+"");

        }else if (TextUtils.equals(items.get(position).get("type")+"",
                context.getResources().getString(R.string.tv_impower_phone_no))){
            // The missed-call branch and the final else set the same icon, red colour and failure
            // text, so any unrecognised type looks like a missed call.
            holder.imageView.setImageResource(R.drawable.phone_no);
            holder.durationText.setTextColor(context.getResources().getColor(R.color.primary_red));
            holder.durationText.setText(context.getResources().getString(R.string.tv_impower_phone_access_failure));

        }else{
            holder.imageView.setImageResource(R.drawable.phone_no);
            holder.durationText.setTextColor(context.getResources().getColor(R.color.primary_red));
            holder.durationText.setText(context.getResources().getString(R.string.tv_impower_phone_access_failure));
        }

        // When the name equals the no-contact string, only the number is shown. Otherwise the name
        // comes first with the number in parentheses, so name A and number 123 give "A(123)".
        if (TextUtils.equals(items.get(position).get("name")+"",
                context.getResources().getString(R.string.tv_impower_phone_contacta_no))){
            holder.nameText.setText(items.get(position).get("number"));
        }else {
            holder.nameText.setText(items.get(position).get("name") + "(" + items.get(position).get("number") +")");
        }

        // 设置日期
        holder.timeText.setText(items.get(position).get("day")+ "  "
                + items.get(position).get("time"));
        // Every child view has been set from the current map, so a recycled row keeps nothing from
        // its previous call.
        return convertView;
    }

}
