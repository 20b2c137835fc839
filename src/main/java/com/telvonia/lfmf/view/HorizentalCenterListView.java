/*
 * A ListView whose width is forced to its widest row plus its horizontal padding. onMeasure asks
 * getMaxWidthOfChildren, which builds and measures every adapter row, and passes the result on as
 * an exact width.
 */
package com.telvonia.lfmf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 宽度取所有item中最大宽度（加上左右内边距）的ListView
 */
public class HorizentalCenterListView extends ListView {

	public HorizentalCenterListView(Context context) {
		super(context);
	}

	public HorizentalCenterListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HorizentalCenterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parent's width spec is ignored; the height spec is passed through unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按最宽的item重新计算ListView的宽度
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren()
						+ getPaddingLeft() + getPaddingRight(),
						MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	/**
	 * 遍历ListView中所有item的宽度，返回一个最大值
	 */
	private int getMaxWidthOfChildren() {
		int maxWidth = 0;
		View view = null;
		if (getAdapter() != null) {
			for (int i = 0, count = getAdapter().getCount(); i < count; i++) {
				// The previous row view is passed back as convertView, so the adapter can reuse
				// one view across all positions.
				view = getAdapter().getView(i, view, this);
				// A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural width.
				// With a missing or empty adapter the result stays 0, and the width is just the
				// padding.
				view.measure(0, 0);
				if (view.getMeasuredWidth() > maxWidth) {
					maxWidth = view.getMeasuredWidth();
				}
			}
		}
		return maxWidth;
	}
}
