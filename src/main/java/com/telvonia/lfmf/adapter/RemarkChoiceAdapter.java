/*
 * Shows remark choices as toggle-styled text cells, one per RemarkBean, and styles each cell as
 * selected or not from the bean's isSelect flag. Both branches set the background and the text
 * colour, so a recycled cell never keeps the previous item's look. The selection state lives in
 * the beans, so after a flag changes the adapter must be notified before getView runs again.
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

public class RemarkChoiceAdapter extends BaseAdapter {
    //布局加载器
    private Context context;
    //备注列表
    private List<RemarkBean> remarks;
    /**
     * Shared across rows and reassigned by each getView call.
     */
    private RemarkChoiceHolder holder;

    //构函
    public RemarkChoiceAdapter(Context context, List<RemarkBean> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    @Override
    //数据个数
    public int getCount() {
        return remarks.size();
    }

    @Override
    //数据
    public Object getItem(int position) {
        return remarks.get(position);
    }

    @Override
    //获取id
    public long getItemId(int position) {
        return position;
    }

    @Override
    //适配器View生产啊。。
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell keeps the layout
            // parameters declared in sgv_remark_item.
            convertView = LayoutInflater.from(context).inflate(R.layout.sgv_remark_item, parent, false);
            holder = new RemarkChoiceHolder();
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark_item);
            convertView.setTag(holder);
        } else {
            holder = (RemarkChoiceHolder) convertView.getTag();
        }
        if (remarks.get(position).isSelect()) {
            holder.remarkText.setBackgroundResource(R.drawable.sex_select);
            holder.remarkText.setTextColor(context.getResources().getColor(R.color.primary_green));
        } else {
            holder.remarkText.setBackgroundResource(R.drawable.sex_select_no);
            holder.remarkText.setTextColor(context.getResources().getColor(R.color.primary_font_content));
        }

        holder.remarkText.setText(remarks.get(position).getName());
        return convertView;
    }
    class RemarkChoiceHolder {
        private TextView remarkText;
    }
}
