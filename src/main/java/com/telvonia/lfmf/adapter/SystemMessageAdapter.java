/*
 * Shows system messages in a RecyclerView, each item with a formatted send time, a type label and
 * the message content. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindMessage. The cast in onBindViewHolder relies on createHolder making every holder.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.MessageReadBean;
import com.telvonia.lfmf.view.round.RoundTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final List<MessageReadBean> messages;


    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {

        bindMessage((SystemMessageViewHolder)holder,position);
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    public SystemMessageAdapter(Context context, List<MessageReadBean> messages) {

        this.context=context;

        this.messages=messages;

    }
    @android.support.annotation.NonNull
    public SystemMessageViewHolder createHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {

        // Inflates from the parent's context rather than the stored field, with attachToRoot false
        // because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_content, parent, false);
        return new SystemMessageViewHolder(itemView);
    }

    public void bindMessage(@android.support.annotation.NonNull SystemMessageViewHolder holder, int position) {


        if (messages!=null){

            // The send date is turned into a long, which Date reads as milliseconds since the
            // epoch. The formatter then renders it in the device's default time zone as
            // year-month-day hours:minutes, to minute precision.
            long createDateTime=new Long(messages.get(position).getSendArriveDate());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            holder.timeView.setText(formatter.format(new Date(createDateTime)));

            // Only message type 1 writes the type label; other types leave whatever text the
            // holder's view already had.
            if (messages.get(position).getMessageType()==1){
                holder.typeView.setText("系统消息");
            }

            holder.contentView.setText(messages.get(position).getMessageContent());

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        private RoundTextView timeView;
        private TextView typeView;
        private TextView contentView;

        public SystemMessageViewHolder(View view) {
            super(view);
            timeView = (RoundTextView) view.findViewById(R.id.rtv_system_new_item_time) ;
            typeView=(TextView)view.findViewById(R.id.tv_system_new_item_type);
            contentView=(TextView)view.findViewById(R.id.tv_system_new_item_content);
        }

    }

}
