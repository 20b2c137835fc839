/*
 * Feeds a photo picker grid. Each map in photos gives a local file path under the key "path",
 * shown as a thumbnail with a delete button. While there is room, a camera cell follows the
 * photos. getCount decides whether that cell exists by comparing the photo count plus one with
 * maxCount, and getView treats any position past the photos as the camera cell. Deleting removes
 * the file and reports the position to the OnDeleteListener, which must be set first.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.telvonia.lfmf.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @Description : 照片GridView数据填充
 */
public class PhotoGridAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String, String>> photos;
    private LayoutInflater inflater;
    /**
     * Starts at 2, but the constructor always replaces it with the caller's value.
     */
    private int maxCount = 2;
    private OnDeleteListener listener;

    /**
     * 从外部传入该adapter的最大显示数量。未达到最大数量时，会在末尾显示一个【照相机】ImageView。
     */
    public PhotoGridAdapter(List<Map<String, String>> photos, Context context, int maxCount)
    {

        this.photos = photos;
        this.context = context;
        this.maxCount = maxCount;

        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取当前最大显示数
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 设置最大显示数
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount()
    {
        // The plus one counts the camera cell, and a null list gives only the camera cell.
        int count = (photos == null) ? 1 : photos.size() + 1;
        // Once the count including the camera exceeds maxCount, only the photos are shown. For
        // example, with maxCount 3, two photos give 3 cells and three photos give 3 cells.
        return (count > maxCount) ? photos.size() : count;
    }

    @Override
    public Object getItem(int position)
    {
        // Cells have no item objects, because getView reads photos directly by position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * 外部传值调用
     */
    public void setPhotos(List<Map<String, String>> list)
    {
        this.photos = list;
        // Redraws the grid, which also recomputes whether the camera cell appears.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convent, ViewGroup parent)
    {
        final PhotoHolder holder;
        if (convent == null)
        {
            convent = inflater.inflate(R.layout.gv_item, parent, false);
            holder = new PhotoHolder(convent);
            convent.setTag(holder);
        } else
        {
            holder = (PhotoHolder) convent.getTag();
        }
        // Positions below the photo count are photos. The position right after them, when getCount
        // includes it, is the camera.
        if (photos != null && position < photos.size())
        {
            // The map must hold a "path" value. It is read as a local file and loaded from disk.
            final File file = new File(photos.get(position).get("path").toString());
            Glide.with(context).
                    load(file).
                    priority(Priority.HIGH).
                    into(holder.image);
            holder.deleteButton.setVisibility(View.VISIBLE);
            //删除图片
            holder.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The exists check skips deleting a file that is already gone. The listener is
                    // told either way.
                    if (file.exists()) {
                        file.delete();
                    }
                    // The entry stays in photos unless the listener removes it, and
                    // notifyDataSetChanged then redraws from whatever photos holds.
                    listener.onDelete(position);
                    notifyDataSetChanged();
                }
            });
        } else// 相机图标
        {
            Glide.with(context).
                    load(R.drawable.camera).
                    priority(Priority.HIGH).
                    into(holder.image);
            // FIT_XY stretches the camera image to fill the cell.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The camera cell has nothing to delete, so its button is hidden.
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convent;
    }


    /**
     * Holds a cell's image and delete button, and is stored on the cell's tag for reuse.
     */
    public class PhotoHolder
    {
        public final ImageView image;
        public final View itemView;

        public final Button deleteButton;

        public PhotoHolder(View itemView)
        {
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteButton = (Button) itemView.findViewById(R.id.bt_del);
            this.itemView = itemView;
        }

    }

    public interface OnDeleteListener
    {
        void onDelete(int delPos);
    }

    public void setOnDeleteListener(OnDeleteListener listener)
    {
        this.listener = listener;
    }

}
