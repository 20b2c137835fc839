package com.telvonia.lfmf.view.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that sits inside a RefreshLayout on the record and member screens. The screens use it
 * as a plain ListView (adapter, item click, item long click); no swipe menu is set on it.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The constructors only forward to ListView; this class adds no behaviour of its own, so it
     * can be used anywhere a ListView is expected.
     */
    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
