/*
 * Stops a pull-to-refresh spinner, doing nothing when the layout is null.
 */
package com.telvonia.lfmf.util;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新停止
 */
public class SwipeRefreshUtils {
    public static final void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }
}
