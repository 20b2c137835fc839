/*
 * A ListView measured with an effectively unbounded AT_MOST height, so it takes the full height of
 * all its items. It also exposes a public flag that is true between a measure pass and the next
 * layout.
 */
package com.telvonia.lfmf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

    /**
     * True from the start of onMeasure until onLayout begins, so other code can tell calls made
     * during measuring from calls made during layout.
     */
    public boolean inMeasure=false;



    public ScrollListView(Context context){
        super(context);
    }
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure, so anything that measuring triggers already sees the flag.
        inMeasure=true;
        // 高度不受限，展开全部item
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inMeasure=false;
        super.onLayout(changed, l, t, r, b);
    }
}
