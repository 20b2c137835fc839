/*
 * Lists the estate names from an EstateBean's data list, one text row each, and recycles rows
 * through an EstateHolder stored in the view tag. getCount treats a null data list as empty, so no
 * row is requested until the data arrives.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.EstateBean;

public class EstateAdapter extends BaseAdapter{
    //上下文对象
    private Context context = null ;
    //显示的小区列表
    private EstateBean estate = null ;
    /**
     * A single field that every getView call reassigns; it only refers to the holder of the row
     * currently being filled.
     */
    private EstateHolder holder;//解释看RemarkListAdapter

    //构造函数
    public EstateAdapter(Context context,EstateBean estate) {
        this.context = context;
        this.estate = estate ;
    }
    //需要构造显示的个数
    @Override
    public int getCount() {
        // A null data list counts as zero rows, so getItem and getView are never asked for a
        // position in it.
        return estate.getData() != null ? estate.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return estate.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //和RemarkListAdapter 相同布局 只是xml里改一下名字而已吧
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slv_plot_item, parent, false);
            holder = new EstateHolder();
            holder.plotText = (TextView) convertView.findViewById(R.id.tv_plot_item);
            convertView.setTag(holder);
        } else {
            holder = (EstateHolder) convertView.getTag();
        }
        holder.plotText.setText(estate.getData().get(position).getEstateName());

        return convertView;
    }

    class EstateHolder {
        private TextView plotText;
    }
}
