/*
 * Lists cities grouped by first letter, with a letter header above the first city of each group.
 * For each row, getView asks getSectionForPosition for the row's section, which is the char code
 * of the first character of its sort letters. It then asks getPositionForSection for the first row
 * whose sort letters start with that code, and shows the header only when that row is the current
 * one. Grouping therefore needs the list to be sorted by sort letters already. setData swaps in a
 * new list and triggers a redraw.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.CitysBean;

import java.util.List;

/**
 * 城市列表数据显示
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private List<CitysBean> data = null;
    private Context context;

    public CityAdapter(Context context, List<CitysBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the whole list, then notifyDataSetChanged makes the ListView query the count and
     * the rows again.
     */
    public void setData(List<CitysBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CitysBean bean = data.get(position);
        final CityViewHolder holder;
        if (view == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.slv_city_item, null);
            holder.title = (TextView) view.findViewById(R.id.tv_city_item_title);
            holder.catalog = (TextView) view.findViewById(R.id.tv_city_item_catalog);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }
        //首字母分组标题
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // This branch runs only on the first row of a section: with sort letters A, A, B the
            // header shows on rows 0 and 2.
            holder.catalog.setVisibility(View.VISIBLE); //显示分类文字
            holder.catalog.setText(bean.getSortLetters()); //分类文字
        } else {
            // GONE also clears a header that a recycled row showed for its earlier position, and
            // it takes up no space.
            holder.catalog.setVisibility(View.GONE); //隐藏字母块
        }
        holder.title.setText(data.get(position).getName());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the first sort letter, e.g. "B" gives 66.
        return data.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose uppercased sort letters start with
        // the section code, or -1 if none matches; getView runs this scan once for each row it
        // binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String toSortLetter(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        String letter = "#";
        if (sortStr.matches("[A-Z]")) {
            letter = sortStr;
        }
        return letter;
    }

    static final class CityViewHolder {
        private TextView title;
        private TextView catalog;
    }
}
