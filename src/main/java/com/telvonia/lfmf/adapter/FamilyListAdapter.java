/*
 * Fills a list with family group members. getView inflates or reuses a row, then sets the avatar,
 * name and role text from a FamilyListBean. Taps and long presses on the row are passed to
 * listeners set from outside. The constructor keeps the caller's list itself, so later changes to
 * it show once the list is refreshed. Both listeners are called without a null check, so they must
 * be set through the two setters before rows can be touched.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.listener.ItemClickListener;
import com.telvonia.lfmf.listener.ItemLongClickListener;
import com.telvonia.lfmf.nethelper.bean.device.FamilyListBean;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.view.CircleImageView;

import java.util.List;

/**
 * @Description : 家庭组
 */
public class FamilyListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Backs getCount and getItem, and getView indexes straight into it by position.
     */
    private List<FamilyListBean> items;
    // 接口定义
    private ItemClickListener clickListener;
    /**
     * Called from every row's long-press handler, in the same way clickListener serves taps.
     */
    private ItemLongClickListener longClickListener;

    /**
     * Caches a row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder{
        private TextView nameText;
        private TextView typeText;
        private CircleImageView avatar;
        private ImageView enterIcon;
        private RelativeLayout rowLayout;
    }

    public FamilyListAdapter(Context context, List<FamilyListBean> items) {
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
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_family_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_familiy_item_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_familiy_item_typt);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_family_item);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_familiy_item_img);
            holder.enterIcon = (ImageView) convertView.findViewById(R.id.iv_familiy_item_enter);
            convertView.setTag(holder);
        }else{
            // A recycled row still shows its previous member, which is why avatar, role, arrow and
            // listeners are all set again below.
            holder = (ViewHolder) convertView.getTag();
        }

        final FamilyListBean item = items.get(position);
        // 头像
        if (!TextUtils.isEmpty(item.getPhoto())) {
            // The URL is the configured image base URL, then the photo path, then a size parameter
            // for 100 by 100. A failed load shows the default head image.
            Glide.with(context)
                    .load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) +
                            item.getPhoto() + ImageSizeUtil.getSizeParam(context,100,100))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.head_img)
                    .into(holder.avatar);//设置显示图片
        } else {
            // Reset explicitly so a recycled row does not keep another member's avatar.
            holder.avatar.setImageResource(R.drawable.head_img);
        }
        // 昵称
        if (!TextUtils.isEmpty(item.getNickname())) {
            // The nickname takes priority, and the mobile number is used only when the nickname is
            // empty.
            holder.nameText.setText(item.getNickname());
        } else if(!TextUtils.isEmpty(item.getMobile())){
            holder.nameText.setText(item.getMobile());
        }
        // 状态
        String typeStr = (item.getMaster()==1?context.getResources().getString(R.string.administer):
                item.getRegStatus()==1?context.getResources().getString(R.string.family):
                        context.getResources().getString(R.string.family) + "（"
                + context.getResources().getString(R.string.register_no) + "）");
        // Master 1 gives the administrator text. Otherwise regStatus 1 gives the family text, and
        // any other status gives the family text followed by the not-registered text in full-width
        // parentheses. For example, master 0 with regStatus 0 yields family plus the
        // not-registered label.
        holder.typeText.setText(typeStr);
        // The enter arrow shows only when regStatus is 1, matching the registered rows above.
        holder.enterIcon.setVisibility(item.getRegStatus()==1 ? View.VISIBLE:View.GONE );

        // item单击
        holder.rowLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // position is captured per bind, so the new listener on a recycled row reports the
                // row's current position.
                clickListener.onItemClick(position,v);
            }
        });

        // item长按
        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(position,v);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        return convertView;
    }


    // 设置点击事件监听
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 设置长按监听
    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
