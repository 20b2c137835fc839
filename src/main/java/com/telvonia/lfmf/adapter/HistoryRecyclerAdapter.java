/*
 * Binds a timeline of monitoring records to a RecyclerView. onCreateViewHolder and
 * onBindViewHolder hand off to inflateHolder and bindHolder, which inflate the row and fill it
 * from a TodayMonitorBean.DataBean. Each row shows connecting lines above and below, a shortened
 * date, a type label with icon, and a photo loaded with Glide. viewType is ignored, so every row
 * uses the same layout.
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
import com.telvonia.lfmf.bean.TodayMonitorBean;

import java.util.List;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TodayMonitorBean.DataBean> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int postion) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindHolder((ViewHolder) holder, postion);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public HistoryRecyclerAdapter(Context context, List<TodayMonitorBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    public ViewHolder inflateHolder(@NonNull ViewGroup parent, int postion) {
        // Inflated against parent without attaching, so the RecyclerView's layout params apply and
        // the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull final ViewHolder holder, int position) {
        // 提示线条控制
        holder.lineUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // The first row hides its upper line with INVISIBLE, which keeps the space. The last row
        // drops its lower line, and a single item gets both. With three items, rows 0 and 1 show a
        // lower line and row 2 does not.
        if (items.size() == 1 ) {
            holder.lineDown.setVisibility(View.GONE);
        } else if (position == items.size() - 1 ) {
            holder.lineDown.setVisibility(View.GONE);
        } else {
            holder.lineDown.setVisibility(View.VISIBLE);
        }

        // 日期
        TodayMonitorBean.DataBean item = items.get(position);
        // Keeps the text after the first hyphen, so "a-b-c" becomes "b-c". With no hyphen, indexOf
        // gives -1 and the whole string is kept. A null date shows as empty.
        String dateStr = item.getMonitorDate() != null ? item.getMonitorDate().substring(item.getMonitorDate().indexOf("-") + 1,item.getMonitorDate().length()) :"";
        holder.dateText.setText(dateStr);

        // 拍照类型
        String contentStr = "";
        // A null type becomes empty, because switching on a null String throws.
        String type = items.get(position).getMonitorType()!=null ? items.get(position).getMonitorType() : "";
        int typeId = -1;
        // Type codes "1" to "4" map to 0 to 3. Any other code leaves typeId at -1.
        switch (type) {
            case "1":
                typeId = 0;
                break;
            case "2":
                typeId = 1;
                break;
            case "3":
                typeId = 2;
                break;
            case "4":
                typeId = 3;
                break;
        }
        // For typeId -1 no case runs, so the content text is set to empty and the status icon is
        // left as it was.
        switch (typeId) {
            case 0:
                contentStr = context.getResources().getString(R.string.take_photo_after);
                holder.statusIcon.setImageResource(R.drawable.smart_detection_man);
                break;
            case 1:
                contentStr = context.getResources().getString(R.string.take_photo_unlock);
                holder.statusIcon.setImageResource(R.drawable.ic_photo_open_lock);
                break;
            case 2:
                contentStr = context.getResources().getString(R.string.take_photo_doorbell);
                holder.statusIcon.setImageResource(R.drawable.ic_photo_doorbell);
                break;
            case 3:
                contentStr = context.getResources().getString(R.string.take_photo_update_wifi);
                holder.statusIcon.setImageResource(R.drawable.ic_photo_set_wifi);
                break;
        }
        holder.contentText.setText(contentStr);
        // 图片
        if (!TextUtils.isEmpty(items.get(position).getMonitorPhoto())) {
            // The fixed suffix is appended to the photo value as stored. No base URL is added
            // here, unlike the other adapters in this package.
            Glide.with(context)
                    .load(items.get(position).getMonitorPhoto() + "!257!171")
                    .placeholder(R.drawable.ic_history_default)
                    .into(holder.audioIcon);//设置显示图片
        } else {
            // Loading null with a placeholder replaces any request still attached to the recycled
            // view, so the default image shows instead of an older photo.
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.drawable.ic_history_default)
                    .into(holder.audioIcon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so bindHolder only has to set
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View lineUp, lineDown;
        private TextView dateText, contentText;
        private ImageView audioIcon, statusIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            lineUp = itemView.findViewById(R.id.view_smart_detection_item_up);
            lineDown = itemView.findViewById(R.id.view_smart_detection_item_down);
            dateText = (TextView) itemView.findViewById(R.id.tv_smart_detection_item_date);
            contentText = (TextView)itemView.findViewById(R.id.tv_smart_detection_item_content);
            audioIcon = (ImageView) itemView.findViewById(R.id.iv_smart_detection_item_audio);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_smart_detection_item_status);
        }
    }
}
