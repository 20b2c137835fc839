/*
 * Backs a RecyclerView of unlock records, each row showing an avatar, a name, a creation date, a
 * time text and a completion status. onCreateViewHolder inflates one layout for every view type,
 * and onBindViewHolder fills it from the list passed to the constructor, used as given. Every text
 * and the status colour are rewritten on each bind.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.bean.OnceImpowerListBean;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ImageSizeUtil;

import java.util.List;

public class OnceImpowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OnceImpowerListBean.DataBean> data;

    public OnceImpowerAdapter(Context context, List<OnceImpowerListBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while binding uses the constructor's context for
        // Glide and resources.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slv_once_impower_item,parent,false);
        return new OnceImpowerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates OnceImpowerViewHolder instances.
        OnceImpowerViewHolder viewHolder = (OnceImpowerViewHolder) holder;
        OnceImpowerListBean.DataBean dataBean = data.get(position);
        // With a photo path, the URL is the configured image base, the path and a size parameter
        // for 90 by 90, falling back to the head image on error; an empty or null path sets the
        // head image directly.
        if(!TextUtils.isEmpty(dataBean.getUnlockUserPhoto())){
            Glide.with(context).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name())
                    + dataBean.getUnlockUserPhoto()+ ImageSizeUtil.getSizeParam(context,90,90)).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_img).into(viewHolder.avatar);
        }else{
            viewHolder.avatar.setImageResource(R.drawable.head_img);
        }
        viewHolder.timeText.setText(dataBean.getTodayTime());
        // The nickname is preferred; a null or empty nickname shows the mobile number instead.
        if(!TextUtils.isEmpty(dataBean.getUnlockUserNickname())){
            viewHolder.nameText.setText(dataBean.getUnlockUserNickname());;
        }else{
            viewHolder.nameText.setText(dataBean.getUnlockUserMobile());
        }
        // createDate goes to DateUtils.formatEpochSeconds with the month-day pattern MM-dd.
        viewHolder.createDateText.setText(DateUtils.formatEpochSeconds("MM-dd",dataBean.getCreateDate()));
        viewHolder.timeText.setText(dataBean.getTodayTime());
        //状态（1、解锁未完成；2、解锁已完成）
        String status = "";
        // Only a status of exactly 2 gets the completed label in green; 1 and any other value,
        // such as 0 or 3, show the incomplete label in the content colour.
        if(dataBean.getStatus() == 1){
            status = context.getResources().getString(R.string.unconpleted);
            // The colour is set in every branch so a recycled row never keeps the green of a
            // completed entry.
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        }else if (dataBean.getStatus() == 2){
            status = context.getResources().getString(R.string.tv_receive_award_complete);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary_green));
        }else{
            status = context.getResources().getString(R.string.unconpleted);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        }

        viewHolder.statusText.setText(status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private class OnceImpowerViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView statusText;
        private TextView createDateText;

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        OnceImpowerViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.tv_once_impower_item_name);
            timeText = (TextView) view.findViewById(R.id.tv_once_impower_item_remark);
            createDateText = (TextView) view.findViewById(R.id.tv_once_impower_item_date);
            statusText = (TextView) view.findViewById(R.id.tv_once_impower_item_status);
            avatar = (ImageView) view.findViewById(R.id.civ_once_impower_item_img);
        }
    }
}
