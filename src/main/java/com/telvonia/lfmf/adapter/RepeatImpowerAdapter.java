/*
 * Binds a RecyclerView to a list of RepeatImpowerListBean.DataBean entries, each row showing the
 * unlocking user's avatar, a month-day date, a time string, a display name and a status.
 * onCreateViewHolder inflates slv_repeat_impower_item and caches its five views in a
 * RepeatImpowerHolder. onBindViewHolder then fills those views from the entry at the bound
 * position. Avatars load through Glide from the configured image base URL plus the photo path and
 * a 90x90 size parameter, and head_img is used both for an empty path and for a failed load.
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
import com.telvonia.lfmf.bean.RepeatImpowerListBean;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ImageSizeUtil;

import java.util.List;

public class RepeatImpowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文inflate数据
    private Context context;
    /**
     * Stored as passed in; a caller that changes this list must notify the RecyclerView before
     * rows change.
     */
    private List<RepeatImpowerListBean.DataBean> impowerList = null;

    public RepeatImpowerAdapter(Context context, List<RepeatImpowerListBean.DataBean> impowerList) {

        this.context = context;
        this.impowerList = impowerList;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slv_repeat_impower_item, parent, false);
        return new RepeatImpowerHolder(v);

    }

    @Override
    //数据的使用
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RepeatImpowerHolder impowerHolder = (RepeatImpowerHolder) holder;
        RepeatImpowerListBean.DataBean impower = impowerList.get(position);
        //获取图片：glide框架
        if (!TextUtils.isEmpty(impower.getUnlockUserPhoto())) {
            Glide.with(context).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + impower.getUnlockUserPhoto()
                    + ImageSizeUtil.getSizeParam(context, 90, 90)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_img).into(impowerHolder.avatarImage);
        } else {
            impowerHolder.avatarImage.setImageResource(R.drawable.head_img);
        }
        //日期格式化处理
        impowerHolder.dateText.setText(DateUtils.formatEpochMillis("MM-dd", impower.getCreateDate()));
        //备注
        impowerHolder.remarkText.setText(impower.getTodayTime());
        // A null or empty nickname falls back to the mobile number as the display name.
        if (!TextUtils.isEmpty(impower.getUnlockUserNickname())) {
            impowerHolder.nameText.setText(impower.getUnlockUserNickname());
        } else {
            impowerHolder.nameText.setText(impower.getUnlockUserMobile());
        }
        //设值
        impowerHolder.remarkText.setText(impower.getTodayTime());
        String s;
        // Status 1 shows the "unconpleted" text in the content colour; every other value,
        // including unexpected ones, shows the completed text in green.
        if (impower.getStatus() == 1) {
            s = context.getResources().getString(R.string.unconpleted);
            impowerHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        } else {
            s = context.getResources().getString(R.string.tv_receive_award_complete);
            impowerHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary_green));
        }
        impowerHolder.statusText.setText(s);
    }

    @Override
    //大小
    public int getItemCount() {
        return impowerList.size();
    }

    //封装类
    private class RepeatImpowerHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once in the constructor and reused on each bind of this holder.
         */
        private ImageView avatarImage;
        private TextView dateText;
        private TextView nameText;
        private TextView remarkText;
        private TextView statusText;

        RepeatImpowerHolder(View itemView) {

            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_repeat_impower_item_name);
            remarkText = (TextView) itemView.findViewById(R.id.tv_repeat_impower_item_remark);
            dateText = (TextView) itemView.findViewById(R.id.tv_repeat_impower_item_date);
            statusText = (TextView) itemView.findViewById(R.id.tv_repeat_impower_item_status);
            avatarImage = (ImageView) itemView.findViewById(R.id.civ_repeat_impower_item_img);

        }
    }
}
