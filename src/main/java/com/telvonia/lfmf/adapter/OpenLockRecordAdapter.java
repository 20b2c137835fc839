/*
 * Renders a vertical timeline of door-unlock records in a ListView, one row per
 * OpenLockRecordBean. The connector lines and the dot of each row depend on its position in the
 * list. The avatar is loaded by Glide from the configured image base URL plus the record's photo
 * path and a size parameter. The prompt is assembled from string resources according to the open
 * type, and the remark shows the unlock reason itself only when it equals one of three known
 * reasons. Rows are recycled through an OpenLockRecordHolder kept in the view tag.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.nethelper.bean.device.OpenLockRecordBean;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.view.CircleImageView;

import java.util.List;

public class OpenLockRecordAdapter extends BaseAdapter {
    //布局加载
    private Context context;
    //开门记录
    private List<OpenLockRecordBean> records;
    /**
     * Shared by all rows and reassigned on each getView call, so it refers only to the row being
     * filled.
     */
    private OpenLockRecordHolder holder;//解释看RemarkListAdapter

    //构函 1
    public OpenLockRecordAdapter(Context context, List<OpenLockRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    //数据量
    public int getCount() {
        return records.size();
    }

    @Override
    //获取数据
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    //获取id
    public long getItemId(int position) {
        return position;
    }

    @Override
    //创建view
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_open_lock_record_item, parent, false);
            holder = new OpenLockRecordHolder();
            holder.bgView = (View) convertView.findViewById(R.id.view_open_lock_record_item_bg);
            holder.upView = (View) convertView.findViewById(R.id.view_open_lock_record_item_up);
            holder.downView = (View) convertView.findViewById(R.id.view_open_lock_record_item_down);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.civ_open_lock_record_item_head);
            holder.pointImage = (ImageView) convertView.findViewById(R.id.iv_open_lock_record_item_point);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_open_lock_record_item_time);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_open_lock_record_item_remark);
            holder.promptText = (TextView) convertView.findViewById(R.id.tv_open_lock_record_item_prompt);
            convertView.setTag(holder);
        } else {
            holder = (OpenLockRecordHolder) convertView.getTag();
        }
        OpenLockRecordBean record = records.get(position);
        // Row 0 hides the background and the line above its dot and uses the round dot; other rows
        // restore both and use the oval dot, because a recycled view may still carry row 0's
        // settings.
        if (position == 0) {
            holder.bgView.setVisibility(View.INVISIBLE);
            holder.upView.setVisibility(View.INVISIBLE);
            holder.pointImage.setImageResource(R.drawable.open_record_round);
        } else {
            holder.bgView.setVisibility(View.VISIBLE);
            holder.upView.setVisibility(View.VISIBLE);
            holder.pointImage.setImageResource(R.drawable.open_record_oval);
        }

        // Only the last row hides the line below its dot, so with a single record, row 0 hides the
        // lines above and below.
        if (position == records.size() - 1) {
            holder.downView.setVisibility(View.INVISIBLE);
        } else {
            holder.downView.setVisibility(View.VISIBLE);
        }

        // The URL is the base from ConfigHelper, then the photo path, then the 100x100 size
        // parameter; a failed load shows head_man, and an empty path shows the banner drawable.
        if (!TextUtils.isEmpty(record.getUnlockUserPhoto())) {
            Glide.with(context).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + record.getUnlockUserPhoto()
                    + ImageSizeUtil.getSizeParam(context, 100, 100)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_man).into(holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.banner);
        }


        String openLock = context.getResources().getString(R.string.tv_impower_title);
        String openUse = context.getResources().getString(R.string.open_use);
        // Types 1 and 3 begin with the administrator title, type 2 with the family title and the
        // mobile in full-width brackets, and type 4 with the authorisation title and the mobile;
        // any other type leaves the prompt as the recycled row last showed it.
        if (record.getOpenType() == 1) {

            String title = context.getResources().getString(R.string.tv_open_lock_record_administer);
            holder.promptText.setText(title + openUse);

        } else if (record.getOpenType() == 2) {

            String title = context.getResources().getString(R.string.tv_open_lock_record_family);
            holder.promptText.setText(title + "（" + record.getUnlockUserMobile() + "）" + openUse);

        } else if (record.getOpenType() == 3) {

            String title = context.getResources().getString(R.string.tv_open_lock_record_administer);
            holder.promptText.setText(title = context.getResources().getString(R.string.tv_open_lock_record_administer) + openLock + record.getUnlockUserMobile() + openUse);

        } else if (record.getOpenType() == 4) {
            holder.promptText.setText(openLock + "（" + record.getUnlockUserMobile() + "）" + openUse);
        }
        holder.timeText.setText(record.getShowTime());

        // An empty reason hides the remark; a reason equal to the express, laundry or take-out
        // string is shown unchanged, and any other free text is replaced by the generic "othor"
        // label.
        if (!TextUtils.isEmpty(record.getUnlockReason())) {
            holder.remarkText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(context.getResources().getString(R.string.express), record.getUnlockReason()) || TextUtils.equals(context.getResources().getString(R.string.laundry), record.getUnlockReason()) || TextUtils.equals(context.getResources().getString(R.string.take_out), record.getUnlockReason())) {
                holder.remarkText.setText(record.getUnlockReason());
            }else{
                holder.remarkText.setText(context.getResources().getString(R.string.othor));

            }
        }else{
            holder.remarkText.setVisibility(View.GONE);
        }

        return convertView;
    }

    //内部类
    class OpenLockRecordHolder {
        /**
         * upView and downView are the connector segments above and below pointImage, and bgView is
         * hidden only on the first row.
         */
        private View bgView;
        private View upView;
        private View downView;
        private CircleImageView headImage;
        private ImageView pointImage;
        private TextView timeText;
        private TextView remarkText;
        private TextView promptText;
    }
}
