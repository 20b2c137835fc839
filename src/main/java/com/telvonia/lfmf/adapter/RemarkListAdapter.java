/*
 * Fills a list or grid with remark text cells from a list of RemarkBean and uses the same
 * sgv_remark_item layout and selection styling as RemarkChoiceAdapter. The isSelect flag of each
 * bean picks the background and the text colour, and rows are recycled through a RemarkListHolder
 * kept in the view tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.RemarkBean;

import java.util.List;

public class RemarkListAdapter extends BaseAdapter {
    //布局加载
    private Context context;
    //备注列表
    private List<RemarkBean> remarks;//List集合
    /**
     * Reassigned on every getView call, so it refers only to the holder of the row being filled.
     */
    private RemarkListHolder holder;

    //构函 1相当于赋值
    public RemarkListAdapter(Context context, List<RemarkBean> remarks) {
        this.context = context;
        this.remarks = remarks;

    }
    @Override
    //数据量
    public int getCount() {
        return remarks.size();
    }

    @Override
    //获取数据
    public Object getItem(int position) {
        return remarks.get(position);
    }

    @Override
    //获取id
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sgv_remark_item, parent, false);
            holder = new RemarkListHolder();
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark_item);
            convertView.setTag(holder);
        } else {
            holder = (RemarkListHolder) convertView.getTag();
        }
        // Both outcomes set the background and the colour, so a recycled cell takes on only the
        // current bean's selection state.
        if (remarks.get(position).isSelect()) {
            holder.remarkText.setBackgroundResource(R.drawable.sex_select);
            holder.remarkText.setTextColor(context.getResources().getColor(R.color.primary_green));
        } else {
            holder.remarkText.setBackgroundResource(R.drawable.sex_select_no);
            holder.remarkText.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        }

        holder.remarkText.setText(remarks.get(position).getName());//4 remarks.get(position) return RemarkBean，could .getName()
        return convertView;
    }
    //holder.内部类封装使用。
    class RemarkListHolder {//2 定义这个类的属性，holder定义是 RemarkListHolder类型
        private TextView remarkText;//留言TextView控件。
    }
}
