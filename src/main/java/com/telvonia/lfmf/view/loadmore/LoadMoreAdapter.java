/*
 * Positions below the wrapped adapter's item count belong to it and are passed through unchanged,
 * and the one position equal to that count is the footer. The observer registered in the
 * constructor forwards the wrapped adapter's change events with the same positions. That stays
 * correct because the footer sits after every item. setLoadState stores the state and rebinds just
 * the footer, and bindFooter switches its views by that state.
 */
package com.telvonia.lfmf.view.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvonia.lfmf.R;

/**
 * Wraps a list adapter and adds one footer row after its items. The footer shows the load-more
 * state: a spinner while the next page loads, nothing once it has arrived, and an end notice when
 * there are no more pages. Changes of the wrapped adapter are passed on to the RecyclerView.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 正在加载
     */
    public static final int LOADING = 1;
    /**
     * 加载完成
     */
    public static final int LOADING_COMPLETE = 2;
    /**
     * 加载到底
     */
    public static final int LOADING_END = 3;

    /**
     * getItemViewType returns this for the footer position and onCreateViewHolder builds a footer
     * for it, so the wrapped adapter must not use this view type itself.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    /**
     * Starts as complete, so the footer row is there but blank until the first load.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Without this observer, changes in the wrapped list would not reach the RecyclerView.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move has no single matching notify call, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 items, positions 0 to 19 belong to the wrapped adapter and position 20
        // is the footer.
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder type rather than position. The raw wrapped adapter gets
        // every other holder, so the call is unchecked.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the footer, so an empty list still has a count of 1.
        return adapter.getItemCount() + 1;
    }

    /**
     * Sets the footer to {@link #LOADING}, {@link #LOADING_COMPLETE} or {@link #LOADING_END} and
     * redraws it.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The footer's position is the wrapped item count, so only that row is rebound.
        notifyItemChanged(adapter.getItemCount());
    }

    private void bindFooter(FooterViewHolder footer) {
        // Any value other than LOADING or LOADING_END is shown as complete.
        switch (loadState) {
            case LOADING:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadingText.setVisibility(View.VISIBLE);
                footer.endText.setVisibility(View.GONE);
                break;
            case LOADING_END:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.GONE);
                footer.loadingText.setVisibility(View.GONE);
                footer.endText.setVisibility(View.VISIBLE);
                break;
            default:
                // Complete: the row stays but shows nothing until the next load starts.
                footer.itemView.setVisibility(View.INVISIBLE);
                footer.progressBar.setVisibility(View.GONE);
                footer.loadingText.setVisibility(View.GONE);
                footer.endText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Holds the three footer views, looked up once when the row is created.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;
        private final TextView loadingText;
        private final TextView endText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more_loading);
            loadingText = (TextView) itemView.findViewById(R.id.tv_load_more_loading);
            endText = (TextView) itemView.findViewById(R.id.tv_load_more_end);
        }
    }
}
