package com.telvonia.lfmf.view.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls {@link #onLoadMore()} when the user, scrolling upwards through a list with a linear
 * layout manager, comes to rest with its last row (the load-more footer) fully in view.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean scrollingUp;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only when scrolling has settled after a move towards the end. A fling that ends at
        // the top never loads.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrollingUp) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // Only a fully visible last row counts, so a half-shown footer does not load.
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        // -1 means no row is fully visible. The count includes the footer, so this is the footer's
        // position.
        if (lastVisible >= 0 && lastVisible == layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy moves the content towards the end of the list. The last direction is kept
        // until scrolling stops.
        scrollingUp = dy > 0;
    }

    /**
     * 加载更多数据
     */
    public abstract void onLoadMore();
}
