/*
 * Backs a RecyclerView of history dates, each row showing a monitor date, a photo and a selection
 * box. onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindItem. The box
 * is shown while an entry's showDel flag is set and its image follows the del flag, so the owner
 * switches delete mode and marks rows by changing the beans and refreshing the adapter. The
 * caller's click and long-click listeners are shared by every row, which identifies itself through
 * the position stored as its tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.nethelper.bean.device.HistoryDateBean;
import com.telvonia.lfmf.util.ImageSizeUtil;

import java.util.List;

/**
 * 历史日期
 */

public class HistoryDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HistoryDateBean> dates;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public HistoryDateAdapter(Context context, List<HistoryDateBean> dates, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.dates = dates;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HistoryDateViewHolder
        // instances.
        bindItem((HistoryDateViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public HistoryDateViewHolder createHolder(@NonNull ViewGroup parent, int type){
        View view = LayoutInflater.from(context).inflate(R.layout.slv_history_date_detection_item,parent,false);
        return new HistoryDateViewHolder(view);
    }

    public void bindItem(@NonNull HistoryDateViewHolder holder,int position){
        holder.dateText.setText(dates.get(position).getMonitorDate());
        if(!TextUtils.isEmpty(dates.get(position).getMonitorPhoto())){
            // The URL is the configured image base, plus the photo path, plus a size parameter for
            // 317 by 191. An empty photo path shows the default picture instead.
            Glide.with(context).load(
                    ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + dates.get(position).getMonitorPhoto()+ ImageSizeUtil.getSizeParam(context,317,191)).placeholder(R.drawable.ic_history_default).into(holder.photoImage);
        } else {
            // Loading the default drawable through Glide rather than setting it directly also
            // replaces any pending photo request on this recycled view, so an older row's photo
            // cannot arrive later.
            Glide.with(context).load(R.drawable.ic_history_default).into(holder.photoImage);
        }
        // Both the visibility and the image are set on every bind so a recycled holder never keeps
        // the previous entry's selection state.
        holder.selectImage.setVisibility(dates.get(position).isShowDel() ? View.VISIBLE : View.GONE);
        holder.selectImage.setImageResource(dates.get(position).isDel() ? R.drawable.square_select : R.drawable.square_select_no);
        // 条目位置作为 tag，供外部监听器使用
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    class HistoryDateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private ImageView photoImage;
        private ImageView selectImage;

        public HistoryDateViewHolder(View itemView) {
            // Views are looked up once here and reused for each later bind of this holder.
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_history_date_detection_item_date);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_history_date_detection_item_img);
            selectImage = (ImageView) itemView.findViewById(R.id.iv_history_date_detection_item_del);


        }
    }
}
