/*
 * Shows a ranking list whose rows come from a list of strings. getView sets only the rank marker
 * for each row, using medal images for the first three positions and a number for the rest. Only
 * the position decides what a row shows. The avatar, name and content views are looked up but not
 * filled here.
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
import com.telvonia.lfmf.view.CircleImageView;

import java.util.List;

public class GeneralizeRankAdapter extends BaseAdapter{
    private Context context;
    private List<String> items;
    /**
     * A single field shared by all getView calls, holding the holder of the row being bound at the
     * moment.
     */
    private ViewHolder holder = null;

    class ViewHolder {
        private ImageView rankIcon;
        private CircleImageView avatar;
        private TextView rankText, nameText, contentText;
    }

    public GeneralizeRankAdapter(Context context, List<String> items) {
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

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_generalize_rank_item, null);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_generalize_rank_rank);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_generalize_rank_head_portrait);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_generalize_rank_rank);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_generalize_rank_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_generalize_rank_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示 金银铜牌
        boolean isTop = (position >=0 && position <= 2) ? true:false;
        // Positions 0 to 2 show the medal icon and hide the number. From position 3 onward the
        // icon is hidden and the number shows.
        holder.rankIcon.setVisibility(isTop ? View.VISIBLE: View.GONE);
        holder.rankText.setVisibility(isTop ? View.GONE : View.VISIBLE);
        // Set on every row even when hidden. The number is position plus one, so position 3 shows
        // "4". Adding "" turns the int into a string, so setText does not treat it as a resource
        // id.
        holder.rankText.setText(position+1+"");

        // Positions 0, 1 and 2 get gold, silver and bronze. Other positions leave the icon image
        // unchanged, but it is hidden for them.
        if(position == 0){
            holder.rankIcon.setImageResource(R.drawable.rank_gold);
        }else if(position == 1){
            holder.rankIcon.setImageResource(R.drawable.rank_sliver);
        }else if(position == 2){
            holder.rankIcon.setImageResource(R.drawable.rank_coppery);
        }

        return convertView;

    }
}
