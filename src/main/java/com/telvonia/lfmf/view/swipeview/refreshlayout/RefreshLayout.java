package com.telvonia.lfmf.view.swipeview.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvonia.lfmf.R;

/**
 * Pull down to refresh (SwipeRefreshLayout) and pull up to load more. When the user drags the
 * list upwards while its last row is in view, the layout shows a loading footer under the list
 * and calls {@link OnLoadListener#onLoad()}; {@link #setLoading(boolean) setLoading(false)} ends
 * the load and takes the footer away. Nothing is loaded while a load or a refresh is running.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private final int touchSlop;
    private final View footerView;
    private ListView listView;
    private OnLoadListener onLoadListener;
    /**
     * Both positions are raw screen coordinates, so scrolling the list under the finger does not
     * shift them.
     */
    private float downY;
    private float lastY;
    private boolean loading;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, null, false);
    }

    /**
     * The list whose end is watched; it must be a child (at any depth) of this layout.
     */
    public void setChildView(ListView listView) {
        this.listView = listView;
        // This replaces any scroll listener already set on the list; onScroll is needed to catch a
        // fling that reaches the end.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastY starts equal to downY, so a new gesture begins with no pull distance
                // instead of one left over from the last gesture.
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                if (canLoad()) {
                    startLoad();
                }
                break;
            default:
                break;
        }
        // The positions are only recorded; every event still goes to the refresh layout and the
        // list unchanged.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that ends at the bottom loads too, without waiting for the finger to lift.
        if (canLoad()) {
            startLoad();
        }
    }

    private boolean canLoad() {
        return onLoadListener != null && !loading && !isRefreshing() && isPullUp() && isAtBottom();
    }

    private boolean isPullUp() {
        // An upward drag of at least the touch slop: with a slop of 16 px, down at 900 and last at
        // 880 gives 20, which counts.
        return downY - lastY >= touchSlop;
    }

    private boolean isAtBottom() {
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        // An empty list or one without an adapter never counts as at the bottom, so an empty
        // screen cannot start loads.
        return adapter != null && adapter.getCount() > 0
                && listView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private void startLoad() {
        // The flag is set before onLoad, so scroll callbacks caused by the new footer or by onLoad
        // itself cannot start a second load.
        setLoading(true);
        onLoadListener.onLoad();
    }

    /**
     * true shows the loading footer under the list, false removes it and ends the load, so that
     * the next pull-up can load again.
     */
    public void setLoading(boolean loading) {
        // Without a list, or when the state does not change, only the flag is kept, so the footer
        // is never added twice or removed when absent.
        if (listView == null || this.loading == loading) {
            this.loading = loading;
            return;
        }
        this.loading = loading;
        if (loading) {
            // The footer is added as not selectable, so it cannot be clicked like a row.
            listView.addFooterView(footerView, null, false);
        } else {
            listView.removeFooterView(footerView);
            // Clearing both positions leaves no pull distance, so the onScroll that follows the
            // footer's removal cannot start another load from the old gesture.
            downY = 0;
            lastY = 0;
        }
    }

    /**
     * 上拉加载更多
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
