/*
 * Shows common questions from one CommonQuestionBean as a list, one row per entry, each row
 * showing only the question text. Rows are recycled through a holder stored as the view's tag.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.CommonQuestionBean;

/**
 * 常见问题数据加载
 *
 */
public class CommonQuestionAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private CommonQuestionViewHolder holder;
    private Context context;
    private CommonQuestionBean data;

    public CommonQuestionAdapter(Context context, CommonQuestionBean data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null data list gives zero rows.
        return data.getData() != null ? data.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.slv_common_question_item, parent, false);
            holder = new CommonQuestionViewHolder();
            // The tag is set before the title is looked up; it is the same holder object, so a
            // reused row still sees the title assigned on the next line.
            view.setTag(holder);
            holder.title = (TextView) view.findViewById(R.id.tv_common_question_item_title);
        } else {
            holder = (CommonQuestionViewHolder) view.getTag();
        }

        // The row text is the entry's problem field.
        holder.title.setText(data.getData().get(position).getProblem());
        return view;
    }

    class CommonQuestionViewHolder {
        private TextView title;
    }
}
