/*
 * Offers a weekday picker in a RecyclerView: seven localized day names followed by a select-all
 * entry, each toggled by a tap. The selection is a set of those display strings, so a value handed
 * to addSelected shows as selected only if it equals one of the same resource strings. Select-all
 * and the single days exclude each other: choosing select-all clears the days, and choosing a day
 * clears select-all. Each tap changes the set and calls notifyDataSetChanged, which rebinds every
 * row so their selected states follow the set.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeekSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> weekNames = new ArrayList<>();
    /**
     * Selected display strings. getSelected hands out this same set, so callers see later taps and
     * any changes they make affect the adapter.
     */
    private Set<String> selectedSet=new HashSet<String>();


    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {

        bindWeek((WeekViewHolder)holder,position);
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    public WeekSelectAdapter(Context context) {

        this.weekNames=weekNames;
        weekNames.add(context.getResources().getString(R.string.tv_custom_monday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_tuesday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_wednesday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_thursday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_friday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_saturday));
        weekNames.add(context.getResources().getString(R.string.tv_custom_sunday));
        // Select-all is the eighth entry, at index 7, which the click handler relies on.
        weekNames.add(context.getResources().getString(R.string.select_all));

        this.context = context;
    }

    public Set<String> getSelected(){

        return selectedSet;
    }

    /**
     * Adds entries without clearing earlier ones and without refreshing the list; duplicates
     * collapse in the set.
     */
    public void addSelected(List<String> selected){

        for (String str:selected){
            selectedSet.add(str);
        }
    }


    @android.support.annotation.NonNull
    public WeekViewHolder createHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.cycle_anthor_item, parent, false);
        return new WeekViewHolder(view);
    }

    public void bindWeek(@android.support.annotation.NonNull WeekViewHolder holder, final int position) {

      holder.textView.setText(weekNames.get(position));

      if (selectedSet.contains(weekNames.get(position))){

          holder.textView.setSelected(true);

      }else {

          holder.textView.setSelected(false);
      }

      // The listener captures the position at bind time. This holds because every change calls
      // notifyDataSetChanged, which rebinds all rows.
      holder.textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              if (position==7){//选取所有天


                  if (selectedSet.contains(weekNames.get(position))){//已包含所有天

                      selectedSet.remove(weekNames.get(position));

                  }else{//不包含所有天

                      // For example, with {Monday, Tuesday} selected, tapping select-all removes
                      // both days and leaves {select-all}.
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_monday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_tuesday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_wednesday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_thursday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_friday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_saturday));
                      selectedSet.remove(context.getResources().getString(R.string.tv_custom_sunday));

                      selectedSet.add(weekNames.get(position));
                  }
              }else {//非选择所有天

                  // A tapped day first drops select-all, so tapping Monday from {select-all}
                  // leaves {Monday}.
                  if (selectedSet.contains(context.getResources().getString(R.string.select_all))){//存在选择所有天

                      selectedSet.remove(context.getResources().getString(R.string.select_all));
                  }


                  if (selectedSet.contains(weekNames.get(position))){//已存在该天

                      selectedSet.remove(weekNames.get(position));
                  }else {
                      selectedSet.add(weekNames.get(position));
                  }


              }



              // Everything is rebound because one tap can change other rows, such as select-all
              // clearing the seven days.
              notifyDataSetChanged();
          }
      });
    }

    @Override
    public int getItemCount() {
        return weekNames.size();
    }


    class WeekViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public WeekViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_cycle_anthor_item);
        }
    }
}
