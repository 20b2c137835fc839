/*
 * Lists the member entries of a NewAdministerBean with avatar, mobile, role and a selection box,
 * but hides the inner layout of any entry whose master flag is 1 or whose regStatus is 0. Hidden
 * entries still count in getCount and keep their positions, so row positions stay equal to data
 * indexes. The box image follows each entry's select flag, so the owner changes the selection by
 * editing the beans and refreshing the list. getCount reports zero when the data list is null.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.bean.NewAdministerBean;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.view.CircleImageView;

/**
 * 选择管理者
 */

public class NewAdministerAdapter extends BaseAdapter{
    private Context context;
    private NewAdministerBean administer;

    public NewAdministerAdapter(Context context, NewAdministerBean administer) {
        this.context = context;
        this.administer = administer;
    }

    @Override
    public int getCount() {
        return administer.getData() != null ? administer.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return administer.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewAdministerViewHolder newAdministerViewHolder = null;
        if(convertView == null){
            newAdministerViewHolder = new NewAdministerViewHolder();
            // A null root drops the item XML root's layout parameters; the list view assigns
            // default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_new_administer_item,null);
            newAdministerViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_new_administer_layout);
            newAdministerViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_new_administer_item_name);
            newAdministerViewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_new_administer_item_type);
            newAdministerViewHolder.selectImage = (ImageView) convertView.findViewById(R.id.iv_new_administer_item_select);
            newAdministerViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_new_administer_item_img);
            convertView.setTag(newAdministerViewHolder);
        }else{
            newAdministerViewHolder = (NewAdministerViewHolder) convertView.getTag();
        }
        NewAdministerBean.DataBean dataBean = administer.getData().get(position);
        if(dataBean.getMaster() == 1 || dataBean.getRegStatus() == 0){
            // Only the inner layout is hidden, so the row itself still exists; the other branch
            // must set it visible again because a recycled row may have been hidden.
            newAdministerViewHolder.layout.setVisibility(View.GONE);
        }else{
            // The avatar URL is the configured image base, the photo path and a size parameter for
            // 120 by 120; a failed load shows the default head image.
            Glide.with(context)
                    .load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + dataBean.getPhoto()+ImageSizeUtil.getSizeParam(context,120,120)).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.head_img)
                    .into(newAdministerViewHolder.avatar);
            newAdministerViewHolder.layout.setVisibility(View.VISIBLE);
            // In this branch master is never 1, so the expression always yields the family-member
            // string.
            newAdministerViewHolder.typeText.setText(dataBean.getMaster() == 1 ? context.getResources().getString(R.string.administer) : context.getResources().getString(R.string.family));
            newAdministerViewHolder.nameText.setText(dataBean.getMobile());
            if(dataBean.isSelect()){
                // Both branches set an image so a recycled row never keeps another entry's
                // selection mark.
                newAdministerViewHolder.selectImage.setImageResource(R.drawable.square_select);
            }else{
                newAdministerViewHolder.selectImage.setImageResource(R.drawable.square_select_no);
            }
        }

        return convertView;
    }

    class NewAdministerViewHolder{
        private CircleImageView avatar;
        private TextView nameText;
        private TextView typeText;
        private ImageView selectImage;
        private LinearLayout layout;
    }
}
