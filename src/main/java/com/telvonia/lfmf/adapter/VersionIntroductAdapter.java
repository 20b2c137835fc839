/*
 * Drives an ExpandableListView of version notes: each group is one version, showing its number
 * with an arrow, and has exactly one child holding that version's introduction text. getGroupView
 * records the group's arrow ImageView in a SparseArray keyed by group position. It then calls
 * updateIndicator, which picks the up or down arrow from the expanded flag. Callers may also call
 * updateIndicator when a group toggles, but only for groups whose view has been bound at least
 * once.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.VersionIntroductBean;

/**
 * 版本介绍数据加载
 *
 */
public class VersionIntroductAdapter extends BaseExpandableListAdapter {
	private Context context;
	private VersionIntroductBean data;
	/**
	 * Maps a group position to the arrow ImageView last bound for it; getGroupView fills it.
	 */
	private SparseArray<ImageView> indicators;

	public VersionIntroductAdapter(Context context, VersionIntroductBean data) {
		this.context = context;
		this.data = data;
		indicators = new SparseArray<>();
	}

	// 根据分组展开状态切换箭头图标
	public void updateIndicator(int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			indicators.get(groupPosition).setImageResource(R.drawable.arrow_up);
		} else {
			indicators.get(groupPosition).setImageResource(R.drawable.arrow_down);
		}
	}

	@Override
	public int getGroupCount() {
		return data.getData().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every version has exactly one child, its introduction text.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the version number and the child object is the introduction, both
		// read from the same entry.
		return data.getData().get(groupPosition).getVersionNum();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.getData().get(groupPosition).getIntroduction();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		VersionIntroductGroupViewHolder groupHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lv_expand_group_item, parent, false);
			groupHolder = new VersionIntroductGroupViewHolder();
			groupHolder.title = (TextView) view.findViewById(R.id.tv_expand_group_title);
			groupHolder.indicator = (ImageView) view.findViewById(R.id.iv_expand_group_indicator);
			view.setTag(groupHolder);
		} else {
			groupHolder = (VersionIntroductGroupViewHolder) view.getTag();
		}

		// The title is the localized version-number label, a full-width colon, then the version
		// number.
		groupHolder.title.setText(context.getResources().getString(R.string.version_number) + "："
				+ data.getData().get(groupPosition).getVersionNum());
		// The arrow is stored before updateIndicator runs, because that method reads the arrow
		// back from the map.
		indicators.put(groupPosition, groupHolder.indicator);
		updateIndicator(groupPosition, isExpanded);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		VersionIntroductChildViewHolder childHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lv_expand_child_item, parent, false);
			childHolder = new VersionIntroductChildViewHolder();
			childHolder.content = (TextView) view.findViewById(R.id.lv_expand_child_content);
			view.setTag(childHolder);
		} else {
			childHolder = (VersionIntroductChildViewHolder) view.getTag();
		}
		// The child ignores childPosition because each group has exactly one child.
		childHolder.content.setText(data.getData().get(groupPosition).getIntroduction());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	private static class VersionIntroductGroupViewHolder {
		TextView title;
		ImageView indicator;
	}

	private static class VersionIntroductChildViewHolder {
		TextView content;
	}
}
